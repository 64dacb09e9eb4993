/*
 * Renders every sheet of an XLSX workbook into one HTML file through the POI HTML facade. The
 * constructor builds a page container. convert turns each sheet, in index order, into a table of
 * col, row and cell elements, then fills the stylesheet and serializes the DOM to the output path.
 * Each convert call uses a fresh converter that holds one DOM.
 */
package co.dx365.dxcare.feature.export.domain

import java.io.FileWriter
import java.io.IOException
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerException
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import org.apache.poi.hwpf.converter.HtmlDocumentFacade
import org.apache.poi.ss.usermodel.CellType
import org.apache.poi.xssf.usermodel.XSSFCell
import org.apache.poi.xssf.usermodel.XSSFRow
import org.apache.poi.xssf.usermodel.XSSFSheet
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import org.w3c.dom.Document
import org.w3c.dom.Element

class XlsxConverter private constructor(
  private val workbook: XSSFWorkbook,
) {
  private val css: StringBuilder = StringBuilder()
  private val htmlDocumentFacade: HtmlDocumentFacade

  private val page: Element

  init {
    htmlDocumentFacade = HtmlDocumentFacade(DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument())

    // Tables end up nested as body, then div#window, then div#page, so page is where convert
    // appends each sheet.
    val body: Element = htmlDocumentFacade.createBlock()
    body.setAttribute("id", "window")

    page = htmlDocumentFacade.createBlock()
    page.setAttribute("id", "page")
    body.appendChild(page)

    htmlDocumentFacade.body.appendChild(body)
  }

  private fun processSheet(container: Element, sheet: XSSFSheet) {
    val table = htmlDocumentFacade.createTable()
    // The id uses the sheet's position in its workbook, for example sheet_0 for the first sheet.
    val sheetId = "sheet_" + sheet.workbook.getSheetIndex(sheet)
    table.setAttribute("id", sheetId)
    table.setAttribute("border", "1")
    table.setAttribute("bordercolor", "#eee")
    table.setAttribute("cellpadding", "2")
    table.setAttribute("cellspacing", "0")
    generateColumns(sheet, table)
    for (row in sheet) {
      if (row is XSSFRow) processRow(table, row)
    }
    container.appendChild(table)
  }

  /**
   * Emits one col per column definition, padding with empty cols up to its min; definitions with
   * min 1 and 3 give three cols. cur restarts at 1 for each cols group.
   */
  private fun generateColumns(sheet: XSSFSheet, table: Element) {
    sheet.ctWorksheet.colsList.forEach { col ->
      var cur = 1L
      col.colList.forEach { column ->
        // pad with empty columns up to the column's start index
        while (cur != column.min) {
          table.appendChild(htmlDocumentFacade.createTableColumn())
          cur++
        }
        table.appendChild(htmlDocumentFacade.createTableColumn())
        cur++
      }
    }
  }

  private fun processRow(table: Element, row: XSSFRow) {
    val tr = htmlDocumentFacade.createTableRow()
    row.forEach { cell -> if (cell is XSSFCell) processCell(tr, cell) }
    table.appendChild(tr)
  }

  private fun processCell(tr: Element, cell: XSSFCell) {
    val td = htmlDocumentFacade.createTableCell()
    // Blank cells get a non-breaking space so the td is not empty; numbers use Double text, so 5
    // appears as 5.0.
    val text = when (cell.cellType) {
      CellType.BLANK -> "\u00A0"
      CellType.NUMERIC -> cell.numericCellValue.toString()
      else -> cell.richStringCellValue.toString()
    }
    val sb = StringBuilder(text)
    if (cell.rowIndex == 0) {
      addTitleStyle(td)
      // Header cells are padded with non-breaking spaces equal to 60% of their text length, so a
      // 10-character title gets 6 extra, which widens bold header columns.
      for (i in 0 until (sb.length * 0.6).toInt()) sb.append("\u00A0")
    }
    td.textContent = sb.toString()
    tr.appendChild(td)
  }

  private fun addTitleStyle(td: Element) {
    // Registered as a facade style class under the td prefix and emitted later by
    // updateStylesheet.
    val style = "white-space: nowrap;font-weight:bold;background-color:#17141414;"
    htmlDocumentFacade.addStyleClass(td, "td", style)
  }

  private fun saveAsHtml(output: String,
                         document: Document) {
    val out = FileWriter(output)
    val domSource = DOMSource(document)
    val result = StreamResult(out)
    val tf = TransformerFactory.newInstance()
    val transformer = tf.newTransformer()
    transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8")
    transformer.setOutputProperty(OutputKeys.INDENT, "yes")
    // Uses the HTML output method with an HTML 4.01 Transitional public doctype; the writer is
    // closed only after transform returns.
    transformer.setOutputProperty(OutputKeys.METHOD, "html")
    transformer.setOutputProperty(OutputKeys.STANDALONE, "yes")
    transformer.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, "-//W3C//DTD HTML 4.01 Transitional//EN")
    transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, "http://www.w3.org/TR/html4/strict.dtd")
    transformer.transform(domSource, result)
    out.close()
  }

  companion object {
    @Throws(IOException::class, ParserConfigurationException::class, TransformerException::class)
    fun convert(workbook: XSSFWorkbook, output: String) {
      val converter = XlsxConverter(workbook)
      val count = converter.workbook.numberOfSheets
      for (k in 0 until count) {
        // Sheets are looked up by the name at each index, so they are processed in workbook order.
        val sheet = converter.workbook.getSheet(converter.workbook.getSheetName(k))
        converter.processSheet(converter.page, sheet)
      }
      // Must run before the style element is read, because it fills that element with the classes
      // added through addStyleClass.
      converter.htmlDocumentFacade.updateStylesheet()
      // prepend the collected CSS to the generated stylesheet
      val styleElement = converter.htmlDocumentFacade.document
        .getElementsByTagName("style")
        .item(0) as Element
      styleElement.textContent = converter.css.append(styleElement.textContent).toString()
      val document = converter.htmlDocumentFacade.document
      converter.saveAsHtml(output, document)
    }
  }
}
