/*
 * Renders a JDBC result set as one table in a PDF document, a streaming XLSX workbook, or a
 * self-contained HTML page. Each writer uses the column labels as the header row. It reads every
 * cell with getString, turns null into an empty string and passes other values through stripHtml.
 * When the cursor yields no rows, it adds a localized "no records" row instead. Each writer reads
 * the cursor to its end and writes to a stream the caller supplies.
 */
package com.adventnet.passtrix.reports;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.pdf.PDFThemeExt;
import com.adventnet.passtrix.client.pdf.PMPPDFTheme;
import com.adventnet.passtrix.client.util.ReportUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import org.apache.commons.compress.archivers.zip.Zip64Mode;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.xssf.streaming.SXSSFCell;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;

public class TableReportExporter {
    /**
     * Rejects more than 100 columns with a localized exception before any output is produced. It
     * then lays out a landscape A4 page with 24pt side and top margins and a 36pt bottom margin.
     */
    public static void writePdf(ResultSet resultSet, String title, OutputStream out) throws Exception {
        ResultSetMetaData rsm = resultSet.getMetaData();
        int columnCount = rsm.getColumnCount();
        if (columnCount > 100) {
            throw new Exception(I18NUserUtil.getMsg("pmp.vct.emp.Report_Export_Column_Limit_Exceeded"));
        }

        PMPPDFTheme theme = new PMPPDFTheme();
        Rectangle pageSize = PageSize.A4.rotate();
        float margin = 24f;
        Document doc = new Document(pageSize, margin, margin, 24f, 36f);

        try {
            // The writer must be bound to the document before open(); the theme's footer is
            // registered before open() and the header is added after it.
            PdfWriter.getInstance(doc, out);
            theme.addFooter(doc);
            doc.open();
            theme.addCompactHeader(doc, title);

            Color headerBg = new Color(238, 238, 238);
            Color cellBorder = new Color(211, 211, 211);
            Color charcoal = new Color(51, 51, 51);
            BaseFont baseFont = theme.getContentTextFont().getBaseFont();
            Font headerFont = new Font(baseFont, 10f, Font.NORMAL, charcoal);
            Font dataFont = new Font(baseFont, 9f, Font.NORMAL, charcoal);
            ReportUtil reportUtil = new ReportUtil();
            // A header cell is created for each column, with a grey background, 10pt text, and
            // centring both ways.
            PdfPTable table = reportUtil.getPdfTable(columnCount, 100, 0f, 0.2f, 1f, cellBorder);
            table.setSpacingBefore(10f);

            for (int i = 1; i <= columnCount; i++) {
                PdfPCell headerCell = reportUtil.getPdfCell(
                        new Phrase(rsm.getColumnLabel(i), headerFont), headerBg, cellBorder, 1f, 1);
                headerCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                headerCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                headerCell.setPadding(5f);
                table.addCell(headerCell);
            }
            // Marking the first row as a header makes it repeat at the top of each page the table
            // spans.
            table.setHeaderRows(1);

            boolean hasRows = false;
            while (resultSet.next()) {
                hasRows = true;
                for (int i = 1; i <= columnCount; i++) {
                    String value = resultSet.getString(i);
                    value = (value == null) ? "" : stripHtml(value);
                    PdfPCell dataCell = reportUtil.getPdfCell(
                            new Phrase(value, dataFont), Color.WHITE, cellBorder, 1f, 1);
                    dataCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    dataCell.setPadding(5f);
                    table.addCell(dataCell);
                }
            }

            // With zero rows, one cell spanning all columnCount columns holds the "no records"
            // message, so the table still has a complete row.
            if (!hasRows) {
                PdfPCell noDataCell = reportUtil.getPdfCell(
                        new Phrase(I18NUserUtil.getMsg("pmp.vct.emp.No_Records_Found"), dataFont),
                        Color.WHITE, cellBorder, 1f, columnCount);
                noDataCell.setPadding(5f);
                table.addCell(noDataCell);
            }

            doc.add(table);
        } catch (Exception e) {
            throw e;
        } finally {
            // Closing in finally ends the document even when building the table throws.
            doc.close();
        }
    }

