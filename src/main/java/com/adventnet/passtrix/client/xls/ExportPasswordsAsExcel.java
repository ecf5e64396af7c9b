/*
 * Exports table views to Excel workbooks, filling one sheet per view with a bold header row and
 * one row per table record, then writing the workbook to a response or output stream. The plain
 * export streams an .xlsx built with the streaming workbook. The audited export chooses between
 * that streaming builder and the in-memory .xls builder by view name. While rows are written, it
 * records each row's resource and account names in a shared Hashtable. That table is passed to a
 * background task that logs the export in the audit trail sixty seconds later. When certificate
 * export is enabled for the .xls path, certificate files are written to a temporary folder and
 * sent back as a zip along with the workbook.
 */
package com.adventnet.passtrix.client.xls;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.components.table.web.TableIterator;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.table.web.TableViewModel;
import com.adventnet.client.components.table.xls.ExportAsExcel;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.idioms.tablenavigator.TableNavigatorModel;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ROPersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.PMPOfflineUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.xssf.streaming.SXSSFCell;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;

/**
 * Both builders store their data-row iterator and transformer context in the inherited fields
 * globalTableIterator and transContext, not in locals, and loop with the inherited
 * navigateTableModel(vc).
 */
public class ExportPasswordsAsExcel extends ExportAsExcel {

	private static Logger log = Logger.getLogger(ExportPasswordsAsExcel.class.getName());
	/**
	 * Shared by every export. Each audited export queues one delayed audit task here, so up to ten
	 * audits can run at the same time.
	 */
	final static ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(10);

