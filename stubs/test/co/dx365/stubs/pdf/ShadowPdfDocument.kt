// Stand-in (test side) for android.graphics.pdf.PdfDocument, which Robolectric lacks: a Robolectric
// shadow (register it with @Config(shadows = [ShadowPdfDocument::class])) whose pages hand out a
// PdfBoxPageCanvas; finishPage keeps what the views drew on it, and writeTo writes the pages with
// Apache PDFBox as a real PDF (text as text, filled rectangles as paths).
package co.dx365.stubs.pdf

import android.graphics.Canvas
import android.graphics.pdf.PdfDocument
import java.io.OutputStream
import org.apache.pdfbox.pdmodel.PDDocument
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * Keeps finished pages' canvases in order, and writeTo saves them as one PDFBox document.
 */
@Implements(PdfDocument::class)
class ShadowPdfDocument {
    private val pages = mutableListOf<PdfBoxPageCanvas>()

    // A document handle that is not 0, so that close() disposes the document as on a device.
    @Implementation
    protected fun nativeCreateDocument(): Long = 1L

    @Implementation
    protected fun startPage(pageInfo: PdfDocument.PageInfo): PdfDocument.Page =
        ReflectionHelpers.callConstructor(
            PdfDocument.Page::class.java,
            ClassParameter.from(Canvas::class.java, PdfBoxPageCanvas(pageInfo.pageWidth, pageInfo.pageHeight)),
            ClassParameter.from(PdfDocument.PageInfo::class.java, pageInfo)
        )

    /**
     * Unlike the platform, which throws, any page is accepted, current or not.
     */
    @Implementation
    protected fun finishPage(page: PdfDocument.Page) {
        pages += page.canvas as PdfBoxPageCanvas
    }

    @Implementation
    protected fun writeTo(out: OutputStream) {
        PDDocument().use { document ->
            pages.forEach { it.writeTo(document) }
            document.save(out)
        }
    }
}
