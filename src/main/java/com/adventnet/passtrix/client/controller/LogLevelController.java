/*
 * Lets an admin switch the application's logging between ALL and INFO. processEvent reads the
 * LOG_LEVEL request parameter, applies the choice to the passtrix package logger and two specific
 * loggers through LoggerUtil, and returns either a localized success text or an error text through
 * WebViewAPI. setLogLevel is a separate static path. It takes the last name of each chain from
 * getLogFilesList, applies the parsed level to that logger, its handlers and its direct children,
 * and then writes the level text into the matching Logger table rows.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.mfw.logging.LoggerUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class LogLevelController extends DefaultViewController implements WebConstants{

	private static Logger logger=Logger.getLogger(LogLevelController.class.getName());

	public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception
	{
		String message = I18N.getMsg("java.ClientUtil.Successfully_log_level_updated");
		String level = request.getParameter("LOG_LEVEL");
		try
		{
			// Any value other than "ALL" selects INFO. A missing parameter makes level null, so
			// this throws a NullPointerException that the catch turns into the error message.
			if(level.equals("ALL"))
			{
				LoggerUtil.setLoggerLevel("com.adventnet.passtrix",Level.ALL,true);
				LoggerUtil.setLoggerLevel("com.adventnet.passtrix.utils.ActiveDirectoryUtil",Level.ALL,true);
				LoggerUtil.setLoggerLevel("com.adventnet.authentication.SmartCardServlet",Level.ALL,true);
			}
			else
			{
				LoggerUtil.setLoggerLevel("com.adventnet.passtrix",Level.INFO, true);
				LoggerUtil.setLoggerLevel("com.adventnet.passtrix.utils.ActiveDirectoryUtil", Level.INFO, true);
				LoggerUtil.setLoggerLevel("com.adventnet.authentication.SmartCardServlet", Level.INFO, true);
			}
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while setting the LOG_LEVEL", e);
			message = "Error updating the log level";
		}
		return com.adventnet.client.view.web.WebViewAPI.sendResponse(request, response, true,message,null);
	}

/**
 * Returns three name chains, each running from "com" down to the logger that is configured.
 * setLogLevel treats the last element of each chain as that target.
 */
private static List getLogFilesList() throws Exception	
	{
	 String com = "com";
	 String adventNet="com.adventnet";
	 List<String> pmplist = new ArrayList<String>();
		 pmplist.add(com);
		 pmplist.add(adventNet);
		 pmplist.add(adventNet+".passtrix");

		List<String> adlist = new ArrayList<String>();
		 adlist.add(com);
		 adlist.add(adventNet);
		 adlist.add(adventNet+".passtrix");
		 adlist.add(adventNet+".passtrix.utils.ActiveDirectoryUtil");
		
		
		List<String> smartcardList = new ArrayList<String>();
		 smartcardList.add(com);
		 smartcardList.add(adventNet);
		 smartcardList.add(adventNet+".authentication.SmartCardServlet");
		
		List<List<String>> mainlist = new ArrayList<List<String>>();
		mainlist.add(pmplist);
		mainlist.add(adlist);
		mainlist.add(smartcardList);
		return mainlist;
	}

	public static void setLogLevel(String level) throws Exception
	{
		List logfileslist = getLogFilesList();
		String currentlevel = "INFO";
		logger.log(Level.INFO,"Current LogLevel = {0} and the choosen LogLevel = {1}.",new Object[] {currentlevel,level});
		String loggerName = null;
		List<String> loggerList = new ArrayList<String>();
		Iterator mainItr = logfileslist.iterator();
		Iterator itr;
		while(mainItr.hasNext()){
			List individualList = (List)mainItr.next();
			 // For adlist, size 4 gives index 3, which is
			 // "com.adventnet.passtrix.utils.ActiveDirectoryUtil".
			 loggerName = (String)individualList.get(individualList.size()-1);
			 loggerList.add(loggerName);
			 itr = individualList.iterator();
			 while(itr.hasNext()){
				// Looking up every name in the chain creates any logger that is absent, so the
				// hierarchy down to the target exists.
				Logger.getLogger((String)itr.next());	
			 }

			// An unrecognised level name throws IllegalArgumentException on the first chain,
			// before any logger or row is changed.
			Level inlevel = Level.parse(level);
			// This local shadows the class field only inside the loop. The final log line still
			// uses the class logger.
			Logger logger = Logger.getLogger(loggerName);

			Handler[] handlers = logger.getHandlers();
			if(handlers != null)
			{
				for(Handler temp :handlers)
				{
					temp.setLevel(inlevel);
				}
			}

			logger.setLevel(Level.parse(level));

			// Reads the JDK Logger's private child list of weak references. Only direct children
			// receive the level, and children already collected return null and are skipped.
			Field field = Logger.class.getDeclaredField("kids");
			field.setAccessible(true);
			ArrayList list = (ArrayList) field.get(logger);
			if(list != null)
			{
				Iterator iter = list.iterator();
				while(iter.hasNext())
				{
					WeakReference ref = (WeakReference) iter.next();
					Logger kid = (Logger) ref.get();

					if(kid != null)
					{
						kid.setLevel(Level.parse(level));
					}
				}
			}
		}
		

		//update level in database
		Criteria cri = new Criteria(new Column("Logger","LOGGERNAME"),loggerList.toArray(new String[loggerList.size()]),com.adventnet.ds.query.QueryConstants.IN);
		// Matches only the three target names. A name with no row in the Logger table is not
		// updated.
		DataObject dobj = PersistenceHandler.persistence.get("Logger", cri);
		Iterator it = dobj.getRows("Logger");
		while(it.hasNext())
		{
			Row row = (Row)it.next();
			// Stores the level string exactly as passed, without normalising it.
			row.set("LOGGER_LEVEL",level);
			dobj.updateRow(row);
		}
		PersistenceHandler.persistence.update(dobj);

		logger.log(Level.INFO,"LogLevel is successfully updated to {0}",level);
	}

}