	/**
	 * Builds an unaudited .xlsx. The response may be an HttpServletResponse, whose stream is
	 * written and then flushed, or any OutputStream passed as an Object. Other types fail the
	 * cast.
	 */
	public void generateXLS(String origView, HttpServletRequest request, Object response) throws Exception {
		StringBuffer sb = new StringBuffer();
		int size = 1;
		ArrayList viewList = new ArrayList();
		// The sub-view list can expand one requested view into several sheets. When it is empty,
		// the requested view itself becomes the only sheet.
		viewList = PMPReportUtils.getXlsSubView(origView, request);
		size = viewList.size();
		if (size == 0) {
			viewList.add(origView);
			size = viewList.size();
		}
		// The streaming workbook keeps only a window of rows in memory (100 by default) and
		// flushes older rows to temporary files. This is why dispose() is called once writing
		// ends.
		SXSSFWorkbook wb = new SXSSFWorkbook();
		for (int i = 0; i < size; i++) {
			String viewName = (String) viewList.get(i);
			ViewContext vc = ViewContext.getViewContext(viewName, viewName, request);
			TableViewModel viewmodel = (TableViewModel) vc.createViewModel(false);
			String sheetName = MSPUtil.getSheetName(viewName);
			SXSSFSheet sheet = wb.createSheet(sheetName);
			SXSSFRow row = null;
			SXSSFCell cell = null;
			XSSFCellStyle cellStyle = (XSSFCellStyle) wb.createCellStyle();
			XSSFFont font = (XSSFFont) wb.createFont();
			font.setBold(true);
			font.setFontName("Arial");
			cellStyle.setFont(font);
			// The header row is index startRow - 1 = 0. Data rows start at startRow + rowIndex,
			// where rowIndex is incremented from -1, so the first data row is 1.
			int startRow = 1;
			int headerColumn = 0;
			// Width is in 1/256 of a character, so 10000 is about 39 characters. Only the first
			// five columns are widened, and any further columns keep the default width.
			sheet.setColumnWidth(0, 10000);
			sheet.setColumnWidth(1, 10000);
			sheet.setColumnWidth(2, 10000);
			sheet.setColumnWidth(3, 10000);
			sheet.setColumnWidth(4, 10000);
			TableTransformerContext transContext1 = (TableTransformerContext) viewmodel.getTableTransformerContext();
			// The header pass uses its own iterator, so the data pass below starts from a fresh
			// iterator at the first row.
			TableIterator iter = (TableIterator) viewmodel.getNewTableIterator();
			iter.reset();
			row = sheet.createRow((short) (startRow - 1));
			while (iter.nextColumn()) {
				sb = new StringBuffer();
				iter.initTransCtxForCurrentCell("HEADER");
				// A header rendered as "&nbsp;" becomes an empty cell.
				if (transContext1.getRenderedAttributes().get("VALUE") != null && !((String) transContext1.getRenderedAttributes().get("VALUE")).equals("&nbsp;")) {
					Object obj = transContext1.getRenderedAttributes().get("VALUE");
					sb.append((String) obj);
				} else {
					sb.append("");
				}
				String temp = sb.toString();
				cell = row.createCell((short) (headerColumn));
				headerColumn++;
				cell.setCellStyle(cellStyle);
				cell.setCellValue(temp);
			}
			transContext = (TableTransformerContext) viewmodel.getTableTransformerContext();
			globalTableIterator = (TableIterator) viewmodel.getNewTableIterator();
			globalTableIterator.reset();
			int column = 0;
			int rowIndex = -1;
			TableNavigatorModel tableModel = (TableNavigatorModel) viewmodel.getTableModel();
			// When the current iterator has no more rows, navigateTableModel(vc) is called. The
			// loop continues while either call returns true.
			while (globalTableIterator.nextRow() || navigateTableModel(vc)) {
				column = 0;
				rowIndex++;
				row = sheet.createRow(startRow + rowIndex);
				// Rewinds the column cursor so each row's nextColumn() starts again at column 0.
				globalTableIterator.setCurrentColumn(-1);
				while (globalTableIterator.nextColumn()) {
					sb = new StringBuffer();
					globalTableIterator.initTransCtxForCurrentCell("Cell");
					HashMap props = (HashMap) transContext.getRenderedAttributes();
					// A cell with no rendered attributes is written as an empty string. Otherwise
					// the text is PREFIX_TEXT + value + SUFFIX_TEXT. For example, "(", "42", ")"
					// gives "(42)".
					if (props.size() > 0) {
						if (props.get("PREFIX_TEXT") != null) {
							sb.append(props.get("PREFIX_TEXT"));
						}
						// If VALUE is missing or empty, the raw ACTUAL_VALUE is used instead.
						Object value = props.get("VALUE");
						if (value == null || value.equals("")) {
							value = props.get("ACTUAL_VALUE");
						}
						if (value instanceof String) {
							sb.append(value);
						} else {
							sb.append(value);
						}
						if (props.get("SUFFIX_TEXT") != null) {
							sb.append(props.get("SUFFIX_TEXT"));
						}
					}
					String temp = sb.toString();
					cell = row.createCell((short) (column));
					column++;
					cell.setCellValue(temp);
				}
			}
		}
		try {
		if (response instanceof HttpServletResponse) {
			wb.write(((HttpServletResponse) response).getOutputStream());
			((HttpServletResponse) response).flushBuffer();
		} else {
			wb.write((OutputStream) response);
		}
		} finally {
			// Runs even when writing fails, so the streaming temporary files are always removed.
			wb.dispose();
		}
	}

