/*
 * Pairs a comment with the URIs of the exported HTML and XLS files.
 */
package co.dx365.dxcare.feature.export.domain

import android.net.Uri

data class ExportFiles(
    val comment: String,
    val htmlUri: Uri,
    val xlsUri: Uri
)
