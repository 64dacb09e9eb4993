/*
 * Declares sharing a file by URI, MIME types and an optional comment, returning an Outcome.
 */
package co.dx365.dxcare.core.domain.usecases

import android.net.Uri
import co.dx365.dxcore.utils.Outcome

interface ShareFileUseCase {
	operator fun invoke(uri: Uri, mimeTypes: String, comment: String? = null): Outcome<Unit>
}