	/**
	 * Audited export. The workbook is written to os first, and only then is the audit queued. If
	 * building or writing throws, the exception propagates and no audit is scheduled.
	 */
	public void generateXLS(String origView, HttpServletRequest request,HttpServletResponse response,OutputStream os,String reason) throws Exception {
		Hashtable auditHash = new Hashtable();
		// User, user id and host are read now on the request thread, because the delayed task runs
		// on a pool thread.
		String loginUser = AuthUtil.getUserCredential().getLoginName();
		Long loginUserId = PersistenceHandler.getUserId(loginUser);
		String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
		String auditReason = reason;

		int size = 1;
		ArrayList viewList = new ArrayList();
		viewList = PMPReportUtils.getXlsSubView(origView, request);
		size = viewList.size();
		if (size == 0) {
			viewList.add(origView);
		}
		// These three views go through the in-memory .xls builder. Every other view uses the
		// streaming builder.
		if(! (origView.equals("XlsExportPasswordView") || origView.equals("XlsGroupResourceExport") || origView.equals("XlsAllResourceExport")) ){	
			createWorkBook(viewList, request, response, auditHash, os);
		}
		else{
			log.log(Level.INFO,"Going to create xls instead of xlsx since password is present in this xls");
			createXlsWorkBook(viewList, request, response, auditHash, os);
		}
		// Thread-local organization and MSP flags are captured here, then set again on the worker
		// thread before auditing.
		final String organizationId = MSPUtil.getOrgIdFromThreadLocal();
		final String isMSPUser = PMPThreadLocal.getIsMSPUser();
		final String isMSPAdmin = PMPThreadLocal.getIsMSPAdmin();
		// The audit runs 60 seconds after the export returns. auditHash has been fully filled by
		// the builder by then and is not changed afterwards.
		SCHEDULER.schedule(new Runnable() {
			@Override
			public void run() {
				log.log(Level.INFO, "Going to update password retrived audit is in process....");
				try {
					if(MSPUtil.isMSPEnabled) {
						PMPThreadLocal.setIsClientCall("true");
						PMPThreadLocal.setSkipOrganizationFilter("false");
						PMPThreadLocal.setOrganization(organizationId);
						PMPThreadLocal.setIsMSPUser(isMSPUser);
						PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
					}
					AuditUtils.auditExportGroupPasswords(auditHash, loginUser, ipAddress, auditReason, loginUserId);
				} catch (Exception ex) {
					log.log(Level.SEVERE, ex.getMessage(), ex);
				}
			}
		}, 60l, TimeUnit.SECONDS);
	}
	/**
	 * Builds an .xls workbook and records resource and account names into auditHash. When
	 * certificate export is enabled, it also writes certificate files for certificate-type
	 * resources and returns a zip instead of the bare workbook.
	 */
	private void createXlsWorkBook(ArrayList viewList, HttpServletRequest request,HttpServletResponse response,Hashtable auditHash,OutputStream os) throws Exception{
		try{
			StringBuffer sb = new StringBuffer();
			int size = 1;
			// auditIndex keeps counting across all sheets. Two rows produce the keys
			// RESOURCE_NAME0, ACCOUNT_NAME0, RESOURCE_NAME1 and ACCOUNT_NAME1.
			int auditIndex = 0;
			// These default to columns 0 and 1 when no matching header is found. They are not
			// reset between sheets, so a sheet without those headers keeps the previous sheet's
			// positions.
			int resourceHeader = 0;
			int accountHeader = 1;
			HSSFWorkbook wb = new HSSFWorkbook();

			size = viewList.size();

			Long userId = PersistenceHandler.getUserId(request);
			// Read once per export. This flag decides both whether certificates are collected and
			// whether the output is a zip.
			boolean isCertExportEnabled = PMPOfflineUtils.isCertExportEnabled(userId);

			for (int i = 0; i < size; i++) {
				String viewName = (String) viewList.get(i);
				ViewContext vc = ViewContext.getViewContext(viewName, viewName, request);
				TableViewModel viewmodel = (TableViewModel) vc.createViewModel(false);
				HSSFSheet sheet = wb.createSheet(viewName);
				HSSFRow row = null;
				HSSFCell cell = null;
				HSSFCellStyle cellStyle = wb.createCellStyle();
				HSSFFont font = wb.createFont();
				font.setBold(true);
				font.setFontName("Arial");
				cellStyle.setFont(font);
				cellStyle.setFillBackgroundColor((short) 48);
				
				int startRow = 1;
				int headerColumn = 0; 
				sheet.setColumnWidth((short) 0, (short) 10000);
				sheet.setColumnWidth((short) 1, (short) 10000);
				sheet.setColumnWidth((short) 2, (short) 10000);
				sheet.setColumnWidth((short) 3, (short) 10000);
				sheet.setColumnWidth((short) 4, (short) 10000);

				TableTransformerContext transContext1 = (TableTransformerContext) viewmodel.getTableTransformerContext();
				TableIterator iter = (TableIterator) viewmodel.getNewTableIterator();
				iter.reset();
				row = sheet.createRow((short) (startRow - 1));
				while (iter.nextColumn()) {
					sb = new StringBuffer();
					iter.initTransCtxForCurrentCell("HEADER");
					if (transContext1.getRenderedAttributes().get("VALUE") != null && !((String) transContext1.getRenderedAttributes().get("VALUE")).equals("&nbsp;")) {
						Object obj = transContext1.getRenderedAttributes().get("VALUE");
						sb.append((String) obj);
					} else {
						sb.append("");
					}
					String temp = sb.toString();
					// Header text is matched exactly, so a renamed header leaves the column index
					// at its earlier value.
					if(temp.equals("Resource Name")){
						resourceHeader = headerColumn;
					}
					else if(temp.equals("User Account")){
						accountHeader = headerColumn;
					}
					cell = row.createCell((short) (headerColumn));
					headerColumn++;
					cell.setCellStyle(cellStyle);
					cell.setCellValue(temp);
				}

				transContext = (TableTransformerContext) viewmodel.getTableTransformerContext();
				globalTableIterator = (TableIterator) viewmodel.getNewTableIterator();
				globalTableIterator.reset();
				int column = 0;
				int rowIndex = -1;
				TableNavigatorModel tableModel = (TableNavigatorModel) viewmodel.getTableModel();
				while (globalTableIterator.nextRow() || navigateTableModel(vc)) {
					column = 0;
					rowIndex++;
					row = sheet.createRow(startRow+rowIndex);
					globalTableIterator.setCurrentColumn(-1);
					// Reset for each row. The account branch uses the resource id set earlier in
					// the same row, so it depends on the resource column coming before the account
					// column.
					Long resourceId = 0L;
					String resourceName = "";
					while (globalTableIterator.nextColumn()) {
						sb = new StringBuffer();
						globalTableIterator.initTransCtxForCurrentCell("Cell");
						Long accountId = 0L;
						HashMap props = (HashMap) transContext.getRenderedAttributes();
						if (props.size() > 0) {
							if (props.get("PREFIX_TEXT") != null) {
								sb.append(props.get("PREFIX_TEXT"));
							}
							Object value = props.get("VALUE");
							if (value == null || value.equals("")) {
								value = props.get("ACTUAL_VALUE");
							}
							if (value instanceof String) {
								sb.append(value);
							} else {
								sb.append(value);
							}
							if (props.get("SUFFIX_TEXT") != null) {
								sb.append(props.get("SUFFIX_TEXT"));
							}
						}
						String temp = sb.toString();
						// The resource check is made first. If both indexes point at the same
						// column, only the resource name is recorded.
						if(resourceHeader == column){
							final String KEY1 = "RESOURCE_NAME" + auditIndex;
							auditHash.put(KEY1, temp);
							resourceId = PersistenceHandler.getResourceId(temp,null);
							resourceName = temp;
						}
						else if(accountHeader == column){
							final String KEY2 = "ACCOUNT_NAME" + auditIndex;
							auditHash.put(KEY2, temp);
							// For each account cell, the account id is looked up from the resource
							// id and account name. The help-desk check is then made with the user
							// and account ids.
							if(isCertExportEnabled){
								accountId = PersistenceHandler.getAccountId(resourceId,temp);
								boolean isHelpDeskExportNotAllowed = HelpDeskUtil.isExportPasswordHelpDeskAllowed(userId, accountId);
								// The certificate is written only when the resource is
								// certificate-typed and the help-desk check returned false. The
								// file goes under the resource and account names through
								// ClientUtil.writeFiles.
								if(ROPersistenceHandler.isCertificateType(resourceId) && !isHelpDeskExportNotAllowed){
									Long passwdId=PersistenceHandler.getPasswordId(accountId);
									InputStream stream = ResourceUtils.getCertificate(passwdId);
									String fileName= ResourceUtils.getCertificateFileName(passwdId);
									ClientUtil.writeFiles(stream,fileName,resourceName,temp,"",false);
								}	
							}
							// Incremented only on the account column, so a resource and account
							// pair in one row shares one index.
							auditIndex++;
						}
						cell = row.createCell((short) (column));
						column++;
						cell.setCellValue(temp);
					}
				}
			}
			// Headers are set after every sheet is built, so the content type is chosen only after
			// certificates have been written.
			response.setHeader("Pragma", "public");
			response.setHeader("Cache-Control", "max-age=0");
			String monDateYr = MSPUtil.getTodaysMonthDateYear();	
			// The zip path requires both the flag and an existing temporary export directory.
			// Otherwise the bare .xls is sent.
			if(isCertExportEnabled && ClientUtil.isTempDirForExportExists() ) {
				response.setContentType("application/zip");
				response.setHeader("Content-Disposition", "attachment; filename=\"ExportResources_"+monDateYr+".zip\"");	
				// The base directory falls back from server.dir to server.home and then to the
				// working directory. This must match the exportTemp folder that the certificate
				// files and the zip builder use.
				String home = System.getProperty("server.dir");
				home =(ClientUtil.isValid(home))? home : System.getProperty("server.home");
				home =(ClientUtil.isValid(home))? home : ".";
				String tmpDirPath = home+File.separator+"exportTemp";
				FileOutputStream fos=null;
				try{
					fos = new FileOutputStream(new File(tmpDirPath+File.separator+"ExportResources.xls"));
					wb.write(fos);
					// The workbook is saved into the temporary folder first, so the zip read here
					// contains it along with the certificates.
					byte[] exportZip = ClientUtil.getExportZip("","",userId);
					os.write(exportZip);
				}catch(Exception e){
					// Failures here are logged and not rethrown. The finally block still closes
					// the file and deletes the temporary folder.
					log.log(Level.INFO,e.getMessage());
				}finally{
					if(fos != null){
						fos.flush();
						fos.close();
					}
					ClientUtil.deleteFolder(tmpDirPath);
				}
			}else{
				response.setContentType("application/octet-stream;charset=utf-8");
				response.setHeader("Content-Disposition", "attachment; filename=\"ExportResources_"+monDateYr + ".xls\"");
				wb.write(os);
			}
		}catch(Exception e){
			// Any other failure is printed and rethrown, so the caller skips scheduling the audit.
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * The streaming counterpart of createXlsWorkBook. It writes the same header and data rows and
	 * records the same audit keys, but it never looks up or writes certificates.
	 */
	private void createWorkBook(ArrayList viewList, HttpServletRequest request,HttpServletResponse response,Hashtable auditHash,OutputStream os) throws Exception{
		StringBuffer sb = new StringBuffer();
		int size = 1;
		int auditIndex = 0;
		int resourceHeader = 0;
		int accountHeader = 1;
		SXSSFWorkbook wb = new SXSSFWorkbook();

		size = viewList.size();
		for (int i = 0; i < size; i++) {
			String viewName = (String) viewList.get(i);
			ViewContext vc = ViewContext.getViewContext(viewName, viewName, request);
			TableViewModel viewmodel = (TableViewModel) vc.createViewModel(false);
			String sheetName = MSPUtil.getSheetName(viewName);
			// The sheet name comes from MSPUtil.getSheetName, while the .xls builder uses the view
			// name as it stands.
			SXSSFSheet sheet = wb.createSheet(sheetName);
			SXSSFRow row = null;
			SXSSFCell cell = null;
			XSSFCellStyle cellStyle = (XSSFCellStyle) wb.createCellStyle();
			XSSFFont font = (XSSFFont) wb.createFont();
			font.setBold(true);
			font.setFontName("Arial");
			cellStyle.setFont(font);
			cellStyle.setFillBackgroundColor((short) 48);
			
			int startRow = 1;
			int headerColumn = 0; 
			sheet.setColumnWidth(0, 10000);
			sheet.setColumnWidth(1, 10000);
			sheet.setColumnWidth(2, 10000);
			sheet.setColumnWidth(3, 10000);
			sheet.setColumnWidth(4, 10000);

			TableTransformerContext transContext1 =  viewmodel.getTableTransformerContext();
			TableIterator iter =  viewmodel.getNewTableIterator();
			iter.reset();
			row = sheet.createRow((short) (startRow - 1));
			while (iter.nextColumn()) {
				sb = new StringBuffer();
				iter.initTransCtxForCurrentCell("HEADER");
				if (transContext1.getRenderedAttributes().get("VALUE") != null && !((String)transContext1.getRenderedAttributes().get("VALUE")).equals("&nbsp;")) {
					Object obj = transContext1.getRenderedAttributes().get("VALUE");
					sb.append((String) obj);
				} else {
					sb.append("");
				}
				String temp = sb.toString();
				// The header names set which columns feed auditHash. The 0 and 1 defaults remain
				// when these headers are absent.
				if(temp.equals("Resource Name")){
					resourceHeader = headerColumn;
				}
				else if(temp.equals("User Account")){
					accountHeader = headerColumn;
				}
				cell = row.createCell((short) (headerColumn));
				headerColumn++;
				cell.setCellStyle(cellStyle);
				cell.setCellValue(temp);
			}

			transContext = (TableTransformerContext) viewmodel.getTableTransformerContext();
			globalTableIterator = (TableIterator) viewmodel.getNewTableIterator();
			globalTableIterator.reset();
			int column = 0;
			int rowIndex = -1;
			TableNavigatorModel tableModel = (TableNavigatorModel) viewmodel.getTableModel();
			// Uses the same paging and per-row column reset as the other builders.
			while (globalTableIterator.nextRow() || navigateTableModel(vc)) {
				column = 0;
				rowIndex++;
				row = sheet.createRow(startRow+rowIndex);
				globalTableIterator.setCurrentColumn(-1);
				Long resourceId = 0L;
				String resourceName = "";
				while (globalTableIterator.nextColumn()) {
					sb = new StringBuffer();
					globalTableIterator.initTransCtxForCurrentCell("Cell");
					Long accountId = 0L;
					HashMap props = (HashMap) transContext.getRenderedAttributes();
					if (props.size() > 0) {
						if (props.get("PREFIX_TEXT") != null) {
							sb.append(props.get("PREFIX_TEXT"));
						}
						Object value = props.get("VALUE");
						if (value == null || value.equals("")) {
							value = props.get("ACTUAL_VALUE");
						}
						if (value instanceof String) {
							sb.append(value);
						} else {
							sb.append(value);
						}
						if (props.get("SUFFIX_TEXT") != null) {
							sb.append(props.get("SUFFIX_TEXT"));
						}
					}
					String temp = sb.toString();
					// Only the resource name is kept here. The looked-up resource id and name are
					// not used further in this builder.
					if(resourceHeader == column){
						final String KEY1 = "RESOURCE_NAME" + auditIndex;
						auditHash.put(KEY1, temp);
						resourceId = PersistenceHandler.getResourceId(temp,null);
						resourceName = temp;
					}
					else if(accountHeader == column){
						final String KEY2 = "ACCOUNT_NAME" + auditIndex;
						auditHash.put(KEY2, temp);
						// One index per account cell, so the keys line up with the resource keys
						// from the same row.
						auditIndex++;
					}
					cell = row.createCell((short) (column));
					column++;
					cell.setCellValue(temp);
				}
			}
		}
		// Headers must be set before wb.write(os), in case os is the response's own stream.
		response.setHeader("Pragma", "public");
		response.setHeader("Cache-Control", "max-age=0");
		String monDateYr = MSPUtil.getTodaysMonthDateYear();
		response.setContentType("application/octet-stream;charset=utf-8");
		response.setHeader("Content-Disposition", "attachment; filename=\"ExportResources_"+monDateYr + ".xls\"");
		// dispose() removes the streaming temporary files whether or not the write succeeds.
		try {
		wb.write(os);
		} finally {
			wb.dispose();
		}
	}
}
