package co.dx365.dxcare.feature.export.pdf.domain.usecases

import co.dx365.dxcare.core.data.measurement.MeasurementResult
import co.dx365.dxcare.feature.export.pdf.domain.PdfResult
import co.dx365.dxcore.utils.Outcome

/**
 * Use case para crear el archivo PDF de resultado.
 */
interface CreatePdfUseCase {

    /**
     * Returns the created file wrapped in an Outcome, so failures come back as a value rather than
     * being thrown to the caller.
     */
    suspend operator fun invoke(measurementResult: MeasurementResult): Outcome<PdfResult>
}
