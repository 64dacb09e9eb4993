// Stand-in (test side), part of ShadowPdfDocument: the Canvas of one PDF page. It follows the
// translations and scales that views apply while drawing, keeps the text runs and filled rectangles
// drawn on it at their place on the page, and writes them to a PDFBox page (y turned upwards).
package co.dx365.stubs.pdf

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.apache.pdfbox.pdmodel.font.PDType1Font
import org.apache.pdfbox.pdmodel.font.Standard14Fonts

class PdfBoxPageCanvas(private val pageWidth: Int, private val pageHeight: Int) : Canvas() {

    private sealed class Drawn {
        class Text(val text: String, val x: Float, val y: Float, val size: Float, val color: Int, val bold: Boolean) : Drawn()
        class Box(val left: Float, val top: Float, val right: Float, val bottom: Float, val color: Int) : Drawn()
    }

    private val drawn = mutableListOf<Drawn>()
    private val saved = ArrayDeque<FloatArray>()
    private var transform = floatArrayOf(0f, 0f, 1f, 1f) // translate x, y; scale x, y

    override fun getWidth() = pageWidth
    override fun getHeight() = pageHeight

    override fun save(): Int {
        saved.addLast(transform.copyOf())
        return saved.size
    }

    /**
     * Layer bounds, paint and alpha are ignored, so a layer only saves the transform; Android's
     * saveLayerAlpha would apply the alpha to everything drawn until the matching restore.
     */
    override fun saveLayer(bounds: RectF?, paint: Paint?, saveFlags: Int) = save()
    override fun saveLayer(bounds: RectF?, paint: Paint?) = save()
    override fun saveLayerAlpha(bounds: RectF?, alpha: Int, saveFlags: Int) = save()
    override fun saveLayerAlpha(bounds: RectF?, alpha: Int) = save()

    override fun restore() {
        transform = saved.removeLast()
    }

    override fun getSaveCount() = saved.size + 1

    override fun restoreToCount(saveCount: Int) {
        while (saved.size >= saveCount) restore()
    }

    override fun translate(dx: Float, dy: Float) {
        transform[0] += dx * transform[2]
        transform[1] += dy * transform[3]
    }

    override fun scale(sx: Float, sy: Float) {
        transform[2] *= sx
        transform[3] *= sy
    }

    // Nothing is clipped: text layouts draw only the lines inside the clip bounds.
    override fun getClipBounds(bounds: Rect): Boolean {
        bounds.set(-pageWidth * 4, -pageHeight * 4, pageWidth * 4, pageHeight * 4)
        return true
    }

    /**
     * This never rejects anything, unlike Android, which returns true for an area lying wholly
     * outside the clip.
     */
    override fun quickReject(left: Float, top: Float, right: Float, bottom: Float) = false
    override fun quickReject(rect: RectF) = false

    override fun drawText(text: CharArray, index: Int, count: Int, x: Float, y: Float, paint: Paint) =
        text(String(text, index, count), x, y, paint)

    override fun drawText(text: String, x: Float, y: Float, paint: Paint) = text(text, x, y, paint)

    override fun drawText(text: String, start: Int, end: Int, x: Float, y: Float, paint: Paint) =
        text(text.substring(start, end), x, y, paint)

    override fun drawText(text: CharSequence, start: Int, end: Int, x: Float, y: Float, paint: Paint) =
        text(text.subSequence(start, end).toString(), x, y, paint)

    override fun drawTextRun(
        text: CharArray, index: Int, count: Int, contextIndex: Int, contextCount: Int,
        x: Float, y: Float, isRtl: Boolean, paint: Paint
    ) = text(String(text, index, count), x, y, paint)

    override fun drawTextRun(
        text: CharSequence, start: Int, end: Int, contextStart: Int, contextEnd: Int,
        x: Float, y: Float, isRtl: Boolean, paint: Paint
    ) = text(text.subSequence(start, end).toString(), x, y, paint)

    override fun drawRect(left: Float, top: Float, right: Float, bottom: Float, paint: Paint) {
        // Stroked rectangles are dropped and FILL_AND_STROKE ones are kept as plain fills, where
        // Android would draw the outline.
        if (paint.style == Paint.Style.STROKE) return
        drawn += Drawn.Box(x(left), y(top), x(right), y(bottom), paint.color)
    }

    override fun drawRect(rect: RectF, paint: Paint) = drawRect(rect.left, rect.top, rect.right, rect.bottom, paint)

    override fun drawRect(r: Rect, paint: Paint) =
        drawRect(r.left.toFloat(), r.top.toFloat(), r.right.toFloat(), r.bottom.toFloat(), paint)

    private fun x(x: Float) = transform[0] + x * transform[2]
    private fun y(y: Float) = transform[1] + y * transform[3]

    private fun text(text: String, x: Float, y: Float, paint: Paint) {
        if (text.isBlank()) return
        val bold = paint.isFakeBoldText || paint.typeface?.isBold == true
        // x is always kept as the left edge of the run whatever paint.textAlign says, unlike
        // Android, which centres the text on x for CENTER and ends it at x for RIGHT.
        drawn += Drawn.Text(text, x(x), y(y), paint.textSize * transform[3], paint.color, bold)
    }

    fun writeTo(document: PDDocument) {
        val page = PDPage(PDRectangle(pageWidth.toFloat(), pageHeight.toFloat()))
        document.addPage(page)
        val regular = PDType1Font(Standard14Fonts.FontName.HELVETICA)
        val bold = PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD)
        PDPageContentStream(document, page).use { content ->
            drawn.forEach { item ->
                when (item) {
                    is Drawn.Box -> {
                        content.setNonStrokingColor(item.color.rgb())
                        content.addRect(item.left, pageHeight - item.bottom, item.right - item.left, item.bottom - item.top)
                        content.fill()
                    }
                    is Drawn.Text -> {
                        val font = if (item.bold) bold else regular
                        // Characters outside the standard font's encoding are written as '?'.
                        val text = item.text.map { c -> if (runCatching { font.encode(c.toString()) }.isSuccess) c else '?' }
                        content.beginText()
                        content.setNonStrokingColor(item.color.rgb())
                        content.setFont(font, item.size)
                        content.newLineAtOffset(item.x, pageHeight - item.y)
                        content.showText(text.joinToString(""))
                        content.endText()
                    }
                }
            }
        }
    }

    private fun Int.rgb() = java.awt.Color(Color.red(this), Color.green(this), Color.blue(this))
}
