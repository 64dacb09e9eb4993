/*
 * Writes export data into a POI XSSF sheet. fillTitle puts a bold header in row 0, with one column
 * per ExportField constant and each column sized from its label's length. fillData writes one row
 * per ExportData from row 1 on, which leaves row 0 free for the titles. Column widths come only
 * from the title text, not from the data.
 */
package co.dx365.dxcare.feature.export.domain

import android.content.Context
import co.dx365.dxcare.feature.export.ui.getFieldName
import org.apache.poi.xssf.usermodel.XSSFCellStyle
import org.apache.poi.xssf.usermodel.XSSFSheet

internal fun XSSFSheet.fillTitle(
    context: Context,
    xssfCellStyle: XSSFCellStyle
) {
    val titles = createRow(0)
    ExportField.values().forEachIndexed { index: Int, exportField: ExportField ->
        val titleName = exportField.getFieldName(context)
        val cell = titles.createCell(index)
        cell.cellStyle = xssfCellStyle
        // The same style object is given to every title cell, so making its font bold affects all
        // of them.
        cell.cellStyle.font.bold = true
        cell.setCellValue(titleName)
        // column width
        val titleWidth = titleName.length
        // POI column widths are in 1/256 of a character, and 1.6 adds slack: a 10-character title
        // gives 10 * 256 * 1.6 = 4096.
        val charWidth = (titleWidth * 256 * 1.6f).toInt()
        setColumnWidth(index, charWidth)
    }
}

internal fun XSSFSheet.fillData(exportData: List<ExportData>) {
    // Data row numbers are shifted by one so that the first item lands in row 1, under the header.
    exportData.forEachIndexed { index, pojo ->
        rowBuilder(
            rowIndex = index + 1
        ) {
            cell(pojo.patientId)
            // A missing age is written as an empty string.
            cell(pojo.age ?: "")
            cell(pojo.sex)

            cell(pojo.testName)

            cell(pojo.loincNum)

            cell(pojo.assayName)

            cell(pojo.result)

            cell(pojo.unitName)

            cell(pojo.minReferenceRange)

            cell(pojo.maxReferenceRange)

            cell(pojo.interpretationName)

            cell(pojo.measurementDate)

            cell(pojo.lot)

            cell(pojo.manufacturer)

            cell(pojo.expiredDate)

            cell(pojo.measurementTime)

            cell(pojo.employeeName)

            cell(pojo.referenceInterpretationList)
        }
    }
}

/**
 * Creates the row at the given index, then runs the block against a RowBuilder that wraps it.
 */
private fun XSSFSheet.rowBuilder(
    rowIndex: Int,
    block: RowBuilder.() -> Unit
) {
    val row = createRow(rowIndex)
    block.invoke(
        RowBuilder(row)
    )
}
