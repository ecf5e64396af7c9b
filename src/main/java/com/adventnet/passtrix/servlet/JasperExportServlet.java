/*
 * Looks up the report name saved for the VIEWNAME request parameter, or uses VIEWNAME itself when
 * the lookup fails. It then writes that report to the response as an attachment named with the
 * report name and today's date. EXPORTTYPE chooses PDF, XLS or HTML. All three branches call the
 * same report generator and differ only in content type, file extension and header setup.
 */
package com.adventnet.passtrix.servlet;

import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.reports.CustomReportUsingJasper;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A servlet that exports a custom report as a PDF, XLS or HTML download.
 *
 */


public class JasperExportServlet extends HttpServlet
{		
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        ServletOutputStream out = null;
        String reportName = "";
        try{
           // Any exception during the lookup, such as no matching row, is printed and leaves
           // reportName empty.
           DataObject obj =  PersistenceHandler.getObjects("Ptrx_CRViewCreated", "CRVIEWNAME", request.getParameter("VIEWNAME"));
           Row rw = obj.getFirstRow("Ptrx_CRViewCreated");
           reportName = (String) rw.get("CRREPORTNAME"); 
        }
        catch(Exception e){
            e.printStackTrace();
    }
        // Falls back to the raw view name, so the download still has a name.
        if(reportName.equals("")){
            reportName = request.getParameter("VIEWNAME");
        }
        String dateFormat = "dd-MM-yyyy";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Formatted as day-month-year with dashes, for example "05-03-2024".
        String date = simpleDateFormat.format(calendar.getTime());
        
        // EXPORTTYPE must be present, because a missing parameter makes equals throw. Values other
        // than PDF, XLS or HTML write nothing.
        if(request.getParameter("EXPORTTYPE").equals("PDF"))
        {
             out = response.getOutputStream();
             response.setContentType("APPLICATION/PDF");
             
             //code to include the downloaded filename
             response.setHeader("Content-Disposition","attachment;  filename*=UTF-8''" + URLEncoder.encode(reportName+ "_" + date +".pdf","UTF-8").replace("+", "%20"));
            try{
                CustomReportUsingJasper.generateSQLReport(request, out, reportName);
            }
            catch(Exception e){
                // Generation errors are only printed and the stream is still closed, so the client
                // gets whatever was written before the failure.
                e.printStackTrace();
            }
           out.close();
           
        }
        if(request.getParameter("EXPORTTYPE").equals("XLS"))  {
            // reset clears any headers and buffered output before the XLS headers are set; the
            // file is named with an .xlsx extension.
            response.reset();
            response.setCharacterEncoding("UTF-8");
            response.setContentType("application/vnd.ms-excel");
            
           //code to include the downloaded filename
            response.setHeader("Content-Disposition","attachment;  filename*=UTF-8''" + URLEncoder.encode(reportName+ "_" + date +".xlsx","UTF-8").replace("+", "%20"));
            out = response.getOutputStream();
            try{
                CustomReportUsingJasper.generateSQLReport(request, out, reportName);
            }
            catch(Exception e){
                e.printStackTrace();
            }
           out.close();
            
        }
        // Same flow as the PDF branch, but served as text/HTML with a .html filename.
        if(request.getParameter("EXPORTTYPE").equals("HTML"))  {
             out = response.getOutputStream();
             response.setContentType("text/HTML");
             
            //code to include the downloaded filename
             response.setHeader("Content-Disposition","attachment;  filename*=UTF-8''" + URLEncoder.encode(reportName+ "_" + date +".html","UTF-8").replace("+", "%20"));
              
            try{
                CustomReportUsingJasper.generateSQLReport(request, out, reportName);
            }
            catch(Exception e){
                e.printStackTrace();
            }
           out.close();
           
            
        }
        
        
    }	
}
