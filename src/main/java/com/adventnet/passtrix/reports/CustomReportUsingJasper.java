/*
 * Builds a custom SQL report from a stored query and streams it as PDF, XLS or HTML through
 * TableReportExporter. The request overloads read VIEWNAME, QUERY and EXPORTTYPE and pick the
 * target: the response stream, or a file when one is given. The main method loads and rewrites the
 * stored SQL. It then removes any existing file named after the view from a reports folder, after
 * a path check. Finally it runs the query and closes the result set.
 */
package com.adventnet.passtrix.reports;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.security.PMPCodeViolationCheck;
import com.adventnet.passtrix.utils.QueryUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.ResultSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;

public class CustomReportUsingJasper {
    public static Logger logger = Logger.getLogger(CustomReportUsingJasper.class.getName());

    /** Writes the report to the response stream (no file). */
    public static void generateSQLReport(HttpServletRequest req, ServletOutputStream out, String reportName) throws Exception {
        generateSQLReport(req, out, reportName, null);
    }

    /**
     * A null f writes to the response stream. Any other f sets isFile, so the export goes to that
     * file.
     */
    public static void generateSQLReport(HttpServletRequest req, ServletOutputStream out, String reportName, File f) throws Exception {
        if(f==null) {
            generateSQLReport(req.getParameter("VIEWNAME"), req.getParameter("QUERY"), req.getParameter("EXPORTTYPE"), out, reportName, false, null);
        }
        else {
            generateSQLReport(req.getParameter("VIEWNAME"), req.getParameter("QUERY"), req.getParameter("EXPORTTYPE"), out, reportName, true, f);
        }
    }

    public static void generateSQLReport(String viewname, String query, String exporttype, ServletOutputStream out, String reportName, boolean isFile, File f) throws Exception {
        // The query argument carries a numeric ID, not SQL. When it is absent, the view's ID is
        // used. Either way it is parsed in base 10, so "42" loads stored query 42, and a
        // non-numeric value throws NumberFormatException.
        if (query == null)
        {
            query = CustomReportUtils.getCRViewID(viewname).toString();
        }
        query = CustomReportUtils.getCRQuery(Long.parseLong(query, 10));
        query = CustomReportUtils.queryReportQueryChange(query);
        
        // A null query after rewriting ends the call before anything is written to either target.
        if (query == null) {
        	logger.log(Level.INFO, "query Report is unable to add in Zip ");
			return;
        }
        
        String workingDir = System.getProperty("user.dir");
        // For example, a user.dir of /opt/app/bin gives /opt/app/bin/../reports, which is created
        // if missing.
        String jasper_file = workingDir + File.separator + ".." + File.separator + "reports";
        String reportHome = System.getProperty("server.dir") + File.separator + "reports";
        if (!new File(jasper_file).isDirectory())
        {
            new File(jasper_file).mkdirs();
        }
        String out_file = jasper_file + File.separator + viewname;
        jasper_file = jasper_file + File.separator + viewname;
        File file = new File(jasper_file);

        // An existing file is deleted only if isFileAccessAllowed accepts its path against
        // server.dir/reports. Otherwise the attempt is audited with the user's login name and
        // host, and an exception stops the export.
        if (file.exists())
        {
            if(!PMPCodeViolationCheck.isFileAccessAllowed(reportHome, jasper_file, false))
            {
                String userName = AuthUtil.getUserCredential().getLoginName();
                String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
                PersistenceHandler.userAudit("System", userName, ipAddress, AuditConstants.accessForbidden, "Tried to access unauthorized files while deleting report " + jasper_file);
                throw new Exception("Tried to access unauthorized files while deleting report " + jasper_file);
            }
            file.delete();
        }
        QueryUtil quObj = new QueryUtil();
        ResultSet rs = null;
        try
        {
        	// On other databases the stored SQL is wrapped as a derived table aliased
        	// mysqlQRTable.
        	if(!PersistenceHandler.isMSSQL && !PersistenceHandler.isPGSQL)
			{
                query="Select * from ( "+query+" ) as mysqlQRTable";
			}
			rs = quObj.executeQuery(query);
            // With isFile, the file is created or truncated before the export type is checked. A
            // type other than PDF, XLS or HTML therefore leaves it empty. The response stream is
            // left open for the caller.
            OutputStream targetOut = isFile ? new FileOutputStream(f) : out;
            if ("PDF".equals(exporttype))
            {
                TableReportExporter.writePdf(rs, reportName, targetOut);
            }
            else if ("XLS".equals(exporttype))
            {
                TableReportExporter.writeXls(rs, reportName, targetOut);
            }
            else if("HTML".equals(exporttype)){
            	TableReportExporter.writeHtml(rs, reportName, targetOut);
            }
            if (isFile && targetOut != null)
            {
                targetOut.close();
            }
        }
        catch (Exception e)
        {
            logger.log(Level.FINEST, "Exception at CustomReportUsingJasper", e);
            throw e;
        }
        finally
        {
            quObj.safeClose(rs);
        }
    }

}
