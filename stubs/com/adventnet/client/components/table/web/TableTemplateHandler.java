// Stand-in for the web client's row template (com.adventnet.client.components.table.web.TableTemplateHandler): a row of a template file (else one cell per column) with ${COLUMN} from each cell.
package com.adventnet.client.components.table.web;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TableTemplateHandler
{
    private static final Pattern CELL = Pattern.compile("\\$\\{(\\w+)\\}");
    private String template = "";
    private TableIterator columns;

    /** Reads the template (a path under the web application, server.home/webapps/PassTrix). */
    public void initialize(String templateFile, TableTransformerContext ctx) throws Exception
    {
        String home = System.getProperty("server.home", ".");
        File f = new File(home, "webapps/PassTrix/" + templateFile);
        template = f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
        TableViewModel model = (TableViewModel) ctx.getViewContext().getViewModel();
        if (templateFile == null) {
            // A view without a template file (a stored query report) shows one cell per configured column.
            StringBuilder row = new StringBuilder();
            for (com.adventnet.persistence.Row c : model.getColumnConfigs()) {
                row.append("<td>${").append(c.get("COLUMNALIAS")).append("}</td>");
            }
            template = row.toString();
        }
        columns = model.getNewTableIterator();
    }

    /** The template with each ${ALIAS} replaced by that column's rendered cell of the current row. */
    public String renderRow(TableTransformerContext ctx) throws Exception
    {
        Matcher m = CELL.matcher(template);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            columns.setCurrentColumn(m.group(1));
            columns.initTransCtxForCurrentCell("Cell");
            Object v = ctx.getRenderedAttributes().get("VALUE");
            m.appendReplacement(sb, Matcher.quoteReplacement(v == null ? "" : String.valueOf(v)));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
