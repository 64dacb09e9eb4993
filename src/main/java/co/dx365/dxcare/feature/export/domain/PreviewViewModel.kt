/*
 * Keeps a file-private spreadsheet MIME list that ends in a wildcard fallback.
 */
package co.dx365.dxcare.feature.export.domain

private const val MIME_XLS = "application/xlsx;application/xls;*/*"
