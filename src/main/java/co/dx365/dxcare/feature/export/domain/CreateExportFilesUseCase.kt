/*
 * Turns a list of measurement results into an Excel workbook saved in the app cache, renders the
 * same workbook to an HTML file, and returns the title with URIs for both files. The whole job
 * runs on AppDispatchers.default inside wrapInOutcome, so the caller gets an Outcome instead of a
 * direct value. The sheet is styled, given its title rows, then filled with results mapped through
 * the vendor dictionary, before either file is written.
 */
package co.dx365.dxcare.feature.export.domain

import android.content.Context
import android.net.Uri
import co.dx365.dxcare.core.data.measurement.MeasurementResult
import co.dx365.dxcare.feature.export.R
import co.dx365.dxcare.feature.export.domain.vendors.VendorDictionary
import co.dx365.dxcore.usecases.GetUriWithProviderUseCase
import co.dx365.dxcore.utils.AppDispatchers
import co.dx365.dxcore.utils.Outcome
import co.dx365.dxcore.utils.formatDate
import co.dx365.dxcore.utils.wrapInOutcome
import java.io.File
import java.time.LocalDate
import kotlinx.coroutines.withContext
import org.apache.poi.ss.usermodel.FillPatternType
import org.apache.poi.ss.usermodel.IndexedColors
import org.apache.poi.xssf.usermodel.XSSFWorkbook

private const val EXPORT_DATE_PATTERN = "yyyy-MM-dd"

internal class CreateExportFilesUseCase(
    private val context: Context,
    private val getUriWithProvider: GetUriWithProviderUseCase,
    private val vendorDictionary: VendorDictionary
) {
    suspend operator fun invoke(
        dateFrom: LocalDate?,
        dateTo: LocalDate?,
        results: List<MeasurementResult>
    ): Outcome<ExportFiles> = withContext(AppDispatchers.default) {
        wrapInOutcome {
            // A given date is formatted with EXPORT_DATE_PATTERN, so 2024-03-05 becomes
            // "2024-03-05"; a null bound becomes an en dash.
            val startDate = dateFrom?.atStartOfDay()?.let { formatDate(it, EXPORT_DATE_PATTERN) } ?: "\u2013"
            val endDate = dateTo?.atStartOfDay()?.let { formatDate(it, EXPORT_DATE_PATTERN) } ?: "\u2013"
            val title = context.getString(R.string.export_filename, startDate, endDate)
            // Spaces become underscores, so a title "a b" gives the file name "a_b.xlsx"; the same
            // date range overwrites the same cache file.
            val filename = title.replace(" ", "_")
            val filePath = context.cacheDir.path + File.separator + "$filename.xlsx"
            val file = File(filePath)

            file.outputStream().use {
                val workbook = XSSFWorkbook()
                val sheet = workbook.createSheet(title)

                // This grey, bold, solid-fill style is passed only to fillTitle, so data cells
                // keep the default style.
                val titleStyle = workbook.createCellStyle().apply {
                    fillPattern = FillPatternType.SOLID_FOREGROUND
                    fillForegroundColor = IndexedColors.GREY_25_PERCENT.index
                    font.bold = true
                }

                sheet.fillTitle(context, titleStyle)
                // Results are mapped through the vendor dictionary before being written, and the
                // title is filled first.
                val exportResults = results.toExportResults(vendorDictionary)
                sheet.fillData(exportResults)
                // The xlsx is written while the stream is open, before the HTML conversion reads
                // the same workbook.
                workbook.write(it)

                // HTML rendering of the same workbook
                val tempFilePath = context.cacheDir.path + File.separator + "temp.html"
                // The HTML name is fixed, so each export replaces the previous temp.html.
                val tempFile = File(tempFilePath)
                XlsxConverter.convert(workbook, tempFile.absolutePath)

                // The HTML file gets a plain file Uri, while the xlsx Uri comes from
                // getUriWithProvider.
                ExportFiles(
                    title,
                    Uri.fromFile(tempFile),
                    getUriWithProvider.invoke(file)
                )
            }
        }
    }
}
