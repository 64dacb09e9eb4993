// Stand-in (test side) for android.graphics.pdf.PdfRenderer and its Page, which Robolectric lacks:
// Robolectric shadows (register both with @Config(shadows = [ShadowPdfRenderer::class,
// ShadowPdfRenderer.ShadowPage::class])) that load the file with Apache PDFBox, give the page size
// in points and render a page into the Bitmap with PDFBox's renderer, scaled to the Bitmap's size.
package co.dx365.stubs.pdf

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import java.io.FileInputStream
import org.apache.pdfbox.Loader
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.rendering.ImageType
import org.apache.pdfbox.rendering.PDFRenderer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * Reads the whole file into one PDFBox document that pages reach through the renderer's shadow;
 * pages are built by reflection so ShadowPage's constructor runs.
 */
@Implements(PdfRenderer::class)
class ShadowPdfRenderer {
    @RealObject
    private lateinit var realRenderer: PdfRenderer
    internal lateinit var document: PDDocument

    @Implementation
    protected fun __constructor__(input: ParcelFileDescriptor) {
        // The renderer owns the descriptor: it is read whole and closed here (closing the
        // ParcelFileDescriptor itself needs JDK internals that the test JVM does not open).
        document = Loader.loadPDF(FileInputStream(input.fileDescriptor).use { it.readBytes() })
    }

    @Implementation
    protected fun getPageCount(): Int = document.numberOfPages

    @Implementation
    protected fun openPage(index: Int): PdfRenderer.Page =
        ReflectionHelpers.callConstructor(
            PdfRenderer.Page::class.java,
            ClassParameter.from(PdfRenderer::class.java, realRenderer),
            ClassParameter.from(Int::class.javaPrimitiveType, index)
        )

    @Implementation
    protected fun close() {
        document.close()
    }

    @Implements(PdfRenderer.Page::class)
    class ShadowPage {
        private lateinit var document: PDDocument
        private var index = 0

        @Implementation
        protected fun __constructor__(renderer: PdfRenderer, index: Int) {
            document = Shadow.extract<ShadowPdfRenderer>(renderer).document
            this.index = index
        }

        @Implementation
        protected fun getIndex() = index

        @Implementation
        protected fun getWidth() = document.getPage(index).mediaBox.width.toInt()

        @Implementation
        protected fun getHeight() = document.getPage(index).mediaBox.height.toInt()

        /**
         * Unlike the platform, destClip, transform and renderMode are ignored; the scale comes
         * from the bitmap's width alone.
         */
        @Implementation
        protected fun render(destination: Bitmap, destClip: Rect?, transform: Matrix?, renderMode: Int) {
            val scale = destination.width / document.getPage(index).mediaBox.width
            val image = PDFRenderer(document).renderImage(index, scale, ImageType.ARGB)
            val width = minOf(image.width, destination.width)
            val height = minOf(image.height, destination.height)
            val pixels = image.getRGB(0, 0, width, height, null, 0, width)
            destination.setPixels(pixels, 0, width, 0, 0, width, height)
        }

        @Implementation
        protected fun close() {
        }
    }
}
