/*
 * Appends cells left to right into one row; each call fills the next column index and sets the
 * cell font to non-bold.
 */
package co.dx365.dxcare.feature.export.domain

import org.apache.poi.xssf.usermodel.XSSFRow

internal class RowBuilder(private val row: XSSFRow) {

  private var columnIndex = 0

  fun cell(string: String) {
    row.createCell(columnIndex).run {
      cellStyle.font.bold = false
      setCellValue(string)
      this@RowBuilder.columnIndex++
    }
  }

  /**
   * A null measure still creates an empty cell and advances the column, which keeps later columns
   * aligned.
   */
  fun cell(measure: Float?) {
    row.createCell(columnIndex).run {
      cellStyle.font.bold = false
      measure?.let { setCellValue(it.toDouble()) }
      this@RowBuilder.columnIndex++
    }
  }

}
