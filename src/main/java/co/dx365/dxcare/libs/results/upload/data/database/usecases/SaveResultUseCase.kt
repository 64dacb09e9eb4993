/*
 * Contract for persisting one result upload event as a suspending operation.
 */
package co.dx365.dxcare.libs.results.upload.data.database.usecases

import co.dx365.dxcare.libs.results.upload.domain.DxResultUploadEvent

interface SaveResultUseCase {
    suspend fun saveResult(event: DxResultUploadEvent)
}