    /**
     * Unlike writePdf, it has no column limit, and the title does not appear in the sheet. SXSSF
     * keeps only a window of recent rows in memory and flushes older rows to temporary files.
     * Large results therefore do not have to fit in the heap.
     */
    public static void writeXls(ResultSet resultSet, String title, OutputStream out) throws Exception {
        ResultSetMetaData rsm = resultSet.getMetaData();
        int columnCount = rsm.getColumnCount();
        SXSSFWorkbook sxssfWorkbook = new SXSSFWorkbook();
        try {
            // AsNeeded lets the zip container switch to Zip64 when the workbook grows past the
            // classic zip size or entry limits.
            sxssfWorkbook.setZip64Mode(Zip64Mode.AsNeeded);
            SXSSFSheet sheet = sxssfWorkbook.createSheet();

            BorderStyle medium = BorderStyle.MEDIUM;
            XSSFColor borderColor = new XSSFColor(new Color(211, 211, 211), null);

            // Header cells get a 12pt Open Sans font, a grey fill, centred wrapped text and medium
            // light-grey borders on all four sides.
            XSSFCellStyle headerStyle = (XSSFCellStyle) sxssfWorkbook.createCellStyle();
            XSSFFont headerFont = (XSSFFont) sxssfWorkbook.createFont();
            headerFont.setBold(false);
            headerFont.setFontHeightInPoints((short) 12);
            headerFont.setFontName("Open Sans");
            headerStyle.setFont(headerFont);
            headerStyle.setFillForegroundColor(new XSSFColor(new Color(238, 238, 238), null));
            headerStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
            headerStyle.setAlignment(HorizontalAlignment.CENTER);
            headerStyle.setVerticalAlignment(VerticalAlignment.CENTER);
            headerStyle.setWrapText(true);
            headerStyle.setBorderTop(medium);
            headerStyle.setTopBorderColor(borderColor);
            headerStyle.setBorderBottom(medium);
            headerStyle.setBottomBorderColor(borderColor);
            headerStyle.setBorderLeft(medium);
            headerStyle.setLeftBorderColor(borderColor);
            headerStyle.setBorderRight(medium);
            headerStyle.setRightBorderColor(borderColor);

            // Data cells have no top border; the border above each data cell comes from the bottom
            // border of the row above it.
            XSSFCellStyle dataStyle = (XSSFCellStyle) sxssfWorkbook.createCellStyle();
            dataStyle.setFillForegroundColor(new XSSFColor(new Color(255, 255, 255), null));
            dataStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
            dataStyle.setAlignment(HorizontalAlignment.LEFT);
            dataStyle.setVerticalAlignment(VerticalAlignment.CENTER);
            dataStyle.setWrapText(true);
            dataStyle.setBorderLeft(medium);
            dataStyle.setLeftBorderColor(borderColor);
            dataStyle.setBorderRight(medium);
            dataStyle.setRightBorderColor(borderColor);
            dataStyle.setBorderBottom(medium);
            dataStyle.setBottomBorderColor(borderColor);

            SXSSFRow headerRow = sheet.createRow(0);
            for (int i = 1; i <= columnCount; i++) {
                SXSSFCell headerCell = headerRow.createCell(i - 1);
                headerCell.setCellStyle(headerStyle);
                headerCell.setCellValue(rsm.getColumnLabel(i));
            }

            // Data starts at sheet row 1 because row 0 holds the headers. Result set columns are
            // 1-based and sheet cells are 0-based, hence i - 1.
            int rowIndex = 1;
            boolean hasRows = false;
            while (resultSet.next()) {
                hasRows = true;
                SXSSFRow dataRow = sheet.createRow(rowIndex++);
                for (int i = 1; i <= columnCount; i++) {
                    String value = resultSet.getString(i);
                    value = (value == null) ? "" : stripHtml(value);
                    SXSSFCell dataCell = dataRow.createCell(i - 1);
                    dataCell.setCellStyle(dataStyle);
                    dataCell.setCellValue(value);
                }
            }

            if (!hasRows) {
                // The "no records" text goes into cell A2 alone; unlike the PDF and HTML forms, it
                // is not merged across the columns.
                SXSSFRow noDataRow = sheet.createRow(1);
                SXSSFCell noDataCell = noDataRow.createCell(0);
                noDataCell.setCellStyle(dataStyle);
                noDataCell.setCellValue(I18NUserUtil.getMsg("pmp.vct.emp.No_Records_Found"));
            }

            for (int i = 0; i < columnCount; i++) {
                // Widths are in 1/256ths of a character, so 7680 sets each column to 30
                // characters.
                sheet.setColumnWidth(i, 7680);
            }

            sxssfWorkbook.write(out);
        } catch (Exception e) {
            throw e;
        } finally {
            // dispose() removes the temporary files SXSSF created, whether or not writing
            // succeeded.
            sxssfWorkbook.dispose();
        }
    }

