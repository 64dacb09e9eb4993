/*
 * Declares a file-private constant holding the PDF MIME type string.
 */
@file:JvmName("ExportPdfViewModelKt")

package co.dx365.dxcare.feature.export.pdf.domain

private const val MIME_PDF = "application/pdf"
