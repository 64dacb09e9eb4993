/*
 * Pairs a PDF's Uri with a Bitmap, carried together as one value.
 */
package co.dx365.dxcare.feature.export.pdf.domain

import android.graphics.Bitmap
import android.net.Uri

class PdfResult(
    val pdfUri: Uri,
    val pdfBitmap: Bitmap,
)
