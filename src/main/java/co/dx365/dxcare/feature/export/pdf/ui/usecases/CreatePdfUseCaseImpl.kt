/*
 * Builds a one-page PDF from a measurement result and returns a shareable URI plus a preview
 * bitmap. A layout is inflated off the main thread by the async inflater, filled, and then
 * measured, laid out and drawn on the main thread onto the page canvas. The finished document is
 * written to a file in the activity's cache directory. That file is then read back with
 * PdfRenderer to produce the bitmap. The activity from the holder is needed throughout, for the
 * cache path, inflation and screen density.
 */
package co.dx365.dxcare.feature.export.pdf.ui.usecases

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.pdf.PdfDocument
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import co.dx365.dxcare.core.data.measurement.MeasurementResult
import co.dx365.dxcare.feature.export.pdf.R
import co.dx365.dxcare.feature.export.pdf.databinding.LayoutPdfPageBinding
import co.dx365.dxcare.feature.export.pdf.domain.PdfResult
import co.dx365.dxcare.feature.export.pdf.domain.usecases.CreatePdfUseCase
import co.dx365.dxcore.usecases.GetUriWithProviderUseCase
import co.dx365.dxcore.utils.AppDispatchers
import co.dx365.dxcore.utils.Outcome
import co.dx365.dxcore.utils.SafeActivityHolder
import co.dx365.dxcore.utils.wrapInOutcome
import java.io.File
import java.io.FileOutputStream
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class CreatePdfUseCaseImpl(
    private val getUriWithProvider: GetUriWithProviderUseCase,
    private val safeActivityHolder: SafeActivityHolder
) : CreatePdfUseCase {

    /**
     * The file work runs on the IO dispatcher; only the layout drawing inside createPdfDocument
     * switches to the main thread.
     */
    override suspend fun invoke(measurementResult: MeasurementResult): Outcome<PdfResult> = withContext(AppDispatchers.IO) {
        val activity = safeActivityHolder.requireActivity
        // A repeated test name, patient and minute produce the same file name, so an earlier file
        // is overwritten.
        val pdfFile = File("${activity.cacheDir.path}${File.separator}${generateFileNameFrom(measurementResult)}")

        // Generate the PDF and write it to the file
        val pdfDocument = createPdfDocument(measurementResult, activity)
        // Only the file write, the URI lookup and the rendering are caught here, not the document
        // creation.
        wrapInOutcome {
            FileOutputStream(pdfFile).use {
                pdfDocument.writeTo(it)
                pdfDocument.close()
            }
            // The write must be finished and the stream closed before this runs, because
            // renderToBitmap reopens the same file.
            PdfResult(getUriWithProvider(pdfFile), renderToBitmap(pdfFile, activity))
        }
    }

    private suspend fun createPdfDocument(
        measurementResult: MeasurementResult,
        activity: Activity
    ): PdfDocument {
        val document = PdfDocument()
        val pageInfo = PdfDocument.PageInfo.Builder(REGULAR_PDF_PAGE_WIDTH, REGULAR_PDF_PAGE_HEIGHT, 1).create()
        val page = document.startPage(pageInfo)

        // Draw the layout onto the page canvas
        page.canvas.apply {
            val width = width
            val height = height
            // EXACTLY specs force the root view to the page canvas size, so the layout fills the
            // whole page.
            val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
            val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)

            // The rest of the code should be executed in the main thread
            withContext(Dispatchers.Main) {
                // Inflate the layout to be exported
                val binding = suspendCoroutine { coroutineContinuation ->
                    AsyncLayoutInflater(activity).inflate(R.layout.layout_pdf_page, null) { view, _, _ ->
                        coroutineContinuation.resume(LayoutPdfPageBinding.bind(view))
                    }
                }

                // Fill the page with the measurement result
                binding.fillFrom(measurementResult)

                val rootView = binding.root
                // Measure, then layout, then draw: drawing before layout would render nothing at
                // the right size.
                rootView.measure(widthMeasureSpec, heightMeasureSpec)
                rootView.layout(0, 0, width, height)
                rootView.draw(this@apply)

                // Finish config page
                document.finishPage(page)
            }
        }

        return document
    }

    /**
     * The date pattern stops at minutes, so the name changes at most once per minute for a given
     * test and patient.
     */
    private fun generateFileNameFrom(measurementResult: MeasurementResult) =
        "${measurementResult.testName}_${measurementResult.info.patientId}_" +
                "(${
                    measurementResult.date.format(
                        DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
                    )
                }).PDF"

    /**
     * Generates a Bitmap from the given PDF file.
     */
    @VisibleForTesting
    internal fun renderToBitmap(pdfFile: File, activity: Activity): Bitmap {
        return PdfRenderer(ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY)).use { renderer ->
            renderer.openPage(0).use { page: PdfRenderer.Page ->
                val scale = activity.resources.displayMetrics.densityDpi / 72 // REGULAR PDF DPI
                val width = page.width * scale
                val height = page.height * scale
                // With a scale of 6, a 595 by 841 page becomes a 3570 by 5046 ARGB_8888 bitmap,
                // about 72 MB.
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                bitmap
            }
        }
    }

    companion object {
        // A4 page size in points
        private const val REGULAR_PDF_PAGE_HEIGHT = 841
        private const val REGULAR_PDF_PAGE_WIDTH = 595
    }
}