    /**
     * Builds the whole page in a StringBuilder and writes it once as UTF-8 bytes, without flushing
     * or closing the stream. The logo is embedded as a data URI, so the page needs no external
     * files.
     */
    public static void writeHtml(ResultSet resultSet, String title, OutputStream out) throws Exception {
        ResultSetMetaData rsm = resultSet.getMetaData();
        int columnCount = rsm.getColumnCount();
        String logoBase64 = "";
        String logoMime = "image/png";
        // The MIME type follows the logo's extension and defaults to PNG. Any failure to find or
        // read the file leaves logoBase64 empty, and the header is then drawn without an image.
        try {
            String logoFileName = MSPUtil.getLogoFileName();
            if (logoFileName.endsWith(".svg")) {
                logoMime = "image/svg+xml";
            } else if (logoFileName.endsWith(".gif")) {
                logoMime = "image/gif";
            } else if (logoFileName.endsWith(".jpeg") || logoFileName.endsWith(".jpg")) {
                logoMime = "image/jpeg";
            }
            byte[] logoBytes = Files.readAllBytes(
                    Paths.get(PDFThemeExt.SERVER_HOME + "/" + logoFileName));
            logoBase64 = Base64.getEncoder().encodeToString(logoBytes);
        } catch (Exception e) {
        }
        String generatedBy = "";
        // The name starts as the localized "System" label and is replaced by the audit name of the
        // logged-in user when a credential exists. In MSP mode the organization of the current
        // thread is added. Any exception leaves generatedBy empty, and the line is omitted from
        // the page.
        try {
            String name = I18NUserUtil.getMsg("java.PMPPDFTheme.System");
            if(AuthUtil.getUserCredential() != null) {
				String loginUser = AuthUtil.getUserCredential().getLoginName();
				Long loginUserId = PersistenceHandler.getUserId(loginUser);
				name = PMPUtils.getUserAuditName(loginUserId);
			}
            if(MSPUtil.isMSPEnabled) {
            	OrganizationUtil.getInstance();
            	String orgName = OrganizationUtil.getOrganizationName(MSPUtil.getOrgIdLongFromThreadLocal());
            	generatedBy = I18NUserUtil.getMsg("java.PMPPDFTheme.Generated_by_name_orgName_on", name,orgName) + new SimpleDateFormat("MMM-dd-yyyy HH:mm:ss").format(new Date());
            } else {
            	generatedBy = I18NUserUtil.getMsg("java.PMPPDFTheme.Generated_by_name__on", name) + " " + new SimpleDateFormat("MMM-dd-yyyy HH:mm:ss").format(new Date());
            }
        } catch (Exception e) {
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<!DOCTYPE html>");
        stringBuilder.append("<html><head><meta charset=\"UTF-8\">");
        // The title, column labels and generated-by text are all escaped, so markup in them shows
        // as text.
        stringBuilder.append("<title>").append(escapeHtml(title)).append("</title>");
        stringBuilder.append("<style>");
        stringBuilder.append("body{font-family:'Open Sans',Arial,sans-serif;margin:0;color:#000000;}");
        stringBuilder.append(".header{background-color:#2B79B9;height:60px;line-height:60px;padding-left:5px;}");
        stringBuilder.append(".header img{vertical-align:middle;width:200px;height:60px;}");
        stringBuilder.append(".content{margin:10px 12px;}");
        stringBuilder.append("h2{font-family:'Open Sans',Arial,sans-serif;font-size:14px;font-weight:bold;color:#333333;margin:10px 0 1px 0;}");
        stringBuilder.append(".generated-by{font-family:'Open Sans',Arial,sans-serif;font-size:10px;color:#778899;margin:0 0 0 0;}");
        stringBuilder.append(".table-wrap{overflow-x:auto;margin-top:24px;}");
        stringBuilder.append("table{border-collapse:collapse;width:100%;}");
        stringBuilder.append("th{background-color:#EEEEEE;border:1px solid #D3D3D3;padding:3px 5px 2px 5px;font-family:'Open Sans',Arial,sans-serif;font-size:12px;font-weight:normal;text-align:center;vertical-align:middle;min-width:183px;white-space:nowrap;}");
        stringBuilder.append("td{border-left:1px solid #D3D3D3;border-bottom:1px solid #D3D3D3;border-right:1px solid #D3D3D3;padding:3px 5px 2px 5px;font-family:'Open Sans',Arial,sans-serif;font-size:11px;text-align:left;vertical-align:middle;min-width:183px;}");
        stringBuilder.append("</style></head><body>");

        // Header
        if (!logoBase64.isEmpty()) {
            // For example, a PNG logo produces src="data:image/png;base64,...".
            stringBuilder.append("<div class=\"header\"><img src=\"data:")
                    .append(logoMime).append(";base64,").append(logoBase64).append("\" alt=\"\"/></div>");
        } else {
            stringBuilder.append("<div class=\"header\"></div>");
        }

        // Content
        stringBuilder.append("<div class=\"content\">");
        // Flex layout puts the title on the left and the generated-by line on the right, aligned
        // on their text baselines.
        stringBuilder.append("<div style=\"display:flex;justify-content:space-between;align-items:baseline;\">");
        stringBuilder.append("<h2>").append(escapeHtml(title)).append("</h2>");
        if (!generatedBy.isEmpty()) {
            stringBuilder.append("<div class=\"generated-by\">").append(escapeHtml(generatedBy)).append("</div>");
        }
        stringBuilder.append("</div>");
        stringBuilder.append("<div class=\"table-wrap\"><table><tr>");

        // Headers
        for (int i = 1; i <= columnCount; i++) {
            stringBuilder.append("<th>").append(escapeHtml(rsm.getColumnLabel(i))).append("</th>");
        }
        stringBuilder.append("</tr>");

        // Data rows
        boolean hasRows = false;
        while (resultSet.next()) {
            hasRows = true;
            stringBuilder.append("<tr>");
            for (int i = 1; i <= columnCount; i++) {
                String value = resultSet.getString(i);
                // Stripping comes first and escaping second. stripHtml decodes entities such as
                // &lt; back to "<", and escaping afterwards keeps them as text rather than markup.
                value = (value == null) ? "" : escapeHtml(stripHtml(value));
                stringBuilder.append("<td>").append(value).append("</td>");
            }
            stringBuilder.append("</tr>");
        }

        if (!hasRows) {
            // The colspan equals columnCount, so the message spans the full table width.
            stringBuilder.append("<tr><td colspan=\"").append(columnCount).append("\">")
                    .append(escapeHtml(I18NUserUtil.getMsg("pmp.vct.emp.No_Records_Found")))
                    .append("</td></tr>");
        }

        stringBuilder.append("</table></div></div></body></html>");
        out.write(stringBuilder.toString().getBytes("UTF-8"));
    }

    /**
     * Removes conditional comments, escaped comments and tags, then decodes five entities. The
     * (.*) groups are greedy with DOTALL, so two conditional blocks and everything between them
     * are replaced by a single space. &amp; is decoded last so that "a&amp;lt;b" becomes "a&lt;b",
     * not "a<b".
     */
    private static String stripHtml(String value) {
        // Tags are removed before entities are decoded. So "<b>x</b>" becomes "x", while
        // "&lt;b&gt;" survives as the literal text "<b>".
        return value
                .replaceAll("((?ims)<!--\\[if !mso)(.*)\\[endif\\]-->", " ")
                .replaceAll("(?ims)(<!--\\[if gte mso)(.*)\\[endif\\]-->", " ")
                .replaceAll("(?ims)\\&lt;!--(.*)--\\&gt;", "")
                .replaceAll("\\<.*?\\>", "")
                .replaceAll("&quot;", "\"")
                .replaceAll("&nbsp;", " ")
                .replaceAll("&gt;", ">")
                .replaceAll("&lt;", "<")
                .replaceAll("&amp;", "&");
    }

    /**
     * "&" is replaced first so the entities added by later replacements are not escaped again. For
     * example, "<" becomes "&lt;", not "&amp;lt;". Null yields an empty string.
     */
    private static String escapeHtml(String value) {
        if (value == null) {
            return "";
        }
        return value
                .replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;");
    }
}
