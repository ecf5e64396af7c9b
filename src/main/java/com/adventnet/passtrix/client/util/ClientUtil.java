/*
 * Gathers static helpers for the server around a shared set of class-level flags: validation
 * regexes, HTML/SQL/regex escaping, mail sending from stored settings, password-policy checks,
 * readers and writers for files under the server's conf, agent and database folders, zip builders,
 * CSV exports of resources and passwords, and request-token checks. The static initializer sets
 * isWindows, isDemo and isKeystorePassEncrypted when the class loads. serverStatus sets the slave
 * and read-only flags that the matching getters return, so those getters read false until it has
 * run. Exports write attachments into an exportTemp folder through writeFiles; getExportZip zips
 * that folder with the CSV, and deleteExportTempFolder removes it. CreateAgentConf writes the
 * Agent.conf that CreateAgentZip packs, and createKeyConf or updateKeyStorage write the
 * manage_key.conf that getConfKeyPath, getConfKey and deleteKeyConf read.
 */
package com.adventnet.passtrix.client.util;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.ConsoleOut;
import com.adventnet.mfw.logging.LoggerUtil;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.MSPConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.MailTemplateConstants;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PasswordHandler;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ProcessUtil;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.client.PassTrixFilter;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.ed.PMPEncryptDecrypt;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.ActiveDirectoryUtil;
import com.adventnet.passtrix.utils.FOSUtils;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.restapi.utils.RestAPIUtils;
import com.adventnet.passtrix.statuscodes.APIStatusCodes;
import com.adventnet.passtrix.utils.PMPOfflineUtils;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URLEncoder;
import java.sql.ResultSet;
import java.text.CharacterIterator;
import java.text.SimpleDateFormat;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xbill.DNS.Address;
import org.xbill.DNS.DClass;
import org.xbill.DNS.ExtendedResolver;
import org.xbill.DNS.Message;
import org.xbill.DNS.Name;
import org.xbill.DNS.Record;
import org.xbill.DNS.Resolver;
import org.xbill.DNS.ReverseMap;
import org.xbill.DNS.Section;
import org.xbill.DNS.Type;

public class ClientUtil {

	/**
	 * These patterns are mostly used with validateInput, which needs the whole input to match. A
	 * trailing $ therefore adds nothing, a class ending in + needs at least one character, and a
	 * class ending in * also accepts the empty string.
	 */
	public static final String NMAP_CMD_PATT = "[a-zA-Z0-9_\\-\\.,:\\ =\\$]+";//[a-zA-Z0-9_\-\.,:\ =\$]+
	public static final String CREDENTIAL_PAT ="[a-zA-Z0-9_\\-\\.,\\ \\\\\\/@]*";
	public static final String GENERAL_NAME_PAT = "[a-zA-Z0-9_\\-\\.,\\ \\\\\\/@]*";
	/**
	 * Each octet alternative covers 0 to 255, so four dot-separated numbers up to 255 pass and an
	 * octet of 256 fails. A leading zero, as in 010, is still accepted by the [01]?\d\d? branch.
	 */
	public static final String IPADDRESS_PATTERN = "^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
	"([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
	"([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
	"([01]?\\d\\d?|2[0-4]\\d|25[0-5])$";
	public static final String USER_NAME_PAT = "[a-zA-Z0-9_\\-\\.,\\ ]*";//[a-zA-Z0-9_\-\.,\ ]*
	public static final String USER_NAME_PAT_NNULL = "[a-zA-Z0-9_\\-\\.,\\ ]+$";//[a-zA-Z0-9_\-\.,\ ]+$
	public static final String HOST_PAT = "[a-zA-Z0-9_\\-\\.,\\ ]+$";//[a-zA-Z0-9_\-\.,\ ]+$
	public static final String HOST_PAT_ENTER = "[a-zA-Z0-9_\\-\\.,\\ \\s]+$";
	public static final String HOST_PATOREMPTY = "[a-zA-Z0-9_\\-\\.]*";//[a-zA-Z0-9_\-\.]*
	public static final String ALPHANUMERICDOTDASH = "[a-zA-Z0-9_\\-\\.]+$";//[a-zA-Z0-9_\-\.]+$
	
	public static final String ALPHANUMERICDOTDASHCOMMA = "[a-zA-Z0-9_\\-\\.\\,]+$";
	/**
	 * Allows only letters, digits and underscore, with at least two characters and a letter or
	 * digit first and last: "ab" and "a_b" pass, while "a", "_ab" and "a-b" fail.
	 */
	public static final String ALPHANUMERICDASH = "[A-Za-z0-9][A-Za-z0-9_]*[A-Za-z0-9]$";
	public static final String ALPHANUMERICDOTDASHAT = "[a-zA-Z0-9_\\-\\.\\@]+$";
	public static final String NUM_NULL = "[0-9]*";
	public static final String NUM_NNULL = "[0-9]+$";//[0-9]+$
	public static final String NUM_ONLY = "[0-9]+";
	public static final String SCRIPT_PAT = "[^<&>\'/]+";// any characters except <, &, >, ' and /
	/**
	 * Case-insensitive. It needs a local part, an @ and a domain with at least one dot, because
	 * the label group ending in \. must occur once or more; a domain without a dot fails.
	 */
	public static final String MAIL_PAT = "(?i)[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\." +
               "[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?$";
	/**
	 * The OS patterns match their word anywhere in the value, ignoring case, so any OS name
	 * containing "windows" matches WINDOWS_PAT. WINDOWSXP_PAT and WINDOWSNT_PAT match those two
	 * letters anywhere, including inside longer words.
	 */
	public static final String WINDOWS_PAT = "(?i).*Windows.*";
	public static final String WINDOWSXP_PAT = "(?i).*XP.*";
	public static final String WINDOWSNT_PAT = "(?i).*NT.*";
	public static final String WINDOWS2000_PAT = "(?i).*2000.*";
	public static final String LINUX_PAT = "(?i).*Linux.*";
	public static final String LINUXREDHAT_PAT = "(?i).*Red Hat.*";
	public static final String LINUXDEBIAN_PAT = "(?i).*Debian.*";
	public static final String SOLARIS_PAT = "(?i).*Solaris.*";
	/**
	 * Captures two one-or-two-digit groups and a four-digit year without range checks, so
	 * "99/99/1234" still matches.
	 */
	public static final String DATE = "(\\d{1,2})/(\\d{1,2})/(\\d{4})";
	public static final String URL = "(?i)(http://|https://|ftp://|www\\.).*"; //(http://|https://|ftp://|www\.).*
    /**
     * Mutable shared statics with no synchronization. serverPort starts at 7272, the same default
     * that getServerPort falls back to.
     */
    public static String errorMsg="";
    public static String serverName="";
    public static int serverPort=7272;
	/**
	 * isBlackListed searches for this pattern rather than matching it whole, and it searches the
	 * lower-cased input. Any one alternative occurring anywhere in the text therefore flags the
	 * input.
	 */
	public static final String XSSPATTERN_STRING = "(?:\\b(?:(?:type\\b\\W*?\\b(?:text\\b\\W*?\\b(?:j(?:ava)?|ecma|vb)|application\\b\\W*?\\bx-(?:java|vb))script|c"
		                                          + "(?:opyparentfolder|reatetextrange)|get(?:special|parent)folder)\\b|on(?:(?:mo(?:use(?:o(?:ver|ut)|down|move|up)|ve)|key"
				                     			  + "(?:press|down|up)|c(?:hange|lick)|s(?:elec|ubmi)t|(?:un)?load|dragdrop|resize|focus|blur)\\b\\W*?=|abort"
	                                              + "\\b)|(?:l(?:owsrc\\b\\W*?\\b(?:(?:java|vb)script|shell)|ivescript)|(?:href|url)\\b\\W*?\\b(?:(?:java|vb)"
	                                              + "script|shell)|background-image|mocha):|(s|d|u)(?:(?:tyle\\b\\W*=.*\\bexpression\\b\\W*|ettimeout\\b\\W*?)"
                                                  + "\\(|(rc|ata|rl)\\b\\W*?\\b(?:(?:java|vb)script|shell|http|https):)|a(?:ctivexobject\\b|lert\\b\\W*?\\())|<(?:"
                                                  + "(?:body\\b.*?\\b(?:backgroun|onloa)d|input\\b.*?\\btype\\b\\W*?\\bimage|script)\\b|!\\[cdata\\[)|(?:\\.(?:"
                                                  + "(?:execscrip|addimpor)t|(?:fromcharcod|cooki)e|innerhtml)|\\@import)\\b)";
	/**
	 * The replication flags start false and serverStatus only ever sets them to true; nothing in
	 * this class clears them again while the JVM runs.
	 */
	public static boolean isSlave = false;
	public static boolean isMSSQLSlave = false;
	public static boolean isPGSQLSlave = false;
	public static boolean isSlaveServer = false;
	public static boolean isROServer = false;
	/**
	 * Set from the user.perf system property, but only when setUserPerf is called.
	 */
	public static boolean isUserPerf = false;
    /**
     * Read once when the class loads, so changing log.maildetails later has no effect. When true,
     * sendMail logs the subject and recipient list of each mail.
     */
    private static final boolean PRINTMAILLOG = Boolean.parseBoolean(System.getProperty("log.maildetails","false"));
	
	/**
	 * Set by the static initializer below. addDir, addPgsqlDir and CreateMasterConf read it to
	 * choose path separators and line breaks; CreateAPIZip uses its own local variable instead.
	 */
	public static boolean isWindows = false ;
	public static boolean isDemo = false ;
    public static boolean isKeystorePassEncrypted = false;

	public static String demoMessage = "This feature is not allowed in online demo." ;
	
	
	private static Logger log = Logger.getLogger(ClientUtil.class.getName());
	/**
	 * Runs once, on first use of the class. isWindows is set when os.name contains "windows" in
	 * any case, and isDemo only when demo.server is exactly "true". The keystore flag is then read
	 * from server.xml.
	 */
	static
	{
		String osname = System.getProperty("os.name");
		osname = osname.toLowerCase();
		if (osname.indexOf("windows") != -1) 
		{
			log.log(Level.INFO,"Running in windows");
			isWindows = true;
		}
		String demo = System.getProperty("demo.server");
		if(demo!=null && demo.equals("true"))
			isDemo = true;

        loadKeyStorePasswordState();
	}

    /**
     * Reads conf/server.xml under server.dir, or under server.home when server.dir is unset, and
     * takes keystorePassEncrypted from the first Connector. DOM getAttribute returns an empty
     * string rather than null for a missing attribute, so the loop stops on its first pass, and a
     * missing or non-"true" value gives false. Parse and I/O errors are printed and leave the flag
     * unchanged.
     */
    public static void loadKeyStorePasswordState() {
        FileInputStream fis= null;
        BufferedWriter writer=null;
        try {
            String homeDir = System.getProperty("server.dir");
            String serverHome = (homeDir == null ? System.getProperty("server.home"):homeDir);
            String filename = serverHome+File.separator+"conf"+File.separator+"server.xml";
            File file = new File(filename);
            fis = new FileInputStream(file);
            Document doc = SecurityUtil.getDocumentBuilder().parse(fis);
            Element root =doc.getDocumentElement();
            NodeList connList=root.getElementsByTagName("Connector");
            int connLength = connList.getLength();
            for(int i=0;i<connLength;i++)
            {
                Element connectorEle=(Element)connList.item(i);
                String clientAuth = connectorEle.getAttribute("keystorePassEncrypted");
                if (null != clientAuth) {
                    isKeystorePassEncrypted = Boolean.parseBoolean(clientAuth);
                    break;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally
        {
            try
            {
                if(fis!=null)
					fis.close();
                if( writer!=null )
					writer.close();
            }catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public static boolean validateInput(String patternStr,String inputString)
	{
	// Whole-string match that compiles the pattern on every call; a null input throws
	// NullPointerException.
	return Pattern.matches(patternStr,inputString);
	}
	/**
	 * Succeeds when the pattern occurs anywhere in the input, unlike validateInput: "[0-9]" finds
	 * the digit in "ab1", where a whole-string match would fail.
	 */
	public static boolean validateInputFind(String patternStr,String inputString)
	{
		  Pattern p = Pattern.compile(patternStr);
		  Matcher m = p.matcher(inputString);
	return m.find();
	}

	/**
	 * Counts how often c occurs in s by stepping one past each hit and stopping after the last
	 * occurrence: "a,b,,c" with ',' gives 3, and a string without c gives 0.
	 */
	public static int noOfOccurance(String s,char c)
	{
		int startIndex=0,count=0,temp;
		int lastIndex = s.lastIndexOf(c);

			while(s.indexOf(c,startIndex)!=-1)
			{
				startIndex = s.indexOf(c,startIndex);
				startIndex++;
				count++;
				temp=startIndex-1;
				if(temp==lastIndex)
				{
					break;
				}
			}

	return count;
	}

	/**
	 * Method to get the time in Hours and Mins
	 * @param timeInMins
	 * @return timeToReturn
	 */
	public static String[] getTimeInHrsAnsMin(Object timeInMins)
	{
		String[] timeToReturn=new String[2];
		// timeInMins must be a Long, or a ClassCastException is thrown. 135 minutes gives {"2",
		// "15"}, and 59 gives {"0", "59"}.
		Long time=(Long)timeInMins;
		Long timeInHrs=0l;
		Long timeInMin=0l;
		if(time!=0L){
			timeInHrs=time/60;
			timeInMin=time%60;
		}

		timeToReturn[0]=timeInHrs.toString();
		timeToReturn[1] = timeInMin.toString();
		log.log(Level.SEVERE," timeToReturn ",timeToReturn);
		return timeToReturn;
	}
	
	public static String encodeToHtml(String input)
	{
		if(input!=null)
		{
			// The ampersand is replaced first; done later, it would turn the entities produced
			// here into "&amp;lt;" and the like. Newlines become <br> and carriage returns are
			// dropped, so "a\r\nb" yields "a<br>b".
			input = input.replaceAll("&","&amp;");
			input = input.replaceAll("\"","&quot;");
			input = input.replaceAll("<","&lt;");
			input = input.replaceAll(">","&gt;");
			input = input.replaceAll("\n","<br>");
			input = input.replaceAll("\r","");
		}
		return input;
	}
	/**
	 * Escapes the same four characters as encodeToHtml but keeps line breaks. The dropdown
	 * placeholder "[Select]" comes back as null, so callers treat it as no value; null stays null.
	 */
	public static String encodeToHtmlAlone(String input)
	{
		if(input!=null && !input.equals("[Select]"))
		{
			input = input.replaceAll("&","&amp;");
			input = input.replaceAll("\"","&quot;");
			input = input.replaceAll("<","&lt;");
			input = input.replaceAll(">","&gt;");
		}
        else if(input!=null)
            return null;
		return input;
	}
	/**
	 * Reverses the four entities of encodeToHtmlAlone in the listed order; null stays null.
	 * ExportPasswords applies it to its accumulated custom values after decrypting each one.
	 */
	public static String decodeToHtmlAlone(String input)
	{
		if(input!=null)
		{
		     input = input.replaceAll("&amp;", "&");
		     input = input.replaceAll("&quot;", "\"");
		     input = input.replaceAll("&lt;", "<");
		     input = input.replaceAll("&gt;", ">");
		}
		return input;
	}


	/**
	 * True when at least one ActiveDirectoryInfo row exists; the row contents are not examined.
	 */
	public static boolean isADServerConfigured() throws Exception
	{
		DataObject dobj = PersistenceHandler.persistence.get("ActiveDirectoryInfo", (Criteria)null);
		if(dobj!=null && dobj.containsTable("ActiveDirectoryInfo"))
			return true;
		return false;
	}


	/**
	 * Mails through the first Ptrx_MailSettings row. With isReport true the mail is sent on the
	 * calling thread and the attachment deleted afterwards; otherwise a new thread sends the mail
	 * and deletes the attachment. Send errors are only printed, so true means the send was
	 * attempted or dispatched, not delivered. False comes only when the server is "NOTAPPLICABLE"
	 * or an exception escapes before dispatch, such as from getValidDevice. Exceptions while
	 * reading the settings propagate to the caller.
	 */
	public static boolean sendMail(String[] toAddress,String subject,String message,File file,String mimetype,boolean isReport) throws Exception{
		DataObject dobj2 = PersistenceHandler.getObjects("Ptrx_MailSettings",(Criteria)null);
		String mailServer = "";
		String port = "";
		String fromAddress="";
		String userName = "";
		String passWord = "";
		String sconnectype = "";
        // Stays 0 when no settings row exists. In that case the server, port and credentials
        // remain empty strings and the "NOTAPPLICABLE" check is skipped.
        Long mailSettingId = new Long(0);
        boolean isPMPAccount =false;
		if(dobj2.containsTable("Ptrx_MailSettings")){
		Row confRow = dobj2.getFirstRow("Ptrx_MailSettings");
		mailServer= (String)confRow.get("MAILSERVER");
        mailSettingId= (Long)confRow.get("MAILID");
		port=confRow.get("MAILPORT").toString();
		fromAddress=(String)confRow.get("SENDERMAIL");
		userName = (String)confRow.get("USERNAME");
		passWord=(String)confRow.get("PASSWORD");
        // The password is stored encrypted and is decrypted here only for the SMTP login.
        passWord = PMPAPI.getInstance().getPMPED().decryptPassword(passWord);
		sconnectype = PMPUtils.getSconnectType();
        isPMPAccount = PMPReportUtils.isPMPAccountForMail(mailSettingId);
		}
		// checks if mail settings is configured
		if(MSPUtil.isValid(mailServer))
		{
			if(mailServer.equals("NOTAPPLICABLE"))
			{
				log.info("Mail Server Settings Not Configured...");
				return false;
			}
		}
        // When the mail settings are linked to a stored account, that account's login name and
        // decrypted password replace the ones from the settings row. Each replacement happens only
        // if its table is present in the account data.
        if(isPMPAccount){
            Hashtable credetialDetails =PMPReportUtils.getMailSettingCredential(mailSettingId);
            DataObject accData = PersistenceHandler.getPassWordDetails((Long)credetialDetails.get("ACCOUNTID"));
            if(accData.containsTable("Ptrx_Account")){
                Row accDataRow = accData.getFirstRow("Ptrx_Account");
                userName= (String)accDataRow.get("LOGINNAME");
            }
            if(accData.containsTable("Ptrx_PassBasedAuthen")){
                Row passRow = accData.getFirstRow("Ptrx_PassBasedAuthen");
               passWord =(String)passRow.get("PASSWORD");
                passWord = PMPAPI.getInstance().getPMPED().decryptPassword(passWord);
            }
        }
		if(fromAddress==null)
		{
			fromAddress="admin@mailserver.example";
		}
		//sending the mail
		try{
           // The server name is replaced by what MSPUtil.getValidDevice returns for it and the
           // port. An exception here is caught below and makes the method return false.
           mailServer = MSPUtil.getValidDevice(mailServer, port);
           if(isReport)
           {
        	   try
            	{
            		SmtpMailer smtp = new SmtpMailer(mailServer,port,fromAddress,toAddress,subject,null,userName,passWord,sconnectype);
					if (PRINTMAILLOG && toAddress != null) {
						log.info("PMP_SERVER_SENT_MAIL :: Subject :: " + subject + " Recipients :: "
								+ Arrays.asList(toAddress));
					}
                	// An empty path is passed when there is no attachment.
                	if(file!=null){
                		smtp.sendMessage(message,file.getAbsolutePath(),mimetype);
                	}else{
                		log.info("Going to send mail");
                		smtp.sendMessage(message, "", mimetype);
                	}
            	}catch(Exception e){
            		e.printStackTrace();
            	}
           }
           else
           {
        	   // Copies the values into final locals so the anonymous Runnable can capture them.
        	   // The values are fixed at dispatch, and later changes by the caller do not reach
        	   // the thread.
        	   final String smtpMailServer  = mailServer;
        	   final String smtpPort = port;
        	   final String fromAdd = fromAddress;
        	   final String[] toAdd = toAddress;
        	   final String sub = subject;
        	   final String user = userName;
        	   final String password = passWord;
        	   final String connectType = sconnectype;
        	   final File attachFile = file;
        	   final String msg = message;
        	   final String mimeType = mimetype;
           new Thread(new Runnable()
           {
        	 public void run()
        	 {
        		 try
               	{
               		SmtpMailer smtp = new SmtpMailer(smtpMailServer,smtpPort,fromAdd,toAdd,sub,null,user,password,connectType);
					if (PRINTMAILLOG && toAdd != null) {
						log.info("PMP_SERVER_SENT_MAIL :: Subject :: " + sub + " Recipients :: "
								+ Arrays.asList(toAdd));
					}
                   	if(attachFile!=null){
                   		smtp.sendMessage(msg,attachFile.getAbsolutePath(),mimeType);
                   	}else{
                   		log.info("Going to send mail");
                   		smtp.sendMessage(msg, "", mimeType);
                   	}
               	}
        		 catch(Exception e)
        		{
        			e.printStackTrace();
        		}
        		 finally
        		{
        			// Deletes the attachment whether or not sending succeeded, so a caller must
        			// not reuse the file after a background send.
        			if(attachFile!=null)
        				attachFile.delete();
        		}
        	 }
           }).start();
           }
		}
		catch(Exception e){
			e.printStackTrace();
			return false;
		}
		// In the background mode the sending thread deletes the attachment once it is done.
		if(file!=null && isReport)
			file.delete();
		return true;
	}

	/**
	 * Report-mode send on the calling thread. Any exception, including one raised while reading
	 * the settings, is logged and returns false instead of propagating.
	 */
	public static boolean sendMail(String[] toAddress,String subject,String message,File file,String mimetype) {
		try {
			return sendMail(toAddress, subject, message, file, mimetype, true);
		} catch (Exception ex) {
			log.log(Level.SEVERE, "Exception occurred while sending mail \""
					+ subject + "\" to : " + toAddress, ex);
		}
		return false;
	}

    // checks whether FIPS (pkcs11 keystore) is enabled in server.xml
	public static boolean isFipsEnabled() throws Exception
    {
        boolean isFips = false;
        String home = System.getProperty("server.dir");
        if (home == null)
            home = System.getProperty("server.home");
        String record = null;
        String fileName = home + File.separator + "conf"
                + File.separator + "server.xml";
        FileReader fir = null;
        BufferedReader bis = null;
        try {
            File f = new File(fileName);
            fir = new FileReader(f);
            bis = new BufferedReader(fir);
            // Scans server.xml as plain text rather than XML. Any line holding exactly
            // keystoreType="pkcs11", with double quotes and no spaces around =, turns the flag on,
            // including commented-out lines. A read error is logged and yields false.
            while ((record = bis.readLine()) != null) {
                if (record.indexOf("keystoreType=\"pkcs11\"") > -1) {
                    isFips = true;
                }
            }
        } catch (IOException e) {
			log.log(Level.SEVERE,"Exception occurred in isFipsEnabled",e);
        }finally
        {
            if(bis != null)
            {
                try{
                    bis.close();
                }catch(IOException ioe)
                {
					log.log(Level.SEVERE,"IOException occurred in isFipsEnabled",ioe);
                }
            }
            if(fir != null)
            {
                try
                {
                    fir.close();
                }catch(IOException ioe)
                {
					log.log(Level.SEVERE,"IOException occurred in isFipsEnabled",ioe);
                }
            }
        }
        return isFips;
    }
	/**
	 * True whenever callVbs is set at all, even to "false"; only an absent property gives false.
	 */
	public static boolean checkVbsConfiguredSystemProp()
	{
		
		String isVbs = System.getProperty("callVbs");
		if(isVbs==null)
		{
		 return false;
		}
		else
		{
			return true;
		}
	}
	
	
	/**
	 * Same rule for checkAccLockOut_dotnet: the presence of the property decides, not its value.
	 */
	public static boolean checkAccLockOutConfiguredSystemProp()
	{
		
		String isVbs = System.getProperty("checkAccLockOut_dotnet");
		if(isVbs==null)
		{
		 return false;
		}
		else
		{
			return true;
		}
	}
	
		
    /**
     * Overwrites agent/Agent.conf under server.dir with one key=value pair per line. The server
     * name is the agent.Server_ip property or the local host name, replaced by the failover
     * COMMONIP when failover is configured. The agent key belongs to the organization in the
     * thread-local and gets the prefix "MSPOOO_" when an MSP administrator acts in another
     * organization. The user name is URL-encoded, and os is written as given. Returns false on an
     * I/O error, logged only at FINEST. CreateAgentZip packs this file, so this method must run
     * first.
     */
    public static boolean CreateAgentConf(String userName,int port,String os) throws Exception
    {
        String serverName = System.getProperty("agent.Server_ip",AuthUtil.getLocalHostName()).trim();
        if(FOSUtils.checkFOSConfiguredSystemProp()){
			Properties fosProp = FOSUtils.getFailoverServiceDetails();
			serverName = fosProp.getProperty("COMMONIP",serverName);
		}
		String orgId = MSPUtil.getOrgIdFromThreadLocal();
		String agentKey = OrganizationUtil.getAgentKeyForOrgId(orgId);
		if(MSPUtil.isMSPEnabled && MSPUtil.isMSPAdminOnOtherOrg())
		{
			agentKey = "MSPOOO_" + agentKey ; 
		}
		
		// Fixed intervals written for the agent: 60 for ScheduleInterval and 24 for
		// userAddScheduleInterval.
		String scheduleInterval = "60";
		String userAddScheduleInterval = "24";
        String home = System.getProperty("server.dir");
        try{
            String fileName = home + File.separator + "agent" + File.separator + "Agent.conf";
            BufferedWriter out = new BufferedWriter(new FileWriter(fileName));
            out.write("ServerName=" + serverName);
            out.write("\n");
            out.write("ServerPort=" + port);
			out.write("\n");
			out.write("ScheduleInterval=" + scheduleInterval);
			out.write("\n");
			out.write("userAddScheduleInterval=" + userAddScheduleInterval);
			out.write("\n");
			out.write("UserName=" + IAMEncoder.encodeURL(userName));
            out.write("\n");
            out.write("OSType=" + os);
			out.write("\n");
			out.write("OrgAgentKey=" + agentKey);
			out.write("\n");
			out.write("Version="+PersistenceHandler.getProductVersion());
            out.close();
            return true;
        }
        catch (IOException e){
            System.out.println("IOException:");
			log.log(Level.FINEST,e.getMessage(),e);
            return false;
        }
    }

    /**
     * Builds the agent download zip for os ("Windows", "WindowsDomain", "Linux", "HP UNIX" or
     * "Solaris") under webapps/PassTrix/agent and returns its file name. Returns "FAILURE" when
     * the edition lacks the feature or anything throws. For example, "Linux" with bitness "64"
     * gives LinuxAgent64-bit.zip, holding the 64bit PMPAgent plus the shared files. A bitness
     * other than "32" or "64" adds no binaries but keeps the 32-bit zip name. An unknown os leaves
     * removeDir null, so new File(null) throws and "FAILURE" is returned.
     */
    public static String CreateAgentZip(String os, String bitness) throws Exception {

        if (!Roles.FeatureRole.get("PasswordAgent").isEditionSupported()) {
            return "FAILURE";
        }
        ZipOutputStream out = null;
        try {
            String home = System.getProperty("server.dir");
            String removeDir = null;
            String zipFileName = null;
            String fileName = null;
            ArrayList files = new ArrayList();

            // Both Windows variants pack the same binaries and differ only in zip name and folder.
            if ("Windows".equals(os) || "WindowsDomain".equals(os)) {
                removeDir = home + File.separator + "webapps" + File.separator
                        + "PassTrix" + File.separator + "agent"
                        + File.separator + os + File.separator;

                if ("Windows".equals(os)) {
                    fileName = "WindowsAgent32-bit.zip";
                    if ("64".equals(bitness)) {
                        fileName = "WindowsAgent64-bit.zip";
                    }
                } else if ("WindowsDomain".equals(os)) {
                    fileName = "WindowsDomainAgent32-bit.zip";
                    if ("64".equals(bitness)) {
                        fileName = "WindowsDomainAgent64-bit.zip";
                    }
                }
                zipFileName = removeDir + fileName;

                if ("32".equals(bitness)) {
                    files.add(home + File.separator + "agent" + File.separator + "32bit" + File.separator + "PMPAgent.exe");
                    files.add(home + File.separator + "agent" + File.separator + "32bit" + File.separator + "AgentInstaller.exe");
                    files.add(home + File.separator + "agent" + File.separator + "32bit" + File.separator + "libeay32.dll");
                    files.add(home + File.separator + "agent" + File.separator + "32bit" + File.separator + "ssleay32.dll");
                }
                else if ("64".equals(bitness)) {
                    files.add(home + File.separator + "agent" + File.separator + "64bit" + File.separator + "PMPAgent.exe");
                    files.add(home + File.separator + "agent" + File.separator + "64bit" + File.separator + "AgentInstaller.exe");
                    files.add(home + File.separator + "agent" + File.separator + "64bit" + File.separator + "libeay32.dll");
                    files.add(home + File.separator + "agent" + File.separator + "64bit" + File.separator + "ssleay32.dll");
                }
                files.add(home + File.separator + "agent" + File.separator + "Agent.conf");
                files.add(home + File.separator + "agent" + File.separator + "ServerCer.cer");
                files.add(home + File.separator + "licenses" + File.separator + "LICENSE_OPENSSL.txt");
                files.add(home + File.separator + "agent" + File.separator + "README.txt");

            } else if ("Linux".equals(os)) {
                removeDir = home + File.separator + "webapps" + File.separator
                        + "PassTrix" + File.separator + "agent"
                        + File.separator + os + File.separator;
                fileName = "LinuxAgent32-bit.zip";
                if ("64".equals(bitness)) {
                    fileName = "LinuxAgent64-bit.zip";
                }
                zipFileName = removeDir + fileName;

                if ("32".equals(bitness)) {
                    files.add(home + File.separator + "agent" + File.separator + "32bit" + File.separator + "PMPAgent");
                } else if ("64".equals(bitness)) {
                    files.add(home + File.separator + "agent" + File.separator + "64bit" + File.separator + "PMPAgent");
                }
                files.add(home + File.separator + "agent" + File.separator + "Agent.conf");
                files.add(home + File.separator + "agent" + File.separator + "ServerCer.cer");
                files.add(home + File.separator + "agent" + File.separator + "pmpagent-service");
                files.add(home + File.separator + "agent" + File.separator + "installAgent-service.sh");
                files.add(home + File.separator + "agent" + File.separator + "README_LINUX.txt");

            } else if ("HP UNIX".equals(os)) {
                removeDir = home + File.separator + "webapps" + File.separator
                        + "PassTrix" + File.separator + "agent"
                        + File.separator + "hpux" + File.separator;

                fileName = "HPUXAgent.zip";
                zipFileName = removeDir + fileName;

                files.add(home + File.separator + "agent" + File.separator + "Agent.conf");
                files.add(home + File.separator + "agent" + File.separator + "ServerCer.cer");
                files.add(home + File.separator + "agent" + File.separator + "hpux" + File.separator + "PMPAgent");
                files.add(home + File.separator + "agent" + File.separator + "hpux" + File.separator + "pmpagt");
                files.add(home + File.separator + "agent" + File.separator + "hpux" + File.separator + "installAgent-service.sh");
                files.add(home + File.separator + "agent" + File.separator + "hpux" + File.separator + "changePassword.sh");
                files.add(home + File.separator + "agent" + File.separator + "hpux" + File.separator + "MonitorActivities.sh");
                files.add(home + File.separator + "agent" + File.separator + "hpux" + File.separator + "README.txt");
            } else if ("Solaris".equals(os)) {
                removeDir = home + File.separator + "webapps" + File.separator
                        + "PassTrix" + File.separator + "agent"
                        + File.separator + os + File.separator;
                fileName = "SolarisAgent.zip";
                zipFileName = removeDir + fileName;

                files.add(home + File.separator + "agent" + File.separator + "Agent.conf");
                files.add(home + File.separator + "agent" + File.separator + "ServerCer.cer");
                files.add(home + File.separator + "agent" + File.separator + "solaris" + File.separator + "PMPAgent");
                files.add(home + File.separator + "agent" + File.separator + "solaris" + File.separator + "pmpagent-service");
                files.add(home + File.separator + "agent" + File.separator + "solaris" + File.separator + "installAgent-service.sh");
                files.add(home + File.separator + "agent" + File.separator + "solaris" + File.separator + "changePassword.sh");
                files.add(home + File.separator + "agent" + File.separator + "solaris" + File.separator + "MonitorActivities.sh");
                files.add(home + File.separator + "agent" + File.separator + "solaris" + File.separator + "README.txt");
            }
            // The folder is created first because listFiles on a missing folder returns null. All
            // but the five newest existing files are then removed before the new zip is written,
            // so six files can be present afterwards.
            new File(removeDir).mkdirs();
            deleteOldFiles(removeDir, 5);
            byte[] buf = new byte[1024];
            // Writes a plain zip when encrypted export is off. Otherwise PrivacySettingUtil builds
            // a password-protected zip of the same files, keyed with the admin export password.
            if (!PrivacySettingUtil.isEncryptExportEnabled()) {
                out = new ZipOutputStream(new FileOutputStream(zipFileName));

                int size = files.size();
                for (int i = 0; i < size; i++) {

                    FileInputStream in = null;
                    try {
                        String file = (String) files.get(i);
                        in = new FileInputStream(file);
                        // Linux entries use "/" explicitly, while other systems use
                        // File.separator, which is "\" when the server runs on Windows. Either
                        // way, every file sits in one PMPAgent folder inside the archive.
                        if ("Linux".equals(os)) {
                            out.putNextEntry(new ZipEntry("PMPAgent/" + file.substring(file.lastIndexOf(File.separator) + 1)));
                        } else {
                            out.putNextEntry(new ZipEntry("PMPAgent" + File.separator + file.substring(file.lastIndexOf(File.separator) + 1)));
                        }
                        int len;
                        // Copies in 1 KB chunks. Each input is closed in finally even when the
                        // copy fails, and the failure then aborts the whole zip.
                        while ((len = in.read(buf)) > 0) {
                            out.write(buf, 0, len);
                        }
                        out.closeEntry();
                    } finally {
                        if (in != null) {
                            in.close();
                    	}
                	  }
              	}
            } else {
                ArrayList<File> filesToAdd = new ArrayList<File>();
                for (int i = 0; i < files.size(); i++) {
                    filesToAdd.add(new File((String) files.get(i)));
                }
                PrivacySettingUtil.getPwdProtectedZipFile(filesToAdd, PrivacySettingUtil.getAdminPasswordForEncryptedExport(), zipFileName, false);
            }
            return fileName;
        } catch (Exception e) {
			log.log(Level.FINEST,e.getMessage(),e);
            return "FAILURE";
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

	/**
	 * Deletes the older files in the mentioned folder and retains only specified number of files in the folder.
	 * Older files are deleted based on the time when the files were last modified
	 * @param backupDir The folder containing the files to be deleted.
	 * @param noOfFiles	The number of files to be retained.
	 * @return boolean based on method completed successfully or not
	 */
	public static boolean deleteOldFiles(String backupDir, int noOfFiles)
	{
		File directory = new File(backupDir);
		try
		{
			// listFiles returns null for a missing folder, so the sort throws; the catch logs it
			// and the method returns false.
			File[] fileArray = directory.listFiles();
			Arrays.sort(fileArray, new Comparator(){ //Sort the files in ascending order of last modified time
				public int compare (Object a, Object b) {
					long timeDiff = ((File)a).lastModified() - ((File)b).lastModified();
					if (timeDiff > 0){
						return 1;
						}
					else if (timeDiff < 0){
						return -1;
						}
					return 0;
					}
				});
  			int size = fileArray.length;
	    	// Files are sorted oldest first, and the first (size minus noOfFiles) are deleted:
	    	// with 8 files and noOfFiles 5, indexes 0 to 2 go. Subfolders count as entries and are
	    	// removed only when empty.
	    	for (int i = 0; (noOfFiles < size) && (i < (size - noOfFiles)); i++)
			{ /*
			  ** This for loop is executed only when the number of files to delete is greater than 0.
			  ** Condition 'noOfFiles < size' tells whether there are less files in directory than needed to be retained
			  */
	    		if(fileArray[i].exists()) //delete the oldest files first. Retain only 'noOfFiles' in the directory.
	   			{
	   				log.log(Level.FINE, "Deleting a backup file {0}  : Status : {1}", new Object[]{fileArray[i].toString(),fileArray[i].delete()});
				}
	    	}
	   }
	   catch(Exception e)
	   {
		log.log(Level.FINEST,e.getMessage(),e);
		log.log(Level.SEVERE,"Exception occurred while deleting older backup files - Expception {0}",new Object[]{e});
		   return false;
	   }
	   return true;
	}

	/** When the server was started (milliseconds), set by PassTrixService.start; null before. */
	public static Long serverStartTime;

	public static String validatePassword(String password,String rule,String accountName)
	{
		// Resolves the named policy to its id and applies the id-based checks.
		Long policyId = PMPUtils.getPolicyId(rule);
		return validatePassword(password,policyId,accountName);
	}

	/**
	 * Returns "SUCCESS" or the localized message of the first failing rule. Checks run in this
	 * order: length, mixed case and case counts, first letter, special-character count, forbidden
	 * characters, the number/special combinations, and finally the login name. Rules come from the
	 * policy's AaaPasswordRule and Ptrx_PasswordRule rows; NUMBERS and SPLCHAR hold "true",
	 * "false" or "none". Any exception, such as a missing rule row or a null password, returns the
	 * policy-error message instead.
	 */
	public static String validatePassword(String password,Long policyId,String accountName)
	{
		Row pRule = null;
		Row pRule1 = null;
		boolean allowNumber = false;
		boolean isSpl = false;
		try{
		pRule = PersistenceHandler.getRuleDO(policyId).getRow("AaaPasswordRule");
		pRule1 = PersistenceHandler.getRuleDO(policyId).getRow("Ptrx_PasswordRule");
		
		int minlength = (Integer) pRule.get("MIN_LENGTH");
		int maxLength = (Integer) pRule.get("MAX_LENGTH");
		int noOfSpl = (Integer) pRule.get("NUMOF_SPLCHAR");

		boolean mixedCase = (Boolean) pRule.get("REQ_MIXEDCASE");
		boolean beginChar = (Boolean) pRule.get("BEGINWITH_LETTER");
		boolean loginNameAsPass = (Boolean) pRule.get("LOGINNAME_INDEPNDT");

		String number = (String) pRule1.get("NUMBERS");
		String reqSpl = (String) pRule1.get("SPLCHAR");
		String notReqChars = (String) pRule1.get("REQNOTCHARS");
		int noOfLower = (Integer) pRule1.get("NUMOFLOWERCASE");
		int noOfUpper = (Integer) pRule1.get("NUMOFUPPERCASE");
		int noOfNumber = (Integer) pRule1.get("NUMOFNUMERAL");

		CharacterIterator iter = new StringCharacterIterator(password);

		// A NUMBERS or SPLCHAR value other than "false" first marks digits or specials as allowed.
		// Both flags are narrowed further down.
		if(!number.equals("false")){
		   allowNumber=true;
		}
		if(!reqSpl.equals("false")){
		   isSpl=true;
		}
		int passwordLength = 0;

		int specCharCount = 0;
		passwordLength = password.length();

		// Example: with MIN_LENGTH 8, "abc12" (length 5) returns the minimum-length message with 8
		// appended.
		if(passwordLength<minlength)
			return I18NUtil.getMsg("java.ClientUtil.Minimum_length_must_be")+minlength;
		else if(passwordLength>maxLength)
			return I18NUtil.getMsg("java.ClientUtil.Maximum_length_allowed_is")+maxLength;

		// Case counts apply only when mixed case is required, and each runs over the whole
		// password through the shared iterator. "Abcd1" gives lower 3 and upper 1, so with
		// NUMOFUPPERCASE 2 the uppercase-count message is returned.
		if (mixedCase) {
			int lowerCount = 0;
			for (char ch = iter.first(); ch != CharacterIterator.DONE; ch = iter.next()) {
				String c = String.valueOf(ch);

				Pattern pat1 = Pattern.compile("[a-z]");
				Matcher match1= pat1.matcher(c);
				if(match1.find())
					lowerCount++;
			}

			int upperCount = 0;
			for (char ch = iter.first(); ch != CharacterIterator.DONE; ch = iter.next()) {
				String c = String.valueOf(ch);

				Pattern pat2 = Pattern.compile("[A-Z]");
				Matcher match2= pat2.matcher(c);
				if(match2.find())
					upperCount++;
			}

			if( lowerCount <= 0 || upperCount <= 0)
				return I18NUtil.getMsg("java.ClientUtil.Password_must_have_mixed_case");
			else if(upperCount<noOfUpper)
				return I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.ClientUtil.Password_should_contain_noOfMix_uppercase",new String[]{""+noOfUpper});
			else if(lowerCount<noOfLower)
				return I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.ClientUtil.Password_should_contain_noOfMix_lowercase",new String[]{""+noOfLower});
		}

		// Only an ASCII letter counts as a first letter, so "1abc" and "éabc" fail when
		// BEGINWITH_LETTER is set.
		Pattern pat=Pattern.compile("^[a-zA-Z]");
		Matcher match=pat.matcher(password);
		if(beginChar){
			if(!match.find())
				return I18NUtil.getMsg("java.ClientUtil.Password_should_begin_with_an");
		}
		int numCount=0;
		for (char ch = iter.first(); ch != CharacterIterator.DONE; ch = iter.next()) {
			String c = String.valueOf(ch);
			 Pattern pat2 = Pattern.compile("[0-9]");
			 Matcher match2= pat2.matcher(c);
			 if(match2.find())
				 numCount++;
		}

		// From here on, allowNumber means "digits are allowed and at least one is present", which
		// the number rules below rely on.
		if(allowNumber)
		{
			if(numCount==0)
			{
				allowNumber=false;
			}
			else
			{
				allowNumber=true;
			}
		}

		for (char ch = iter.first(); ch != CharacterIterator.DONE; ch = iter.next()) {
			String c = String.valueOf(ch);

			 // Each character is tested on its own, so only the single-character alternatives
			 // count. Punctuation such as . @ + $ # % & * ! - / ~ ' ( ) , : ; < = > ? [ ^ _ { }
			 // adds one each, while letters, digits and spaces add nothing. Example: "a.b_c!"
			 // counts 3.
			 pat=Pattern.compile("\\.|\\@|\\+|\\$|\\#|\\%|\\&|\\*|\\@|\\!|\\-|\\/|\\~|\\x00-\\x7F|\\'|\\(|\\)|\\,|\\.|\\:|\\;|\\<|\\=|\\>|\\?|\\[|\\|\\]|\\^|\\_|\\{|\\}|\\|\\x00-\\x1F\\x7F");
				match=pat.matcher(c);

				if(match.find())
				{
					specCharCount++;
				}	
		}

		// With SPLCHAR "true", at least NUMOF_SPLCHAR specials are required. With "none", isSpl is
		// cleared when the password has none, so the combined rule below can ask for a digit or a
		// special instead.
		if(reqSpl.equals("true"))
		{
			if(specCharCount<noOfSpl)
				return I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.ClientUtil.Password_should_contain_noOfSpl_special",new String[]{""+noOfSpl});
		}
		else if(reqSpl.equals("none"))
		{
			if(specCharCount<1)
			{
				isSpl=false;
			}
		}

        // Any single character of REQNOTCHARS found in the password fails the check, and the
        // message lists the whole set: with "#%" forbidden, "ab%c" fails.
        if(notReqChars!= null && !notReqChars.equals("")){
            StringCharacterIterator sci = new StringCharacterIterator(notReqChars);
            for (char c = sci.first(); c != StringCharacterIterator.DONE; c = sci.next())
            {
                if(password.indexOf(c) > -1){
                    return I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.ClientUtil.Password_must_not_have",new String[]{""+notReqChars});
                }
            }
        }

		// NUMBERS "true" needs at least NUMOFNUMERAL digits and at least one digit. "none" with
		// SPLCHAR "none" needs a digit or a special; "none" with "false" needs a digit; "false"
		// with "none" needs a special. Other combinations add no rule here.
		if(number.equals("true"))
		{
			if(numCount<noOfNumber)
				return I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.ClientUtil.Password_should_contain_noOfNum_number",new String[]{""+noOfNumber});
			else if(!allowNumber)
				return I18NUtil.getMsg("java.ClientUtil.Password_should_have_atleast_one");
		}
		else if(number.equals("none") && reqSpl.equals("none"))
		{
			if(!allowNumber && !isSpl)
				return I18NUtil.getMsg("java.ClientUtil.Password_should_have_atleast_one");
		}
		else if(number.equals("none") && reqSpl.equals("false"))
		{
			if(!allowNumber)
				return I18NUtil.getMsg("java.ClientUtil.Password_should_have_atleast_one");
		}
		else if(number.equals("false") && reqSpl.equals("none"))
		{
			 if(!isSpl)
				return I18NUtil.getMsg("java.ClientUtil.Password_should_contain_one_special");
		}

		// Case-insensitive substring test, so account "Admin" rejects "myADMIN1". A null
		// accountName skips the check.
		if(loginNameAsPass) {
				if(accountName != null && (password.toLowerCase().indexOf(accountName.toLowerCase())!= -1) ) {
					return I18NUtil.getMsg("java.ClientUtil.Password_can_not_contain_login");
				 }
		}
		}catch(Exception e)
		{
			log.log(Level.WARNING,"",e);
			return I18NUtil.getMsg("java.ClientUtil.Error_in_validating_password_policy");
		}
		return "SUCCESS";
	}
	
	/**
	 * Validates the password as validatePassword does and gives the API result: the status, the
	 * message and the status code of the rule that failed (20000 when none did).
	 */
	public static org.json.JSONObject validatePasswordWithStatusCode(String password, Long policyId, String accountName)
	{
		String message = validatePassword(password, policyId, accountName);
		if ("SUCCESS".equals(message)) {
			return RestAPIUtils.getResultJSONObject(true, APIStatusCodes.SUCCESS, message);
		}
		// Stays EXCEPTION when the message matches no entry or the rule rows cannot be read.
		int code = APIStatusCodes.EXCEPTION;
		try {
			Row rule = PersistenceHandler.getRuleDO(policyId).getRow("AaaPasswordRule");
			Row rule1 = PersistenceHandler.getRuleDO(policyId).getRow("Ptrx_PasswordRule");
			// the messages of validatePassword, each with the status code of its rule
			Object[][] codes = {
				{I18NUtil.getMsg("java.ClientUtil.Minimum_length_must_be") + rule.get("MIN_LENGTH"), APIStatusCodes.PASSWORD_MIN_CHARACTER_LIMIT},
				{I18NUtil.getMsg("java.ClientUtil.Maximum_length_allowed_is") + rule.get("MAX_LENGTH"), APIStatusCodes.PASSWORD_MAX_CHARACTER_LIMIT},
				{I18NUtil.getMsg("java.ClientUtil.Password_must_have_mixed_case"), APIStatusCodes.PASSWORD_MIXED_CHARACTER},
				{I18NUtil.getMsg("java.ClientUtil.Password_should_contain_noOfMix_uppercase", new String[]{"" + rule1.get("NUMOFUPPERCASE")}), APIStatusCodes.PASSWORD_MIXED_UPPERCASE},
				{I18NUtil.getMsg("java.ClientUtil.Password_should_contain_noOfMix_lowercase", new String[]{"" + rule1.get("NUMOFLOWERCASE")}), APIStatusCodes.PASSWORD_MIXED_LOWERCASE},
				{I18NUtil.getMsg("java.ClientUtil.Password_should_begin_with_an"), APIStatusCodes.PASSWORD_BEGINWITH_ALPHABET},
				{I18NUtil.getMsg("java.ClientUtil.Password_should_contain_noOfSpl_special", new String[]{"" + rule.get("NUMOF_SPLCHAR")}), APIStatusCodes.PASSWORD_MIN_ONE_SPECIALCHAR},
				{I18NUtil.getMsg("java.ClientUtil.Password_must_not_have", new String[]{"" + rule1.get("REQNOTCHARS")}), APIStatusCodes.PASSWORD_CONTAIN_SPECIALCHAR},
				{I18NUtil.getMsg("java.ClientUtil.Password_should_contain_noOfNum_number", new String[]{"" + rule1.get("NUMOFNUMERAL")}), APIStatusCodes.PASSWORD_NUMBER_LIMIT},
				{I18NUtil.getMsg("java.ClientUtil.Password_should_have_atleast_one"), APIStatusCodes.PASSWORD_MIN_ONE_NUMBER},
				{I18NUtil.getMsg("java.ClientUtil.Password_should_contain_one_special"), APIStatusCodes.PASSWORD_MIN_ONE_SPECIALCHAR},
				{I18NUtil.getMsg("java.ClientUtil.Password_can_not_contain_login"), APIStatusCodes.PASSWORD_CANNOT_CONTAIN_LOGINNAME}};
			// The table rebuilds each message of the three-argument validatePassword from the same
			// rule rows and maps the first exact match to its status code. Both special-character
			// messages share PASSWORD_MIN_ONE_SPECIALCHAR. A message built differently from its
			// table entry finds no match and keeps EXCEPTION.
			for (Object[] c : codes) {
				if (message.equals(c[0])) {
					code = (Integer) c[1];
					break;
				}
			}
		} catch (Exception e) {
			log.log(Level.FINE, e.getMessage(), e);
		}
		return RestAPIUtils.getResultJSONObject(false, code, message);
	}

	/**
	 * Checks password history before the policy. When the policy keeps N old passwords, the
	 * account's last N are compared by exact string equality, and a match returns the reuse
	 * message with N. With a null accountId or no history, only the policy checks run. Any
	 * exception returns the policy-error message.
	 */
	public static String validatePassword(String password,Long policyId, String accountName, Long accountId)
	{
		try {
			int noOfOldPasswordsAllowed = ResourceUtils.getAllowedNoOfPasswords(policyId);
            boolean isReuse = false;
			if(noOfOldPasswordsAllowed>0) {
                ArrayList oldPasswords = ResourceUtils.getOldPasswords(accountId,noOfOldPasswordsAllowed);
                if(oldPasswords!= null && !oldPasswords.isEmpty() && accountId != null)
                {
                    for(int i=0;i<oldPasswords.size();i++)
                    {
                        if(password.equals(oldPasswords.get(i).toString()))
                        {
                            isReuse = true;
                            break;
                        }
                    }
                }
                if(isReuse){
				return I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.ClientUtil.Password_cannot_be_same_as",new String[]{""+noOfOldPasswordsAllowed});
                }
			}
			return validatePassword(password,policyId,accountName);

		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			return I18NUtil.getMsg("java.ClientUtil.Error_in_validating_password_policy");
		}
		
	}

	/**
	 * Reads the PAM modules of the AaaService named "System". The first row named "Authenticator"
	 * or "LDAPAuthenticator", in iteration order, decides, and only the latter gives true. No such
	 * row gives false.
	 */
	public static boolean isLDAPEnabled() throws Exception
	{
		String eblStr = null;
		ArrayList list = new ArrayList();
		list.add("AaaPamModule");
		list.add("AaaPamConf");
		list.add("AaaService");

		Criteria criteria = new Criteria(new Column("AaaService","NAME"),"System",0);
		DataObject daob = PersistenceHandler.persistence.get (list, criteria);
		Iterator iter = daob.getRows("AaaPamModule");

		while(iter.hasNext())
		{
		 Row reqRow = (Row) iter.next();

		if( reqRow.get("NAME").equals("Authenticator"))
		{
		 eblStr = "AAA";
		 break;
		}
		else if( reqRow.get("NAME").equals("LDAPAuthenticator") )
		{
			eblStr = "LDAP";
			break;
		}
		}
		if("LDAP".equals(eblStr))
		  return true;
		else
		return false;
	}
	/**
	 * Passing null account and resource ids makes the full version delete any stored mail
	 * credential link.
	 */
	public static boolean mailServerSettings(String mailServer,String port,String userName,String passWord,String defaultFrom,String needAuth,String accessUrl, String sconnectype) throws Exception
	{
		return mailServerSettings(mailServer,port,userName,passWord,defaultFrom,needAuth,accessUrl,sconnectype,null,null);
	}
	/**
	 * Saves the SMTP settings, updating the first Ptrx_MailSettings row or adding one. The port
	 * must be digits and the server letters, digits, _ - . or commas; otherwise false is returned
	 * without saving. With needAuth null, the user name and password are cleared. All four
	 * connection columns are reset to "false" and the one named by sconnectype is set to "true".
	 * The access URL is then rewritten and the stored-account link set or deleted. Any exception
	 * is printed and gives false.
	 */
	public static boolean mailServerSettings(String mailServer,String port,String userName,String passWord,String defaultFrom,String needAuth,String accessUrl, String sconnectype, Long accId, Long resId) throws Exception
	{
		try{
			if(!validateInput(NUM_NNULL, port) || !validateInput(ALPHANUMERICDOTDASHCOMMA,mailServer))
			{
				return false;
			}
			DataObject dobj = PersistenceHandler.getTable("Ptrx_MailSettings");
			if(dobj.containsTable("Ptrx_MailSettings")){
				Row confRow = dobj.getFirstRow("Ptrx_MailSettings");
				confRow.set("MAILSERVER", mailServer);
				confRow.set("MAILPORT",port);
				if( needAuth != null ) {
					confRow.set("USERNAME",userName);
					// A value of ten asterisks keeps the stored encrypted password unchanged; any
					// other value is encrypted and replaces it.
					if(!"**********".equals(passWord))
					{
						confRow.set("PASSWORD",PMPAPI.getInstance().getPMPED().encryptPassword(passWord));
                    }
				}
				else {
					confRow.set("USERNAME",null);
					confRow.set("PASSWORD",null);
					}
					confRow.set("SENDERMAIL",defaultFrom);
					confRow.set("TLS", "false");
					confRow.set("TLSIFAVAIL", "false");
					confRow.set("SSL", "false");
					confRow.set("NEVER", "false");
					confRow.set(sconnectype, "true");
					dobj.updateRow(confRow);
					PersistenceHandler.persistence.update(dobj);
				}
				else{
					dobj = PersistenceHandler.getNewDO();
					Row mailRow = new Row("Ptrx_MailSettings");
					mailRow.set("MAILSERVER", mailServer);
					mailRow.set("MAILPORT", port);
					if( needAuth != null ) {
						mailRow.set("USERNAME",userName);
						mailRow.set("PASSWORD",PMPAPI.getInstance().getPMPED().encryptPassword(passWord));
					}
					else {
						mailRow.set("USERNAME", null);
						mailRow.set("PASSWORD", null);
					}
					mailRow.set("SENDERMAIL",defaultFrom);
					mailRow.set("TLS", "false");
					mailRow.set("TLSIFAVAIL", "false");
					mailRow.set("SSL", "false");
					mailRow.set("NEVER", "false");
					mailRow.set(sconnectype, "true");
					dobj.addRow(mailRow);
					PersistenceHandler.persistence.add(dobj);
				}
				updateAccessUrl(accessUrl);
                // When both ids are set, the mail settings are linked to that resource account,
                // which sendMail then uses for login; otherwise any link is removed.
                if(resId !=null && accId !=null)
                {
                    Long mailSettingId= PMPReportUtils.getMailSettingId(mailServer);
                    PMPReportUtils.setMailAuthCredential(mailSettingId,resId,accId);
                }
                else
                {
                    Long mailSettingId= PMPReportUtils.getMailSettingId(mailServer);
                 PMPReportUtils.deleteMailAuthCredential(mailSettingId);
                }
			return true;
		}
		catch(Exception e)
		{
		 e.printStackTrace();
		}
		return false;
	}

	/** The host name of the server's access URL (null when it cannot be read). */
	public static String getHostFromAccessUrl()
	{
		try
		{
			return new java.net.URI(PersistenceHandler.getAccessURL()).getHost();
		}
		catch(Exception e)
		{
			return null;
		}
	}

	/**
	 * Replaces the ACCESSURL row by deleting and re-inserting it under USERID 1. With MSP on, the
	 * key listed among the MSP configuration keys, and a non-MSP organization in the thread, the
	 * key gets the organization id appended: org "5" uses "ACCESSURL_5".
	 */
	public static void updateAccessUrl(String accessUrl) throws Exception
	{
		String key = "ACCESSURL";
		List confKeysList =  Arrays.asList(MSPConstants.mspConfKeys);
		if( MSPUtil.isMSPEnabled && confKeysList.contains(key) && ! MSPUtil.isMSPOrgInThread())
    	{
			String orgId = MSPUtil.getOrgIdFromThreadLocal(); 
			key = key + "_"+orgId;
    	}
		
		Criteria cr = new Criteria(new Column("Ptrx_Configuration","CONFKEY"),key, 0);
		PersistenceHandler.delete(cr);
		DataObject d=PersistenceHandler.getNewDO();
		Row r = new Row("Ptrx_Configuration");
		r.set("USERID",new Long(1));
		r.set("CONFKEY",key);
		r.set("CONFVALUE",accessUrl);
		d.addRow(r);
		PersistenceHandler.update(d);
	}

	/**
	 * Builds the resource export as CRLF-separated text. It starts with a localized header, with
	 * resource custom labels inserted and account labels appended, then adds one line per account
	 * of the resources the user can see: all of them for a super admin, only owned ones otherwise.
	 * Custom fields come in fixed slots: 9 text, 4 number, 4 date and 3 secure text. File slots
	 * add no column and only mark attachments written to exportTemp. Passwords are masked unless
	 * every export condition holds. Any exception during the query or row loop returns "FAILURE".
	 */
	public static String ExportResources(long userId) throws Exception
	{
		String Res ="";
		boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
		HashMap hash = UserDefinedFields.getCustomFieldLabels("Ptrx_ResCustAtri",false);//fields for resources
		HashMap hash1 = UserDefinedFields.getCustomFieldLabels("Ptrx_AccountCustomAttribute",false);//fields for accounts
		String CustLabels = "";
		String CustAccLabels = "";
		HashMap<String, String> labelHash = new HashMap<String, String>();
		Boolean isCertExportEnabled = PMPOfflineUtils.isCertExportEnabled(userId);
		 // File fields add no header column; they only mark which attachments are exported.
		 for(int i=1; i<=4; i++){
			 String label=(String)hash.get("labelname_file" + i);
			 String acclabel = (String)hash1.get("labelname_file" + i);
			 if(acclabel != null && !acclabel.trim().equals("")){
				 labelHash.put("ACC_COLUMN_FILE"+i,"true");
			 }
			 if(label != null && !label.trim().equals("")){
				 labelHash.put("COLUMN_FILE"+i,"true");
			 }
		 }
		 // The slot order here (text, number, date, secure text, with resource and account labels
		 // kept apart) is the order the value loops below follow. That keeps header and values
		 // aligned, so change both together.
		 for(int i=1; i<=9; i++){
			 String label=(String)hash.get("labelname_char" + i);
			 String acclabel = (String)hash1.get("labelname_char" + i);
				
			 if(acclabel != null && !acclabel.trim().equals("")){
				 CustAccLabels += ("," + acclabel);
				 labelHash.put("ACC_COLUMN_CHAR"+i,"true");
			 }
			 if(label != null && !label.trim().equals("")){
				 CustLabels += ("," + label);
				 labelHash.put("COLUMN_CHAR"+i,"true");
			 }
		 }
		 for(int i=1; i<=4; i++){
			 String label=(String)hash.get("labelname_long" + i);
			 String acclabel = (String)hash1.get("labelname_long" + i);
		     if(acclabel != null && !acclabel.trim().equals("")){
		    	 CustAccLabels += ("," + acclabel);
		    	 labelHash.put("ACC_COLUMN_LONG"+i,"true");
		     }
		     if(label != null && !label.trim().equals("")){
		    	 CustLabels += ("," + label);
				 labelHash.put("COLUMN_LONG"+i,"true");
		     }
		 }
		 for(int i=1; i<=4; i++){
			 String label=(String)hash.get("labelname_date" + i);
			 String acclabel = (String)hash1.get("labelname_date" + i);
			 if(acclabel != null && !acclabel.trim().equals("")){
				 CustAccLabels += ("," + acclabel);
				 labelHash.put("ACC_COLUMN_DATE"+i,"true");
			 }
			 if(label != null && !label.trim().equals("")){
				 CustLabels += ("," + label);
				 labelHash.put("COLUMN_DATE"+i,"true");
			 }
		 }
		 for(int i=1; i<=3; i++){
			 String label=(String)hash.get("labelname_schar" + i);
			 String acclabel = (String)hash1.get("labelname_schar" + i);
			 if(acclabel != null && !acclabel.trim().equals("")){
				 CustAccLabels += ("," + acclabel);
				 labelHash.put("ACC_COLUMN_SCHAR"+i,"true");
			 }
			 if(label != null && !label.trim().equals("")){
				 CustLabels += ("," + label);
				 labelHash.put("COLUMN_SCHAR"+i,"true");
			 }
		 }
		 // Resource custom labels go into the middle of the localized header through its
		 // placeholder, and account labels go at its end. This matches where CustValues and
		 // AccCustValues sit in each row.
		 Res = I18N.getMsg("java.ClientUtil.Resource_NameDNS_NameDescriptionDepartmentLocationOS_TypeResource_URLCustLabelsUser",new Object[]{CustLabels})+CustAccLabels+"\r\n";
		try{
         Table baseTable = new Table("Ptrx_Resource");
         SelectQuery query = new SelectQueryImpl(baseTable);
         Column confColumn = new Column("Ptrx_Account","ACCOUNTID");
         query.addSelectColumn(confColumn);
         query.addSelectColumn(new Column("Ptrx_Account","*"));
         query.addSelectColumn(new Column("Ptrx_Resource","*"));
         query.addSelectColumn(new Column("Ptrx_ResourceSystem","*"));
         query.addSelectColumn(new Column("Ptrx_ResourceSystemMembers","*"));
         query.addSelectColumn(new Column("Ptrx_PassBasedAuthen","PASSWDID"));
         query.addSelectColumn(new Column("Ptrx_PassBasedAuthen","PASSWORD"));
         query.addSelectColumn(new Column("Ptrx_Password","PASSWDID"));
         query.addSelectColumn(new Column("Ptrx_Password","DESCRIPTION"));
         // Non-super-admins join Ptrx_Owner and filter on their user id, so only resources they
         // own are exported.
         if(!isSuperAdmin)
         {
         query.addSelectColumn(new Column("Ptrx_Owner","RESOURCEID"));
         query.addSelectColumn(new Column("Ptrx_Owner","USERID"));
         }

         Join join = new Join("Ptrx_Resource","Ptrx_Account",new String[] {"RESOURCEID"},new String[] {"RESOURCEID"},2);
         query.addJoin(join);
         join = new Join("Ptrx_Resource","Ptrx_ResourceSystemMembers",new String[] {"RESOURCEID"},new String[] {"RESOURCEID"},2);
         query.addJoin(join);
         join = new Join("Ptrx_ResourceSystemMembers", "Ptrx_ResourceSystem",new String[] {"OSID"},new String[] {"OSID"},2);
         query.addJoin(join);
         if(!isSuperAdmin)
         {
         join = new Join("Ptrx_Resource","Ptrx_Owner",new String[] {"RESOURCEID"},new String[] {"RESOURCEID"},2);
         query.addJoin(join);
         }
         join = new Join("Ptrx_Account","Ptrx_PassBasedAuthen",new String[] {"PASSWDID"},new String[] {"PASSWDID"},2);
         query.addJoin(join);
         join = new Join("Ptrx_PassBasedAuthen","Ptrx_Password",new String[] {"PASSWDID"},new String[] {"PASSWDID"},2);
         query.addJoin(join);
         // The certificate table is joined only when the user may export certificates, and
         // certificate rows are read below only in that case.
         if(isCertExportEnabled)
         {
	         join = new Join("Ptrx_CertBasedAuthen","Ptrx_Password",new String[] {"PASSWDID"},new String[] {"PASSWDID"},2);
	         query.addJoin(join);
         }
         if(!isSuperAdmin)
         {
         Criteria criteria = new Criteria(new Column("Ptrx_Owner","USERID"),new Long(userId),0);
         query.setCriteria(criteria);
         }
         DataObject dob =  PersistenceHandler.persistence.get(query);

         Iterator it = dob.getRows("Ptrx_Account");
         PMPUserUtil.getUserRole(userId);

		 while(it.hasNext())
         {
        	 Row rw = (Row)it.next();
        	 String account = (String)rw.get("LOGINNAME");
        	 Long accountId = (Long)rw.get("ACCOUNTID");
         	Row rw1 = dob.getRow("Ptrx_Resource",rw);
         	Row rw4 = dob.getRow("Ptrx_ResourceSystemMembers",rw1);
            Row rw5 = dob.getRow("Ptrx_ResourceSystem",rw4);
        	Row rw2 = dob.getRow("Ptrx_PassBasedAuthen",rw);
         	Row rw3 = dob.getRow("Ptrx_Password",rw2);
         	String resource = (String)rw1.get("RESOURCENAME");
         	String dns = (String)rw1.get("IPADDRESS");
         	String dept = (String)rw1.get("DEPARTMENT");
         	String location = (String)rw1.get("LOCATION");
         	String resourceURL = (String)rw1.get("RESOURCEURL");
         	String desc = (String)rw1.get("RESOURCEDESC");
         	String password = (String)rw2.get("PASSWORD");
		 	Long resourceId = (Long)rw1.get("RESOURCEID");
             password = PMPAPI.getInstance().getPMPED().decryptPassword(password);
        	Long passwdId = (Long)rw2.get("PASSWDID");
            String osType = (String)rw5.get("OPERATINGSYSTEM");
            boolean isResourceExportNotAllowed =false;
            long osId = PersistenceHandler.getOsId(osType);
            ArrayList autoLogon = PMPUtils.getAutoLogonHelper(osId);
            boolean isIncludePasswords = PMPOfflineUtils.isXLSPasswordsEnabled(userId);
            boolean isUserCheck = (!PMPUserUtil.isUserWithAdminTypeRole(userId) && ((autoLogon!=null && autoLogon.size()>0) || validateInput(ClientUtil.URL, resourceURL)));
            boolean isHelpDesk = HelpDeskUtil.isExportPasswordHelpDeskAllowed(userId,accountId);

            // The password is exported only when all of these hold. First, the user has an
            // admin-type role, or the resource has no autologon helper and no URL, or password
            // retrieval is enabled both globally and in the user's autologon option. Second,
            // HelpDeskUtil.isExportPasswordHelpDeskAllowed returns false for the account. Third,
            // access control allows using the password. Fourth, the user has password inclusion
            // enabled. Otherwise the password is replaced by ten asterisks.
            if((!isUserCheck || (PMPUtils.isSettingEnabled("RETRIEVE_PASSWORD") && PMPUtils.isUserOptionEnabled(userId,"PASSRETRIVEDFORAUTOLOGON"))) && !isHelpDesk && AccessControlUtils.isChangePasswordAllowed(passwdId,userId)==AccessControlUtils.AccessControlState.PASSWORD_CAN_BE_USED.stateIndentificationNumber && isIncludePasswords)
            {
            //  the password may be exported

            }
            else
            {
           isResourceExportNotAllowed = true;
             }
            // For certificate-type resources with export allowed, the certificate and the resource
            // and account file attachments are written into exportTemp under names built by
            // writeFiles.
            boolean isCertificateType = ResourceUtils.isCertificateType(osType);
            if(isCertificateType && isCertExportEnabled && !isResourceExportNotAllowed)
            {
                Row rw6 = dob.getRow("Ptrx_CertBasedAuthen",rw);
                String fileName = (String)rw6.get("FILENAME");
                InputStream stream = (InputStream)rw6.get("CERTIFICATE");
                writeFiles(stream, fileName, resource, account, "", false);

                for(int i = 1; i <= 4; i++){
                	  
                    if(labelHash.get("COLUMN_FILE"+i)!= null){
                    	String label=(String)hash.get("labelname_file" + i);
                    	 InputStream iStream = UserDefinedFields.getResAddnlFile(resourceId,"UDF_FILE"+i);
                    	 if(iStream !=null){
                    		 fileName = (String)rw1.get("COLUMN_FILE"+i);
                    		 writeFiles(iStream, fileName, resource, "", label, true);
                    	 }
                    }
                    if(labelHash.get("ACC_COLUMN_FILE"+i)!= null){
                    	String accLabel=(String)hash1.get("labelname_file" + i);
                   	 InputStream iStream = UserDefinedFields.getAccAddnlFile(accountId,"UDF_FILE"+i);
                   	 if(iStream !=null){
                   		 fileName = (String)rw.get("COLUMN_FILE"+i);
                   		 writeFiles(iStream, fileName, resource, account, accLabel, true);
                   	 }
                   }
                }
                
            }
            if(isResourceExportNotAllowed)
            {
                password="**********";
            }
            String notes = (String)rw3.get("DESCRIPTION");
            String CustValues = "";
            String AccCustValues = "";
            
         String cVFR="";
		     // Adds one value per header label, in the same slot order; a missing value adds the
		     // localized NA text.
		     for(int i=1; i<=9; i++){
                 if(labelHash.get("COLUMN_CHAR"+i)!= null){
  		         cVFR=(String)rw1.get("COLUMN_CHAR"+i);
                 if(cVFR != null){
					 CustValues += ("," + cVFR);
                 }
                 else
                 CustValues += I18N.getMsg("java.ClientUtil.NA");
                 }
                 if(labelHash.get("ACC_COLUMN_CHAR"+i)!= null){
                 cVFR=(String)rw.get("COLUMN_CHAR"+i);
                 if(cVFR != null)
                 AccCustValues += ("," + cVFR);
                 else
                 AccCustValues += I18N.getMsg("java.ClientUtil.NA");
				 }
		     }
		     for(int i=1; i<=4; i++){
                 if(labelHash.get("COLUMN_LONG"+i)!= null){
                 cVFR=null;
                 if(rw1.get("COLUMN_LONG"+i) !=null)
  		         cVFR=rw1.get("COLUMN_LONG"+i).toString();
                 if(cVFR != null){
					 CustValues += ("," + cVFR);
                 }
                 else
                 CustValues += I18N.getMsg("java.ClientUtil.NA");
                 }
                 if(labelHash.get("ACC_COLUMN_LONG"+i)!= null){
                 cVFR =null;
                 if(rw.get("COLUMN_LONG"+i)!=null)
                 cVFR=rw.get("COLUMN_LONG"+i).toString();
                 if(cVFR != null && !cVFR.equals("null"))
                 AccCustValues += ("," + cVFR);
                 else
                 AccCustValues += I18N.getMsg("java.ClientUtil.NA");
				 }
		     }
		     for(int i=1; i<=4; i++){
                 if(labelHash.get("COLUMN_DATE"+i)!= null){
                 cVFR=null;
                 if(rw1.get("COLUMN_DATE"+i)!= null)
  		         cVFR=rw1.get("COLUMN_DATE"+i).toString();
                 if(cVFR != null){
					 CustValues += ("," + cVFR);
                 }
                 else
                 CustValues += I18N.getMsg("java.ClientUtil.NA");
                 }
                 if(labelHash.get("ACC_COLUMN_DATE"+i)!= null){
                 cVFR=null;
                 if(rw.get("COLUMN_DATE"+i)!=null)
                 cVFR=rw.get("COLUMN_DATE"+i).toString();
                 if(cVFR != null)
                 AccCustValues += ("," + cVFR);
                 else
                 AccCustValues += I18N.getMsg("java.ClientUtil.NA");
				 }
		     }
		     for(int i=1; i<=3; i++){
                 if(labelHash.get("COLUMN_SCHAR"+i)!= null){
  		         cVFR=(String)rw1.get("COLUMN_SCHAR"+i);
                 if(cVFR != null){
					 CustValues += ("," +cVFR);
                 }
                 else
                 CustValues += I18N.getMsg("java.ClientUtil.NA");
                 }
                 if(labelHash.get("ACC_COLUMN_SCHAR"+i)!= null){
                 cVFR=(String)rw.get("COLUMN_SCHAR"+i);
                 if(cVFR != null)
                 AccCustValues += ("," + cVFR);
                 else
                 AccCustValues += I18N.getMsg("java.ClientUtil.NA");
				 }
		     }
            // The trailing comma separates the resource values from the account name that follows.
            CustValues += ",";
			// Row layout: resource, DNS name, description, department, location, OS type, URL,
			// resource custom values, account, password, notes, account custom values. Values are
			// written unquoted.
			Res = Res+resource+","+dns+","+desc+","+dept +","+location+","+ osType+","+resourceURL+CustValues+account+","+password+","+notes+AccCustValues+"\r\n";
         }
		  return Res;
		}
		catch(Exception e){
			log.log(Level.FINEST,e.getMessage(),e);
			return "FAILURE";
		}

	}
	
	/**
	 * Builds the same CSV as ExportResources, but from an SQL query.
	 * PasswordHandler.getComputedQuery supplies the base query for the request, and this method
	 * adds the store-type filter, the organization id range and a per-database GROUP BY. Result
	 * columns C1 to C24 and A1 to A24 carry resource and account custom values: 1-9 text, 10-13
	 * number, 14-17 date, 18-20 encrypted secure text, 21-24 file names. The result set is closed
	 * in finally, and any exception returns "FAILURE".
	 */
	public static String ExportPasswords(long userId, HttpServletRequest request) throws Exception
	{
		String Res ="";
		QueryUtil quObj = new QueryUtil();
		ResultSet dataSet = null;
		HashMap hash = UserDefinedFields.getCustomFieldLabels("Ptrx_ResCustAtri",false);//fields for resources
		HashMap hash1 = UserDefinedFields.getCustomFieldLabels("Ptrx_AccountCustomAttribute",false);//fields for accounts
		String CustLabels = "";
		String CustAccLabels = "";
		HashMap<String, String> labelHash = new HashMap<String, String>();
		Boolean isCertExportEnabled = PMPOfflineUtils.isCertExportEnabled(userId);
		 for(int i=1; i<=4; i++){
			 String label=(String)hash.get("labelname_file" + i);
			 String acclabel = (String)hash1.get("labelname_file" + i);
			 if(acclabel != null && !acclabel.trim().equals("")){
				 labelHash.put("ACC_COLUMN_FILE"+i,"true");
			 }
			 if(label != null && !label.trim().equals("")){
				 labelHash.put("COLUMN_FILE"+i,"true");
			 }
		 }
		 for(int i=1; i<=9; i++){
			 String label=(String)hash.get("labelname_char" + i);
			 String acclabel = (String)hash1.get("labelname_char" + i);
			 if(acclabel != null && !acclabel.trim().equals("")){
				 CustAccLabels += ("," + acclabel);
				 labelHash.put("ACC_COLUMN_CHAR"+i,"true");
			 }
			 if(label != null && !label.trim().equals("")){
				 CustLabels += ("," + label);
				 labelHash.put("COLUMN_CHAR"+i,"true");
			 }
		 }
		 for(int i=1; i<=4; i++){
			 String label=(String)hash.get("labelname_long" + i);
			 String acclabel = (String)hash1.get("labelname_long" + i);
		     if(acclabel != null && !acclabel.trim().equals("")){
		    	 CustAccLabels += ("," + acclabel);
		    	 labelHash.put("ACC_COLUMN_LONG"+i,"true");
		     }
		     if(label != null && !label.trim().equals("")){
		    	 CustLabels += ("," + label);
				 labelHash.put("COLUMN_LONG"+i,"true");
		     }
		 }
		 for(int i=1; i<=4; i++){
			 String label=(String)hash.get("labelname_date" + i);
			 String acclabel = (String)hash1.get("labelname_date" + i);
			 if(acclabel != null && !acclabel.trim().equals("")){
				 CustAccLabels += ("," + acclabel);
				 labelHash.put("ACC_COLUMN_DATE"+i,"true");
			 }
			 if(label != null && !label.trim().equals("")){
				 CustLabels += ("," + label);
				 labelHash.put("COLUMN_DATE"+i,"true");
			 }
		 }
		 for(int i=1; i<=3; i++){
			 String label=(String)hash.get("labelname_schar" + i);
			 String acclabel = (String)hash1.get("labelname_schar" + i);
			 if(acclabel != null && !acclabel.trim().equals("")){
				 CustAccLabels += ("," + acclabel);
				 labelHash.put("ACC_COLUMN_SCHAR"+i,"true");
			 }
			 if(label != null && !label.trim().equals("")){
				 CustLabels += ("," + label);
				 labelHash.put("COLUMN_SCHAR"+i,"true");
			 }
		 }
		 Res = I18N.getMsg("java.ClientUtil.Resource_NameDNS_NameDescriptionDepartmentLocationOS_TypeResource_URLCustLabelsUser",new Object[]{CustLabels})+CustAccLabels+"\r\n";
		try {
			// "1=1" keeps the WHERE clause valid when no organization range is added.
			String mspCriteria = "1=1";
			if(MSPUtil.isMSPEnabled) { 
				Long orgId = null;
				orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());	
				HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
				Long[] idRange = orgIdRangeMap.get(orgId);
				// The organization's id range limits rows by resource id: a range of 1000 to 1999
				// gives "PTRX_RID BETWEEN 1000 AND 1999". For PGSQL the column name is quoted.
				Long startId = idRange[0];
				Long endId = idRange[1];
				mspCriteria = "PTRX_RID BETWEEN "+startId+" AND "+endId+" ";
				if(PersistenceHandler.isPGSQL)
				{
					mspCriteria = "PTRX_DUMMYPASSWORDS.PTRX_RID BETWEEN "+startId+" AND "+endId+" ";
					mspCriteria = "\"PTRX_RID\" BETWEEN "+startId+" AND "+endId+" ";
				}
			}
			String query = "";
			String optimizedQuery = "";
			String groupBy = "";
			// PGSQL and MSSQL group by every selected column, so their lists name all of them;
			// other databases group by resource and account id only. All three branches also drop
			// rows without an account id.
			if(PersistenceHandler.isPGSQL)
			{
				groupBy = " AND \"PTRX_AID\" IS NOT NULL  GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_ATYPE\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";
			}
			else if(PersistenceHandler.isMSSQL)
			{
				groupBy = " AND PTRX_AID IS NOT NULL GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES";
			}
			else
			{
				groupBy = " AND PTRX_AID IS NOT NULL GROUP BY PTRX_RID,PTRX_AID";
			}
			optimizedQuery = PasswordHandler.getComputedQuery(request);
			// Without certificate export, key, file and license stores are left out of the export.
			if(!isCertExportEnabled)
			{
				query = optimizedQuery +" WHERE " + "PTRX_OSTYPE NOT IN ('Key Store','File Store','License Store') AND " + mspCriteria + groupBy; 
				if(PersistenceHandler.isPGSQL)
				{
					query =  optimizedQuery +" WHERE " + "\"PTRX_OSTYPE\" NOT IN ('Key Store','File Store','License Store') AND " + mspCriteria + groupBy; 
				}
			}
			else
			{
				query = optimizedQuery +" WHERE " + mspCriteria + groupBy; 
			}
			PMPUserUtil.getUserRole(userId);
			dataSet = quObj.executeQuery(query);
			while(dataSet.next())
			{
				String account = dataSet.getString("PTRX_LNAME");
				String resource = dataSet.getString("PTRX_RNAME");
				String dns = dataSet.getString("PTRX_DNSN");
				String dept = dataSet.getString("PTRX_DEPT");
				String location = dataSet.getString("PTRX_LOTN");
				String resourceURL = dataSet.getString("PTRX_RURL");
				String desc = dataSet.getString("PTRX_DESC");
				String notes = dataSet.getString("PTRX_NOTES");
				String osType = dataSet.getString("PTRX_OSTYPE");
				
				String password = "";
				
				// Ids are looked up again by resource and account name for each row, then used for
				// the permission checks and to read the password.
				Long accountId = PersistenceHandler.getResourceId(resource, account);
				Long passwdId = PersistenceHandler.getPasswordId(accountId);
				Long resourceId = PMPNotificationUtils.getResourceId(accountId);
				long osId = PersistenceHandler.getOsId(osType);
				boolean isResourceExportNotAllowed =false;
				boolean isIncludePasswords = PMPOfflineUtils.isXLSPasswordsEnabled(userId);
				ArrayList autoLogon = PMPUtils.getAutoLogonHelper(osId);
				boolean isUserCheck = (!PMPUserUtil.isUserWithAdminTypeRole(userId) && ((autoLogon!=null && autoLogon.size()>0) || validateInput(ClientUtil.URL, resourceURL)));
				boolean isHelpDesk = HelpDeskUtil.isExportPasswordHelpDeskAllowed(userId,accountId);
				if((!isUserCheck || (PMPUtils.isSettingEnabled("RETRIEVE_PASSWORD") && PMPUtils.isUserOptionEnabled(userId,"PASSRETRIVEDFORAUTOLOGON"))) && !isHelpDesk && AccessControlUtils.isChangePasswordAllowed(passwdId,userId)==AccessControlUtils.AccessControlState.PASSWORD_CAN_BE_USED.stateIndentificationNumber && isIncludePasswords)
				{
					//  the password may be exported
	
				}
				else
				{
					isResourceExportNotAllowed = true;
				}
				// Masked rows get asterisks. Exportable certificate rows write their files and
				// keep an empty password. Other exportable rows get the password read by its id.
				if(isResourceExportNotAllowed)
				{
					password="**********";
				}
				else if(ResourceUtils.isCertificateType(osType) && isCertExportEnabled && !isResourceExportNotAllowed)
				{
					InputStream stream = ResourceUtils.getCertificate(passwdId);
					String fileName = ResourceUtils.getCertificateFileName(passwdId);
					writeFiles(stream, fileName, resource, account, "", false);
					for(int i = 1; i <= 4; i++){
						
						if(labelHash.get("COLUMN_FILE"+i)!= null){
							String label=(String)hash.get("labelname_file" + i);
							InputStream iStream = UserDefinedFields.getResAddnlFile(resourceId,"C"+(20+i));
							if(iStream !=null){
								fileName = dataSet.getString("C"+(20+i));
								writeFiles(iStream, fileName, resource, "", label, true);
								iStream.close();
							}
						}
						if(labelHash.get("ACC_COLUMN_FILE"+i)!= null){
							String accLabel=(String)hash1.get("labelname_file" + i);
							InputStream iStream = UserDefinedFields.getAccAddnlFile(accountId,"A"+(20+i));
							if(iStream !=null){
								fileName = dataSet.getString("A"+(20+i));
								writeFiles(iStream, fileName, resource, account, accLabel, true);
								iStream.close();
							}
						}
					}
				}
				else
					password = PersistenceHandler.getPassword(passwdId);
				String CustValues = "";
				String AccCustValues = "";
				String cVFR="";
				for(int i=1; i<=9; i++){
					if(labelHash.get("COLUMN_CHAR"+i)!= null){
						cVFR=dataSet.getString("C"+i);
						if(cVFR != null){
							CustValues += ("," + cVFR);
						}
						else
							CustValues += I18N.getMsg("java.ClientUtil.NA");
					}
					if(labelHash.get("ACC_COLUMN_CHAR"+i)!= null){
						cVFR=dataSet.getString("A"+i);
						if(cVFR != null)
							AccCustValues += ("," + cVFR);
						else
							AccCustValues += I18N.getMsg("java.ClientUtil.NA");
					}
				}
				for(int i=1; i<=4; i++){
					// Number values sit in C10-C13 and A10-A13 (9+i), dates in C14-C17 (13+i),
					// secure text in C18-C20 (17+i), and file names in C21-C24 (20+i).
					int l = 9+i;
					if(labelHash.get("COLUMN_LONG"+i)!= null){
						cVFR=null;
						if(dataSet.getString("C"+l) !=null)
							cVFR=dataSet.getString("C"+l).toString();
						if(cVFR != null){
							CustValues += ("," + cVFR);
						}
						else
							CustValues += I18N.getMsg("java.ClientUtil.NA");
					}
					if(labelHash.get("ACC_COLUMN_LONG"+i)!= null){
						cVFR =null;
						if(dataSet.getString("A"+l)!=null)
							cVFR=dataSet.getString("A"+l).toString();
						if(cVFR != null && !cVFR.equals("null"))
							AccCustValues += ("," + cVFR);
						else
							AccCustValues += I18N.getMsg("java.ClientUtil.NA");
					}
				}
				for(int i=1; i<=4; i++){
					int l = 13+i;
					if(labelHash.get("COLUMN_DATE"+i)!= null){
						cVFR=null;
						if(dataSet.getString("C"+l)!= null)
							cVFR=dataSet.getString("C"+l).toString();
						if(cVFR != null){
							CustValues += ("," + cVFR);
						}
						else
							CustValues += I18N.getMsg("java.ClientUtil.NA");
					}
					if(labelHash.get("ACC_COLUMN_DATE"+i)!= null){
						cVFR=null;
						if(dataSet.getString("A"+l)!=null)
							cVFR=dataSet.getString("A"+l).toString();
						if(cVFR != null)
							AccCustValues += ("," + cVFR);
						else
							AccCustValues += I18N.getMsg("java.ClientUtil.NA");
					}
				}
				for(int i=1; i<=3; i++){
					int l = 17+i;
					if(labelHash.get("COLUMN_SCHAR"+i)!= null){
						// Secure text is stored encrypted as binary, so each value is read as a
						// stream and decrypted. decodeToHtmlAlone then runs over the whole
						// accumulated string, not just the new value.
						cVFR=QueryUtil.getStringValueOfBinaryStream(dataSet.getBinaryStream("C"+l));
						if(cVFR != null){
							CustValues += ("," +PMPAPI.getInstance().getPMPED().decryptPassword(cVFR));
							CustValues=decodeToHtmlAlone(CustValues);
						}
						else
							CustValues += I18N.getMsg("java.ClientUtil.NA");
					}
					if(labelHash.get("ACC_COLUMN_SCHAR"+i)!= null){
						cVFR=QueryUtil.getStringValueOfBinaryStream(dataSet.getBinaryStream("A"+l));
						if(cVFR != null){
							AccCustValues += ("," +PMPAPI.getInstance().getPMPED().decryptPassword(cVFR));
							AccCustValues=decodeToHtmlAlone(AccCustValues);
						}
						else
							AccCustValues += I18N.getMsg("java.ClientUtil.NA");
					}
				}
				CustValues += ",";
				// Null columns become empty strings here, unlike in ExportResources.
				Res = Res+(resource == null?"":resource)+","+(dns == null?"":dns)+","+(desc == null?"":desc)+","+(dept == null?"":dept) +","+(location == null?"":location)+","+ (osType == null?"":osType)+","+(resourceURL == null?"":resourceURL)+CustValues+(account == null?"":account)+","+(password == null?"":password)+","+(notes == null?"":notes)+AccCustValues+"\r\n";
			}
			return Res;
		}
		catch(Exception e){
			log.log(Level.FINEST,e.getMessage(),e);
			return "FAILURE";
		} finally {
			quObj.safeClose(dataSet);
		}

	}



	/**
	 * URL form encoding in UTF-8: "a b&c" becomes "a+b%26c", and null gives an empty string.
	 */
	public static String EncodeString(String plainString)
	{
		String encodedString = "";
		if(plainString!=null)
		{
	        try
	        {
	        	//Translates the string into "application/x-www-form-urlencoded" format using a specific encoding scheme
	            encodedString=URLEncoder.encode(plainString,"UTF-8");
	        }
	        catch (UnsupportedEncodingException e) {
				log.log(Level.FINEST,e.getMessage(),e);
	        }
	        return encodedString;
		}
		return encodedString;
	}

	/** Whether this request carries the client address header named by its REMOTE_HOST parameter, with a value. */
	public static boolean isRemoteHeaderValid(HttpServletRequest request)
	{
		String headerName = request.getParameter("REMOTE_HOST");
		return MSPUtil.isValid(headerName) && MSPUtil.isValid(request.getHeader(headerName));
	}

	/** Whether the port is free on this server: a listening socket can be opened on it. */
	public static boolean isConnectionAvailable(int port)
	{
		// The listening socket is closed at once by try-with-resources. Port 0 binds any free port
		// and so gives true.
		try (java.net.ServerSocket socket = new java.net.ServerSocket(port)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** The stored password of the proxy server settings, for the stored proxy server only; null when none is stored or the server is another. */
	public static String getProxyServerPassword(String proxyServer) throws Exception
	{
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ProxySettings", (Criteria) null);
		if (!dataObj.containsTable("Ptrx_ProxySettings") || proxyServer == null
			|| !proxyServer.equalsIgnoreCase((String) dataObj.getFirstValue("Ptrx_ProxySettings", "PROXY_SERVER"))) {
			return null;
		}
		String password = (String) dataObj.getFirstValue("Ptrx_ProxySettings", "PASSWORD");
		return password == null ? null : PMPAPI.getInstance().getPMPED().decryptPassword(password);
	}

	public static String getRemoteIPAddress(HttpServletRequest request)
	{
		// When ipaddress.HTTP_Header_Name is set, the named header is used instead of the socket
		// address, and the result is null if the header is missing.
		String ipHeaderName = System.getProperty("ipaddress.HTTP_Header_Name");
		if(ipHeaderName!=null)
		return request.getHeader(ipHeaderName);
		return request.getRemoteAddr();
	}
	
	/**
	 * Resolves once per session: the host name is cached in the REMOTE_HOST session attribute and
	 * looked up only when MSPUtil.isValid rejects the cached value. request.getSession() creates a
	 * session when none exists.
	 */
	public static String getRemoteHost(HttpServletRequest request) throws Exception
	{
		String hostName = "";
		String ipAddress = getRemoteIPAddress(request);
		HttpSession session = request.getSession();
		hostName = (String) session.getAttribute("REMOTE_HOST");
		if(!MSPUtil.isValid(hostName))
		{
			hostName = getRemoteHost(ipAddress);
			session.setAttribute("REMOTE_HOST", hostName);
		}
		return hostName;
	}

	public static String getRemoteHost(String ipAddress, HttpServletRequest request)
	{
		// A configured client-address header names the client instead of the given address.
		String ipHeaderName = System.getProperty("ipaddress.HTTP_Header_Name");
		return getRemoteHost(ipHeaderName != null ? request.getHeader(ipHeaderName) : ipAddress);
	}

		/**
		 * Reverse DNS is on unless reversedns.enable is set to something other than "true". A null
		 * address, or reverse DNS turned off, returns the address itself, and reverseDns also
		 * returns the address on failure or when there is no answer. Lookups taking over 20 ms are
		 * logged at FINEST.
		 */
		public static String getRemoteHost(String ipAddress)
	{
		long st = System.currentTimeMillis();
		String hostName = "";
		String reversedns = System.getProperty("reversedns.enable");
		if(reversedns == null)
		reversedns = "true";
		if(ipAddress!=null&&reversedns.equals("true"))
		{
			try
			{
				hostName = reverseDns(ipAddress);
				long timeTaken = System.currentTimeMillis() - st;
				if(timeTaken > 20)
				{
					log.finest("::getRemoteHost:: Time Taken for resolving client host address via reversedns is "+ timeTaken + " ms ");
				}
			}
			catch(Exception uhe)
			{
				System.out.println("unknown Hostname for : "+ipAddress);
				log.log(Level.INFO,uhe.getMessage());
				log.log(Level.FINEST,uhe.getMessage(),uhe);
				log.finest("::getRemoteHost:: Exception occured while resolving client host address via reversedns & Time Taken "+ (System.currentTimeMillis() - st) + " ms ");
				return ipAddress;
			}
		}
		else
		{
			return ipAddress;
		}
		return hostName;
	}

	/**
	 * Returns the decrypted password of the first mail settings row. Returns null when no row
	 * exists or on any error, which is logged at FINEST.
	 */
	public static String getMailServerPassword()
	{
		String password = null;
		try
		{
			DataObject dobj = PersistenceHandler.getTable("Ptrx_MailSettings");
		if(dobj.containsTable("Ptrx_MailSettings"))
		{
			Row row = dobj.getFirstRow("Ptrx_MailSettings");

			password = PMPAPI.getInstance().getPMPED().decryptPassword((String)row.get("PASSWORD"));
		}
		}
		catch(Exception e)
		{
			log.log(Level.FINEST,e.getMessage(),e);
		}
		return password;
	}

	/**
	 * Sends a test mail from and to toAddress and returns "SUCCESS" or a localized failure text. A
	 * password of ten asterisks is replaced by the stored one. On failure, the exception message
	 * is split on "Exception:" and the second piece kept, after removing java.net class names,
	 * "nested exception is:" and semicolons. When there is no second piece, the unable-to-connect
	 * text is appended instead.
	 */
	public static String mailServerTest(String mailServerName,String port,String mailAccountName,String mailAccountPassword,String toAddress, String sconnectype,String userName,String accessURL)
	{
		String fromAddress = toAddress;
		String[] toAdd = new String[1];
		toAdd[0] = toAddress;
		String accountName="";
		String sconn="";

		if ("**********".equals(mailAccountPassword))
		{
			mailAccountPassword = getMailServerPassword();
		}

		if(mailAccountName!=null && !mailAccountName.trim().equals(""))
			accountName=MailTemplateConstants.getI18NMsg("java.ClientUtil.BRUser_Name_")+mailAccountName;
		if(sconnectype!=null && !sconnectype.equals("NEVER"))
			sconn=MailTemplateConstants.getI18NMsg("java.ClientUtil.BRSecurity_connection_type_")+sconnectype;
		
		try{
			mailServerName = MSPUtil.getValidDevice(mailServerName, port);
			String message = I18N.getMsg("java.ClientUtil.Hi__userName_BRBRPassword_Manager",new Object[]{userName,mailServerName,port})+accessURL+accountName+sconn;
			SmtpMailer smtp = new SmtpMailer(mailServerName,port,fromAddress,toAdd,I18N.getMsg("java.ClientUtil.Mail_server_test_successful"),null,mailAccountName,mailAccountPassword,sconnectype);
			smtp.sendMessage(message,"","text/html;charset=UTF-8");
			return "SUCCESS";
		}
		catch(Exception e){

			log.log(Level.FINEST,e.getMessage(),e);
			String value = e.getMessage();
			// Example: "MessagingException: Could not connect; nested exception is:
			// java.net.ConnectException: refused" splits into three pieces. The second, " Could
			// not connect; nested exception is: java.net.Connect", is reduced to " Could not
			// connect" plus trailing spaces before being appended.
			String[] mes = value != null ? value.split("Exception:") : new String[0];
			String val=MailTemplateConstants.getI18NMsg("java.ClientUtil.Sending_failed_");
			for(int i=1; i<mes.length; i++){
			if( i==1 ) {
			String mess = mes[1].replaceAll("java.net.[a-zA-z]+","");
			mess = mess.replaceAll("nested exception is:","");
			mess = mess.replaceAll(";","");
			val=val+mess;
			}
			}
		    if(mes == null){
		    	val=val+MailTemplateConstants.getI18NMsg("java.ClientUtil.Unable_connect_smtp_server");
		    }
		    else if( mes.length < 2 ){
		    	val=val+MailTemplateConstants.getI18NMsg("java.ClientUtil.Unable_connect_smtp_server");
		    	 }
			return val;
		}

	}
	
	/**
	 * Formats the current time with the given pattern, defaulting to "dd MMM yyyy HH:mm" for null
	 * or empty, in the logged-in user's locale when one is set. It then appends a space and the
	 * long display name of the JVM's default time zone.
	 */
	public static String getCurrentDate(String format)
	{
		if(format == null||format.equals(""))
			format = "dd MMM yyyy HH:mm";
		  Calendar cal = Calendar.getInstance(); 
		  String timeZone = cal.getTimeZone().getDisplayName();
		  Date date = cal.getTime(); 
		  Locale userLocale=AuthUtil.getUserCredential().getUserLocale();
		  SimpleDateFormat sdf;
		  if(userLocale!=null){
			   sdf =new SimpleDateFormat(format,userLocale);
		   }
		  else
		   {
			  sdf = new SimpleDateFormat(format);
		   }
		  String formattedDate = sdf.format(date);
		  return formattedDate+" "+ timeZone;
	}
	
	//creates the zip for secondary server
	public static String CreateReplicationZip(String secondaryServer) throws Exception{
		try{
			String home = System.getProperty("server.home");  //get the server root path
			String zipFileName = null; //temp file name where the files are to be zipped
			String dir = null;  // dir which needs to be zipped
			dir = home+File.separator+"mysql"+File.separator;
			zipFileName = home + File.separator +"replication"+ File.separator + "LiveBackup.zip";  //temp filename where the files are to be zipped
			boolean status = CreateMasterConf(secondaryServer);
			if(!status)
				return "FAILURE";
			ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFileName));
			File dirObj = new File(dir);

            addDir(dirObj,out);
			out.close();
			return "SUCCESS";
		}
		catch(Exception e){
			ConsoleOut.println("Error: " + e.getMessage());
			log.log(Level.FINEST,e.getMessage(),e);
			return "FAILURE";
		}
	}
	
	//zips the given folder recursively
    public static void addDir(File dirObj, ZipOutputStream out) throws IOException
    {
        // Entry names are the path after the last "/PMP/" ("\PMP\" on Windows), so
        // /opt/PMP/mysql/data/x becomes mysql/data/x. Outside such a directory the full path is
        // used. Subdirectories are added recursively to the same stream, and errors are
        // rethrown as IOException.
        File[] files = dirObj.listFiles();

        byte[] tmpBuf = new byte[1024];
        FileInputStream in=null;
		try{
        for (int i = 0; i < files.length; i++)
        {
             if (files[i].isDirectory())
             {
                 addDir(files[i], out);
                  continue;
             }
             String canonFile = files[i].getCanonicalPath();

            in = new FileInputStream(files[i]);
             if(isWindows)
            {
	            String[] mes = canonFile.split("\\\\PMP\\\\");
	            int mesLen = mes.length;
	            out.putNextEntry(new ZipEntry(mes[mesLen-1]));
            }
            else
            {
	            String[] mes = canonFile.split("/PMP/");
	            int mesLen = mes.length;
	            out.putNextEntry(new ZipEntry(mes[mesLen-1]));
			}
            int len;
            while ((len = in.read(tmpBuf)) > 0)
            {
                 out.write(tmpBuf, 0, len);
            }
             out.closeEntry();
             in.close();
        }
		}catch(Exception e)
			{
			e.printStackTrace();
			throw new IOException(e.getMessage(), e);
			}
		finally{
			if(in!=null)
				in.close();
		}
	}

	//zips the given folder, leaving out the PostgreSQL server config and pid files
	
	public static void addPgsqlDir(File dirObj, ZipOutputStream out) throws IOException
    {
        File[] files = dirObj.listFiles();

        byte[] tmpBuf = new byte[1024];
        FileInputStream in=null;
		try{
        for (int i = 0; i < files.length; i++)
        {
             if (files[i].isDirectory())
             {
                 addDir(files[i], out);
                  continue;
             }
             String canonFile = files[i].getCanonicalPath();

			 // Any path containing one of these names is skipped, so files that merely contain
			 // them, such as "postgresql.conf.old", are left out too.
			 if(canonFile.indexOf("pg_hba.conf") != -1 || canonFile.indexOf("postgresql.conf") != -1 || canonFile.indexOf("postmaster.opts") != -1 || canonFile.indexOf("postmaster.pid") != -1 )
				continue;


            in = new FileInputStream(files[i]);
             if(isWindows)
            {
	            String[] mes = canonFile.split("\\\\PMP\\\\");
	            int mesLen = mes.length;
	            out.putNextEntry(new ZipEntry(mes[mesLen-1]));
            }
            else
            {
	            String[] mes = canonFile.split("/PMP/");
	            int mesLen = mes.length;
	            out.putNextEntry(new ZipEntry(mes[mesLen-1]));
			}
            int len;
            while ((len = in.read(tmpBuf)) > 0)
            {
                 out.write(tmpBuf, 0, len);
            }
             out.closeEntry();
             in.close();
        }
		}catch(Exception e)
			{
			// Unlike addDir, errors here are printed and not rethrown, so the zip may lack later
			// files without the caller being told.
			e.printStackTrace();
			}
		finally{
			if(in!=null)
				in.close();
		}
	}

	//creates the files for primary server
    public static boolean CreateMasterConf(String secondaryServer) throws Exception
    {
        BufferedWriter out=null,out1=null,out3=null,out2=null;
        try
		{
        	String serverName = System.getProperty("server.name");
            String port = getMySQLPort();
            String home = System.getProperty("server.home");
			String serverport = getServerPort();
			String haFileName = "HAPrimary.conf";
			String haSecFileName = "HASecondary.conf";
			String primaryFileName = home+File.separator+"mysql"+File.separator+"bin"+File.separator+"Primary.conf";
			String haConfFile = home+File.separator+"conf"+File.separator+"HA.conf";
            InetAddress secAddr = Address.getByName(secondaryServer);
			String secondaryIp = secAddr.getHostAddress();
			String secondaryDNS = secAddr.getCanonicalHostName();
			String fileName = home+File.separator+"mysql"+File.separator+"bin"+File.separator+haFileName;
			String secFileName = home+File.separator+"mysql"+File.separator+"bin"+File.separator+haSecFileName;
			out2 = new BufferedWriter(new FileWriter(haConfFile));
			out2.write("HASetup=ON");
            out = new BufferedWriter(new FileWriter(fileName));
            out1 = new BufferedWriter(new FileWriter(secFileName));
			out3 = new BufferedWriter(new FileWriter(primaryFileName));
			String lineBreak="\n";
			// Only HAPrimary.conf uses multiple lines; the other files hold a single line.
			if(isWindows)
			{
				lineBreak="\r\n";
			}
			out.write("master_host="+serverName);
			out.write(lineBreak);
			out.write("master_port="+port);
			out.write(lineBreak);
            out.write("port="+port);
			out.write(lineBreak);
			out.write("sp="+serverport);
			out.write(lineBreak);
			out.write("slave_hosts="+serverName);
            out.close();
			out1.write("slave_hosts="+secondaryServer+","+secondaryIp+","+secondaryDNS);
			out1.close();
			out3.write("port="+port);
			out3.close();
            return true;
        }
        catch (Exception e){
			ConsoleOut.println("Error: " + e.getMessage());
			log.log(Level.FINEST,e.getMessage(),e);
        }
		finally{
            if(out!=null)
				out.close();
            if(out1!=null)
				out1.close();
            if(out3!=null)
				out3.close();
			if(out2!=null)
				out2.close();
		}
        return false;
    }

	//gets the port number of mysql used
	public static String getMySQLPort()
    {
        String home = System.getProperty("server.dir");
        if (home == null )
			home = System.getProperty("server.home");
        DataInputStream dis = null;
        String record = null;
        String port = "2345";
        String fileName = home+File.separator+"conf"+File.separator+"database_params.conf";
		try
		{
            File f = new File(fileName);
            FileInputStream fis = new FileInputStream(f);
            BufferedInputStream bis = new BufferedInputStream(fis);
            dis = new DataInputStream(bis);
			while ((record = dis.readLine()) != null)
			{
				if(record.startsWith("url=jdbc"))
				{
					String[] mes = record.split("localhost\\:");
					if(mes == null)
					{
						mes = record.split("localhost\\\\:");
					}
					else if(mes.length < 2)
					{
						mes = record.split("localhost\\\\:");
					}
					record = mes[1];
					String[] Port = record.split("/");
					port = Port[0];
				}
			}
			return port;
		}
		catch (Exception e){
			System.out.println("IOException error : " + e.getMessage());
			return "2345";
        }finally
        {
            if( dis!=null )
            {
              try{
                 dis.close();
              }catch(IOException e)
              {
              }
            }
        }
    }


   /**
   * Method to return the port of the connector that uses client authentication.
   * @return String - Returns the portnumber in string format.
   */
	public static String getClientAuthPort()
    {
        String home = System.getProperty("server.dir");
        if (home == null )
            home = System.getProperty("server.home");
        DataInputStream dis = null;
        String record = null;
		String port = null;
		String fileName = home+File.separator+"conf"+File.separator+"server.xml";
		try
		{
			File f = new File(fileName);
			FileInputStream fis = new FileInputStream(f);
			BufferedInputStream bis = new BufferedInputStream(fis);
			dis = new DataInputStream(bis);
			while ((record = dis.readLine()) != null)
			{
				// Text scan: the port="..." attribute must be on the same line as
				// clientAuth="true", and the last such line wins. Returns null when there is none.
				if(record.indexOf("clientAuth=\"true\"") >-1){
					String []mes = record.split("port=\"");
                    if (mes != null)
                    {
                        record  = mes[1];
                        String[] Port = record.split("\"");
						if (Port != null ) {
							port = Port[0];
                        }
                    }
				}
			}
            return port;
		}
		catch (IOException e)
		{
			System.out.println("IOException error : " + e.getMessage());
			return null;
        }finally
        {
            if( dis!=null )
            {
              try{
                 dis.close();
              }catch(IOException e)
              {
              }
            }
        }
    }

	//used for creating API conf file
    public static boolean CreateAPIConf(String port,String appName) throws Exception
    {
        // Overwrites agent/PMP_API.conf with the local host name, the given port and application
        // name, and fixed client certificate and key file names. Returns false on an I/O error.
        String serverName = AuthUtil.getLocalHostName();
        String home = System.getProperty("server.dir");
        try{
            String fileName = home + File.separator + "agent" + File.separator + "PMP_API.conf";
            BufferedWriter out = new BufferedWriter(new FileWriter(fileName));
            out.write("ServerName=" + serverName);
            out.write("\n");
            out.write("ServerPort=" + port);
            out.write("\n");
            out.write("ApplicationName=" + appName);
            out.write("\n");
            out.write("ClientCertPath=ClientCer.cer");
            out.write("\n");
            out.write("ClientKeyPath=ClientKey.key");
            out.close();
            return true;
        }
        catch (IOException e)
		{
            System.out.println("IOException:");
			log.log(Level.FINEST,e.getMessage(),e);
        }
        return false;
    }

	//used for creating the API zip file
	
    public static String CreateAPIZip(String osType) throws Exception
    {
        try
		{
            String home = System.getProperty("server.dir");
            String removeDir = null;
            String zipFileName = null;
            String fileName = null;
            boolean isWindows = false;
            if(osType!=null && osType.equals("1"))
            {
                isWindows = true;
            }
            if(isWindows)
            {
				removeDir = home + File.separator + "webapps"+ File.separator + "PassTrix" + File.separator + "api" + File.separator + "windows" + File.separator;
                fileName = "PMP_API.zip";
                zipFileName = removeDir + fileName;
            }
            else
            {
				removeDir = home + File.separator + "webapps" + File.separator + "PassTrix" + File.separator + "api" + File.separator + "linux" + File.separator;
				fileName = "PMP_API.zip";
                zipFileName = removeDir + fileName;
            }
            new File(removeDir).mkdirs();
            String[] fileslin = new String[5];
            fileslin[0] = home + File.separator + "agent" + File.separator + "PMP_API";
            fileslin[1] = home + File.separator + "agent" + File.separator + "PMP_API.conf";
			fileslin[2] = home + File.separator + "agent" + File.separator + "ServerCer.cer";
			fileslin[3] = home + File.separator + "agent" + File.separator + "API_README.txt";
			fileslin[4] = home + File.separator + "agent" + File.separator + "PMP_API.sh";
            String[] filesWin = new String[7];
            filesWin[0] = home + File.separator + "agent" + File.separator + "PMP_API.exe";
            filesWin[1] = home + File.separator + "agent" + File.separator + "PMP_API.conf";
			filesWin[2] = home + File.separator + "agent" + File.separator + "ServerCer.cer";
			filesWin[3] = home + File.separator + "agent" + File.separator + "PMP_API.bat";
			filesWin[4] = home + File.separator + "agent" + File.separator + "libeay32.dll";
            filesWin[5] = home + File.separator + "agent" + File.separator + "ssleay32.dll";
			filesWin[6] = home + File.separator + "agent" + File.separator + "API_README.txt";
            String[] files = null;
            if(isWindows)
            {
                files = filesWin;
            }
            else
            {
                files = fileslin;
            }
			FileInputStream in=null;
            byte[] buf = new byte[1024];
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFileName));
            for (int i = 0; i < files.length; i++)
            {
                in = new FileInputStream(files[i]);
				try{
					//to have separate folder in zip
					out.putNextEntry(new ZipEntry("PMP_API" + File.separator + files[i].substring(files[i].lastIndexOf(File.separator)+1)));
					int len;
					while ((len = in.read(buf)) > 0)
					{
						out.write(buf, 0, len);
					}
					out.closeEntry();
				}finally {
					in.close();
				}
            }
            out.close();
			return fileName;
        }
        catch (Exception e)
		{
			log.log(Level.FINEST,e.getMessage(),e);
        }
        return "FAILURE";
    }


	/**
	 * Writes the current key into conf/pmp_key.key and points manage_key.conf at that file. Only
	 * after both writes does it call ResourceUtils.deleteDBKey, so an I/O failure returns false
	 * before that call.
	 */
	public static boolean createKeyConf()throws Exception{

	    String genKey = PMPAPI.getPMPKey();
		String home = System.getProperty("server.dir");
		try
		{
			String fileName = home  + File.separator+"conf"+File.separator+"manage_key.conf";
			String keyFile = home + File.separator+"conf"+File.separator+"pmp_key.key";
			BufferedWriter out = new BufferedWriter(new FileWriter(fileName));
			out.write(keyFile);
			out.close();
			BufferedWriter key = new BufferedWriter(new FileWriter(keyFile));
			key.write(genKey);
			key.close();
			ResourceUtils.deleteDBKey();
			return true;
		}catch(IOException e){
			System.out.println("IOException:");
			log.log(Level.FINEST,e.getMessage(),e);
		}
		return false;
	}

    /**
    * Gets Key Storage type from Ptrx_Configuration
    * @returns the Key Storage type
    * @throws Exception
    */


	public static String getKeyStorage() throws Exception
    {
	    DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", "CONFKEY", "KEY_TYPE");
        Row row = dataObj.getFirstRow("Ptrx_Configuration");
        return (String)row.get("CONFVALUE");
	}

	/**
	 * Returns the last line of conf/manage_key.conf, which createKeyConf and updateKeyStorage
	 * write as the key file path. Returns null for an empty file and throws an Exception when the
	 * file cannot be opened.
	 */
	public static String getConfKeyPath() throws Exception {

        String home = System.getProperty("server.dir");
        if (home == null )
            home = System.getProperty("server.home");
        DataInputStream dis = null;
        String record = null;
        String path = null;
        String fileName = home + File.separator+"conf"+File.separator+"manage_key.conf";
        try{
            File f = new File(fileName);
            FileInputStream fis = new FileInputStream(f);
            BufferedInputStream bis = new BufferedInputStream(fis);
            dis = new DataInputStream(bis);
            while ((record = dis.readLine()) != null)
            {
                path = record;
            }
            return path;
        }catch (IOException e){
        	e.printStackTrace();
              ConsoleOut.println("Error in opening "+ fileName);
              throw new Exception("Error in opening "+ fileName);
          }finally
          {
              if( dis!=null )
              {
                try{
                   dis.close();
                }catch(IOException e)
                {
                }
              }
          }

	}

	/**
	 * Reads the file named by manage_key.conf and returns its last line as the key; an unreadable
	 * file becomes an Exception.
	 */
	public static String getConfKey() throws Exception {

	       DataInputStream dis = null;
	       String record = null;
	       String fileName = getConfKeyPath();
	       String key = null;

	       try {
			File f = new File(fileName);
	           FileInputStream fis = new FileInputStream(f);
	           BufferedInputStream bis = new BufferedInputStream(fis);
	           dis = new DataInputStream(bis);
	           while ((record = dis.readLine()) != null) {
				key = record;
	           }
	           return key;
	       } catch (IOException e) {
			ConsoleOut.println("PMP encryption key file is not available in "+ fileName);
	           throw new Exception("IOException error : " + e.getMessage());
	       } finally {
	           if (dis != null) {
	               try {
	                   dis.close();
	               } catch (IOException e) {
	               }
	           }
	       }

	}



	/**
	 * Loads the same key file as properties and returns the ENCRYPTIONKEY value, or null when that
	 * property is absent.
	 */
	public static String get32BitConfKey() throws Exception {

		DataInputStream dis = null;
		String fileName = getConfKeyPath();
		String key = null;

		try {
		File f = new File(fileName);
			Properties props = new Properties();
			props.load(new FileInputStream(f));
	        key = props.getProperty("ENCRYPTIONKEY");

           return key;
		} catch (IOException e) {
			ConsoleOut.println("Error: PMP encryption key file is not available in " + fileName);
            e.printStackTrace();
			throw new Exception("PMP encryption key file is not available in " + fileName);
		} finally {
			if (dis != null) {
				try {
					dis.close();
				} catch (IOException e) {
				}
			}
		}

	}

    /**
    * Gets ServerPort from server.xml
    * @returns the ServerPort
    */
    public static String getServerPort()
    {
        String home = System.getProperty("server.dir");
        if (home == null )
            home = System.getProperty("server.home");
        DataInputStream dis = null;
        String port = "7272";
        String fileName = home + File.separator+"conf"+File.separator+"server.xml";
        try
        {
            File f = new File(fileName);
            FileInputStream fis = new FileInputStream(f);
            Document doc = SecurityUtil.getDocumentBuilder().parse(fis);
            Element root=doc.getDocumentElement();
            NodeList connList=root.getElementsByTagName("Connector");
            int length = connList.getLength();
            // Keeps the port of the last Connector whose clientAuth is not "true": connectors on
            // 7272 (no client auth) and 7273 (client auth) give "7272". Any error gives "7272".
            for(int i=0;i<length;i++)
            {
                Element connectorEl=(Element)connList.item(i);
                if(connectorEl!=null && !connectorEl.getAttribute("clientAuth").equals("true"))
                    port=connectorEl.getAttribute("port");
            }
            return port;
        }catch (IOException e)
        {
            System.out.println("IOException error : " + e.getMessage());
            return "7272";
        }
        catch (Exception e)
        {
			log.log(Level.INFO,"Exception error : " + e.getMessage());
            return "7272";
        }
        finally
        {
            if( dis!=null )
            {
                try{
                    dis.close();
                }catch(IOException e)
                {
                }
            }
        }
    }



    /**
    * Gets ServerName from server.conf
    * @returns the ServerName  which is accessed for URL
    */

    public static String getServerName()
    {
        // Returns the last line of conf/server.conf, or null when the file is empty or unreadable.
        String home = System.getProperty("server.dir");
        if(home == null)
            home = System.getProperty("server.home");
        DataInputStream dis = null;
        String record = null;
        String path = null;
        String fileName = home + File.separator+"conf"+File.separator+"server.conf";

        try
        {
            File f = new File(fileName);
			FileInputStream fis = new FileInputStream(f);
            BufferedInputStream bis = new BufferedInputStream(fis);
            dis = new DataInputStream(bis);
            while ((record = dis.readLine()) != null)
            {
                path = record;
            }
            return path;
        }catch (IOException e)
        {
            System.out.println("IOException error : " + e.getMessage());
            return null;
        }
        finally
        {
            if( dis!=null )
            {
                try
                {
                    dis.close();
                }catch(IOException e)
                {
                }
            }
        }
    }

    /**
     * Loads the enterprise key into PMPAPI unless KEY_TYPE is "none"; a null value also leaves the
     * key unset.
     */
    public static void setPMPMasterKey() throws Exception
    {
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", "CONFKEY", "KEY_TYPE");
        Row row = dataObj.getFirstRow("Ptrx_Configuration");
        String keyStorageType = (String)row.get("CONFVALUE");

		if((keyStorageType != null && !keyStorageType.equals("none")))
		{
			  PMPAPI.setPMPKey(PMPUtils.getEnterpriseKey());
		}
    }

    //method written to get server status
    public static String serverStatus(){
	    String home = System.getProperty("server.home");
		String fileName = home + File.separator+"conf"+File.separator+"serverstate.conf";
		File f = new File(fileName);
		DataInputStream dis = null;
        String record = null;
        String serverState = "master";
		try
		{
			if(f.exists())
			{
				FileInputStream fis = new FileInputStream(f);
				BufferedInputStream bis = new BufferedInputStream(fis);
				dis = new DataInputStream(bis);
				while ((record = dis.readLine()) != null)
				{
					serverState = record;
				}
			}
			if(serverState.equals("slave"))
			{
				isSlaveServer = true;
				if(PersistenceHandler.isMSSQL)
				{
					isMSSQLSlave = true;
				}
				else if(PersistenceHandler.isPGSQL)
				{
					isPGSQLSlave = true;
					isMSSQLSlave = true;
				}
				else
				{
					isSlave = true;
				}
			}
			if(serverState.equals("ro"))
			{
				isROServer = true;
			}
			return serverState;

		}
		catch(Exception e)
		{
			log.log(Level.FINEST,e.getMessage(),e);
		}
		return null;
	}

    //method to know the web server running status
	public static boolean isMasterAlive(String masterServer, int masterPort)
	{
		boolean masterAlive = false;
		try
		{
			// Any successful TCP connect to the given host and port counts as alive. A refused or
			// unresolvable host throws and gives false, as does a null host.
			if( masterServer != null )
			{
				Socket telnet = new Socket(masterServer, masterPort);
				if(telnet.isConnected())
				{
					masterAlive = true;
				}
			}
		}
		catch(Exception e)
		{
			log.log(Level.INFO,"High Availability Master status : " + e.getMessage());
		}
		return masterAlive;
	}
	
	
	//returns whether the server is a read-only server
	public static boolean isROServer()
	{
		return isROServer;
	}

	//returns weather the server is High Availability Slave
	public static boolean isSlave()
	{
		return isSlave;
	}

	//returns weather the server is High Availability Slave in case of MSSQL
	public static boolean isMSSQLSlave()
	{
		return isMSSQLSlave;
	}
	//returns weather the server is High Availability Slave in case of PGSQL
	public static boolean isPGSQLSlave()
	{
		return isPGSQLSlave;
	}
	//returns weather the server is slave
	public static boolean isSlaveServer()
	{
		return isSlaveServer;
	}
	
	//method to get the primary server details from Primary.conf
	public static Properties getMasterInfo()
	{
        String home = System.getProperty("server.home");
        DataInputStream dis = null;
		String record = null;
		String sport = null;
		String port = null;
		String master_name = null;
		Properties prop = new Properties();
		BufferedInputStream bis= null;
        try
		{
            String fileName = home+File.separator+"mysql"+File.separator+"bin"+File.separator+"Primary.conf";
			if(PersistenceHandler.isPGSQL)
			{
				fileName = home+File.separator+"pgsql"+File.separator+"bin"+File.separator+"Primary.conf";
			}
			File f = new File(fileName);
			if(!f.isFile())
			{
				log.log(Level.INFO," getMasterInfo - conf file does not exists "+fileName);
				return null;
			}
            FileInputStream fis = new FileInputStream(f);
            bis = new BufferedInputStream(fis);
            dis = new DataInputStream(bis);
            while ((record = dis.readLine()) != null)
            {
				if(record.startsWith("sp="))
                {
					// split("=") keeps only the text between the first and second "=". A key with
					// nothing after "=" yields a one-element array, so nm[1] throws and the catch
					// returns null.
					String nm[] = record.split("=");
					sport = nm[1];
				}
				if(record.startsWith("master_host="))
                {
					String nm[] = record.split("=");
					master_name = nm[1];
				}
				if(record.startsWith("master_port="))
                {
					String pt[] = record.split("=");
					port = pt[1];
				}
			}
			if(master_name != null)
			{
				prop.put("MASTER_SERVER",master_name);
				prop.put("MASTER_PORT", sport);
				prop.put("MASTER_MPORT", port);
			}
			return prop;
		}
		catch (Exception e)
		{
			log.log(Level.FINEST,e.getMessage(),e);
			return null;
		} finally{
			try
			{
				if(bis != null)
					bis.close();
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	 /**
    * getting the slave host information from Primary.conf file for PGSQL
    */
    public static String getSlaveHost()
    {
        String home = System.getProperty("server.home");
        DataInputStream dis = null;
		BufferedInputStream bis = null;
		FileInputStream fis = null;
		String record = null;
		String master_name = null;
        try
		{
			String fileName = home+File.separator+"pgsql"+File.separator+"bin"+File.separator+"Primary.conf";
			File f = new File(fileName);
			if(!f.isFile()){
				log.log(Level.FINEST," getSlaveHost - conf file does not exists "+fileName);
				return null;
			}
			fis = new FileInputStream(f);
			bis = new BufferedInputStream(fis);
			dis = new DataInputStream(bis);
            while ((record = dis.readLine()) != null){
				if(record.startsWith("secondary_host="))
                {
					String nm[] = record.split("=");
					master_name = nm[1];
				}
			}
			return master_name;
		}
		catch (Exception e)
		{
			log.log(Level.FINEST,e.getMessage(),e);
			return null;
		}
		finally
		{
            if( dis!=null ){
                try{
                    dis.close();
                }catch(IOException e)
                {
                }
            }
            if( bis!=null ){
                try{
                    bis.close();
                }catch(IOException e)
                {
                }
            }
            if( fis!=null ){
                try{
                    fis.close();
                }catch(IOException e)
                {
                }
            }
        }
	}
	
	//Sets the log level of the product loggers
	public static String setLogLevel(String level) throws Exception
	{
		// "ALL" sets the product, smart-card and pglog loggers to ALL. Any other value sets the
		// first two to INFO and pglog to SEVERE. A null level throws NullPointerException.
		String message = I18N.getMsg("java.ClientUtil.Successfully_log_level_updated",new Object[]{});
		if(level.equals("ALL"))
		{
			LoggerUtil.setLoggerLevel("com.adventnet.passtrix", Level.ALL,true);
			LoggerUtil.setLoggerLevel("com.adventnet.authentication.SmartCardServlet", Level.ALL,true);
			LoggerUtil.setLoggerLevel("pglog",Level.ALL,true);
		}
		else
		{
			LoggerUtil.setLoggerLevel("com.adventnet.passtrix", Level.INFO,true);
			LoggerUtil.setLoggerLevel("com.adventnet.authentication.SmartCardServlet", Level.INFO,true);
			LoggerUtil.setLoggerLevel("pglog",Level.SEVERE,true);
		}
		log.log(Level.INFO,"LogLevel is successfully updated to {0}",level);
		return message;
	}
	
	/**
	 * Returns two lists of logger names: the package chain down to com.adventnet.passtrix, and the
	 * same chain plus the ActiveDirectoryUtil logger.
	 */
	private static List getLogFilesList() throws Exception
	{
		String com1 = "com";
		String adv = "com.adventnet";
		List<String> pmplist = new ArrayList<String>(); 
		pmplist.add(com1); 
		pmplist.add(adv);
		pmplist.add(adv+".passtrix");
		
		List<String> adlist = new ArrayList<String>();  
		adlist.add(com1); 
		adlist.add(adv); 
		adlist.add(adv+".passtrix");
		adlist.add(adv+".passtrix.utils.ActiveDirectoryUtil");
		
		List<List<String>> mainlist = new ArrayList<List<String>>();
		mainlist.add(pmplist);
		mainlist.add(adlist);
		return mainlist;
	}

	/**
	 * Updates the encryption key file location
	 * @param confPath
	 * @param loginUser
	 * @param ipAddress
	 * @throws Exception
	 */
	public static void updateKeyStorage(String confPath, String loginUser, String ipAddress) throws Exception
    {
        String home = System.getProperty("server.dir");
		try{
			// Only manage_key.conf is rewritten, to point at pmp_key.key in the new folder; the
			// key file itself is not moved here. The change is audited. Errors are printed and not
			// rethrown, and a null path does nothing.
			if(confPath != null)
			{
				confPath = confPath + File.separator + "pmp_key.key";
                    String fileName = home + File.separator + "conf" + File.separator + "manage_key.conf";
					BufferedWriter out = new BufferedWriter(new FileWriter(fileName));
				out.write(confPath);
					out.close();
				PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),I18NUtil.getMsg("java.AddAccountAction.NA"),loginUser,ipAddress,AuditConstants.encryptionKeyLocationChanged);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void changeKeyStorage(String type) throws Exception
    {
		// Updates the KEY_TYPE row in place; when no such row exists, nothing is written.
		UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
		Criteria cri = new Criteria(new Column("Ptrx_Configuration", "CONFKEY"), "KEY_TYPE", 0);
		query.setUpdateColumn("CONFVALUE", type);
		query.setCriteria(cri);
		PersistenceHandler.persistence.update(query);
	}
	
	public static String getUTFString(String text) throws Exception
    {
		// Undoes a mis-decoding where UTF-8 bytes were read as ISO-8859-1: "Ã©" becomes "é". Text
		// that was already decoded correctly can be damaged by it.
		return new String(text.getBytes("ISO-8859-1"), "UTF-8");
	}

	//removes the SLAVE_STATUS configuration row
	public static void deleteSlaveRow() throws Exception
	{
		Criteria cri = new Criteria(new Column("Ptrx_Configuration", "CONFKEY"), "SLAVE_STATUS", 0);
		PersistenceHandler.delete(cri);
	}
	//if no SLAVE_STATUS row exists, moves the sequence batch ends forward and adds the SLAVE_STATUS row
	public static void updateSlaveRow() throws Exception
	{
		String slaveStatus = null;
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", "CONFKEY", "SLAVE_STATUS");
		if(dataObj.containsTable("Ptrx_Configuration")){
			Row row = dataObj.getFirstRow("Ptrx_Configuration");
			slaveStatus = (String)row.get("CONFVALUE");
		}
		if(slaveStatus == null)
		{
			Long batchValue = null;
			// Each of the five sequences gets its batch end moved ahead by 10,000,000, rewritten
			// by deleting and re-adding its SeqGenState row: an end of 500 becomes 10,000,500. The
			// SLAVE_STATUS row added at the end keeps this block from running a second time.
			long initValue = 10000000L;
			//updating AuditId start
			DataObject dataObj1 = PersistenceHandler.getObjects("SeqGenState", "SEQNAME", "Ptrx_UserAudit.AUDITID");
			if(dataObj1.containsTable("SeqGenState"))
			{
				Row row1 = dataObj1.getFirstRow("SeqGenState");
				batchValue = (Long)row1.get("CURRENTBATCHEND");
			}
			Criteria cri = new Criteria(new Column("SeqGenState", "SEQNAME"), "Ptrx_UserAudit.AUDITID", 0);
			PersistenceHandler.delete(cri);
			if(batchValue != null){
				batchValue = batchValue+initValue;
			} else {
				batchValue = initValue;
			}
			updateBatchEnd("Ptrx_UserAudit.AUDITID",batchValue);
			//updating AuditId end
			//updating ScheduleId start
			dataObj1 = PersistenceHandler.getObjects("SeqGenState", "SEQNAME", "SCHEDULEID");
			if(dataObj1.containsTable("SeqGenState"))
			{
				Row row1 = dataObj1.getFirstRow("SeqGenState");
				batchValue = (Long)row1.get("CURRENTBATCHEND");
			}
			cri = new Criteria(new Column("SeqGenState", "SEQNAME"), "SCHEDULEID", 0);
			PersistenceHandler.delete(cri);
			if(batchValue != null){
				batchValue = batchValue+initValue;
			} else {
				batchValue = initValue;
			}
			updateBatchEnd("SCHEDULEID",batchValue);
			//updating ScheduleId end
			//updating TASK_INPUT_ID start
			dataObj1 = PersistenceHandler.getObjects("SeqGenState", "SEQNAME", "TASK_INPUT_ID");
			if(dataObj1.containsTable("SeqGenState"))
			{
				Row row1 = dataObj1.getFirstRow("SeqGenState");
				batchValue = (Long)row1.get("CURRENTBATCHEND");
			}
			cri = new Criteria(new Column("SeqGenState", "SEQNAME"), "TASK_INPUT_ID", 0);
			PersistenceHandler.delete(cri);
			if(batchValue != null){
				batchValue = batchValue+initValue;
			} else {
				batchValue = initValue;
			}
			updateBatchEnd("TASK_INPUT_ID",batchValue);
			//updating TASK_INPUT_ID end
			//updating AaaAccSession.SESSION_ID start
			dataObj1 = PersistenceHandler.getObjects("SeqGenState", "SEQNAME", "AaaAccSession.SESSION_ID");
			if(dataObj1.containsTable("SeqGenState"))
			{
				Row row1 = dataObj1.getFirstRow("SeqGenState");
				batchValue = (Long)row1.get("CURRENTBATCHEND");
			}
			cri = new Criteria(new Column("SeqGenState", "SEQNAME"), "AaaAccSession.SESSION_ID", 0);
			PersistenceHandler.delete(cri);
			if(batchValue != null){
				batchValue = batchValue+initValue;
			} else {
				batchValue = initValue;
			}
			updateBatchEnd("AaaAccSession.SESSION_ID",batchValue);
			//updating AaaAccSession.SESSION_ID end
			//updating AuditRecord.AUDITID start
			dataObj1 = PersistenceHandler.getObjects("SeqGenState", "SEQNAME", "AuditRecord.AUDITID");
			if(dataObj1.containsTable("SeqGenState"))
			{
				Row row1 = dataObj1.getFirstRow("SeqGenState");
				batchValue = (Long)row1.get("CURRENTBATCHEND");
			}
			cri = new Criteria(new Column("SeqGenState", "SEQNAME"), "AuditRecord.AUDITID", 0);
			PersistenceHandler.delete(cri);
			if(batchValue != null){
				batchValue = batchValue+initValue;
			} else {
				batchValue = initValue;
			}
			updateBatchEnd("AuditRecord.AUDITID",batchValue);
			//updating AuditRecord.AUDITID end
			DataObject audit = PersistenceHandler.getNewDO();
			Row audit1 = new Row("Ptrx_Configuration");
			audit1.set("CONFKEY","SLAVE_STATUS");
			audit1.set("CONFVALUE","true");
			audit1.set("USERID", 1);
			audit1.set("CONFMESSAGE",I18N.getMsg("java.ClientUtil.slave_status_message",new Object[]{}));
			audit.addRow(audit1);
			PersistenceHandler.update(audit);
		}
	}
	/**
	 * Adds a SeqGenState row through update; callers delete the sequence's old row first.
	 */
	public static void updateBatchEnd(String tableName,Long batchValue) throws Exception
	{
		DataObject batchDO = PersistenceHandler.getNewDO();
		Row batchRW = new Row("SeqGenState");
		batchRW.set("SEQNAME",tableName);
		batchRW.set("CURRENTBATCHEND",batchValue);
		batchDO.addRow(batchRW);
		PersistenceHandler.update(batchDO);
	}
	
	/**
	 * Doubles single quotes, then escapes backslashes and double quotes: O'x\"y becomes O''x\\\"y.
	 * null passes through.
	 */
	public static String checkAndEscapeSQLValueString(String valueStr){
		if(valueStr!=null){
			valueStr = escapeSpecialCharacters(valueStr);
			valueStr = getEscapedSearchString(valueStr);
		}
		return valueStr;
	}
	
	/**
	 * Escapes the LIKE wildcards '%' and '_' of a value already escaped for an SQL string, so that
	 * they match themselves. A null value passes through unchanged.
	 */
	public static String checkAndReplaceSQLWildCardString(String valueStr){
		if(valueStr!=null){
			if(PersistenceHandler.isMSSQL){
				valueStr = valueStr.replace("[", "[[]").replace("%", "[%]").replace("_", "[_]");
			}else{
				valueStr = valueStr.replace("%", "\\%").replace("_", "\\_");
			}
		}
		return valueStr;
	}

	public static String escapeSpecialCharacters(String valueStr){
		if(valueStr!=null){
			//escape single quote
			valueStr = valueStr.replaceAll("'", "''");
		}
		return valueStr;
	}
	
	/**
	 * Doubles each backslash first, then puts a backslash before each double quote; this order
	 * keeps the new backslashes from being doubled. A null value throws.
	 */
	public static String getEscapedSearchString(String val)
    {
        if(val.indexOf("\\")!=-1)
        {
            val=val.replaceAll("\\\\","\\\\\\\\");
        }
        if(val.indexOf("\"")!=-1)
        {
            val=val.replaceAll("\"","\\\\\"");
        }

        return val;
    }
    /**
     * Escapes regex metacharacters with a backslash, backslash first: "a.b(c)" becomes
     * "a\.b\(c\)". "]" and "}" are not in the set and stay as they are.
     */
    public static String escapeString(String inputString) {
    	String chars = "\\([{^$|)?*+.";
    	return escapeChars(inputString,chars);
    }
    /**
     * Escapes each character of chars in turn across the whole input. A backslash must come first
     * in chars, or the backslashes added for earlier characters would themselves be doubled.
     */
    public static String escapeChars(String inputString, String chars) {
    	String result = inputString;
    	if ( inputString != null && chars != null) {
    	    StringCharacterIterator sci = new StringCharacterIterator(chars);
    	    char c         = sci.first();
    	    boolean backslashEscaped = false;
    	    while (c != StringCharacterIterator.DONE) {
    	    	if (c == '\\' && ! backslashEscaped){
    	    		result =  escape(result, c, '\\');
    	    		backslashEscaped = true;
    	    	} else {
    	    		result =  escape(result, c, '\\');
    	    	}
    	    	c = sci.next();
    	    }
    	}
    	return result;
    }

    /**
     * Puts the escape character before every occurrence of chars: input "a.b" with '.' and '\'
     * gives "a\.b".
     */
    public static String escape(String inputString, char chars, char escape) {
    	String result = inputString;
    	if (inputString != null) {
    	    StringBuffer sb          = new StringBuffer();
    	    StringCharacterIterator sci = new StringCharacterIterator(inputString);
    	    char c                   = sci.first();
    	    while (c != StringCharacterIterator.DONE) {
    	        if (c == chars) {
    	            sb.append(escape);
    	        }
    	        sb.append(c);
    	        c = sci.next();
    	    }
    	    result = sb.toString();
    	}
    	return result;
    }

    public static void setPMPInstalledTime() throws Exception
    {
		// Acts only while INSTALLED_TIME is "none". It then stores the current epoch milliseconds
		// as text and audits the change, so later calls leave the value unchanged.
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", "CONFKEY", "INSTALLED_TIME");
		Row row = dataObj.getFirstRow("Ptrx_Configuration");
		String value1 = (String)row.get("CONFVALUE");

		if(value1 != null && value1.equals("none"))
		{
			Long currentTime = System.currentTimeMillis();
			String cTime = currentTime.toString();
			UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
			Criteria cri = new Criteria(new Column("Ptrx_Configuration", "CONFKEY"), "INSTALLED_TIME", 0);
			query.setUpdateColumn("CONFVALUE", cTime);
			query.setCriteria(cri);
			PersistenceHandler.persistence.update(query);
			MSPUtil.systemAudit(MSPConstants.pmp_build_installed, "PMP Build Installed Time");
		}
	}
	
	/**
	 * Sends a PTR query through a default ExtendedResolver and uses the first answer, with its
	 * trailing dot removed: "host.example." becomes "host.example". No answer or any error returns
	 * the address as given.
	 */
	public static String reverseDns(String hostIp) {
		try {
			Resolver res = new ExtendedResolver();
			Name name = ReverseMap.fromAddress(hostIp);
			int type = Type.PTR;
			int dclass = DClass.IN;
			Record rec = Record.newRecord(name, type, dclass);
			Message query = Message.newQuery(rec);
			Message response = res.send(query);
			Record[] answers = response.getSectionArray(Section.ANSWER);
			if (answers.length == 0) {
				return hostIp;
			}
			String dnsName = answers[0].rdataToString();
			if ((dnsName != null) && dnsName.endsWith(".")) {
				StringBuilder rDnsName = new StringBuilder(dnsName);
				dnsName = rDnsName.deleteCharAt(rDnsName.length()-1).toString();
			}
			return dnsName;
		} catch (Exception e) {
			return hostIp;
		}
	}

	/**
	 * Deletes the key file named on the first line of manage_key.conf, keeping manage_key.conf
	 * itself; nothing happens when that file is missing. I/O errors are logged at FINEST.
	 */
	public static void deleteKeyConf() throws Exception {
		String home = System.getProperty("server.dir");
		try {
			String fileName = home + File.separator + "conf" + File.separator + "manage_key.conf";
			File manageFile = new File(fileName);
			if (manageFile.exists()) {
				FileReader fr = new FileReader(manageFile);
				BufferedReader br = new BufferedReader(fr);
				String str = br.readLine();
				File fileToDelete = new File(str);
				if (fileToDelete.exists()) {
					fileToDelete.delete();
					log.log(Level.INFO, "Encryption key file deleted");
				}
			}
		} catch (IOException e) {
			System.out.println("IOException:");
			log.log(Level.FINEST, e.getMessage(), e);
		}
	}

    /**
     * This method is to create the computer account for the specified computerName in the specified domain and domain controller name
     * @param domainName
     * @param dcName
     * @param computerName
     * @param password
     * @return true if the computer account was created
     * @throws Exception
     */
    public static boolean createComputerAccount( String domainName, String dcName, String computerName, String password ) throws Exception {
        boolean isCompAccCreated = false;

        String fileName = "CreateComputerAccount.vbs";
        String filePath = System.getProperty("server.dir") + File.separator + "scripts" + File.separator + fileName;

        String domainAdmin = "";
        String domainPwd = "";

        // Domain admin credentials come from the stored account linked to the domain when both ids
        // are set. Otherwise they come from the ActiveDirectoryInfo row whose default domain
        // matches. Empty credentials return false.
        Long[] resourceAccountId = ActiveDirectoryUtil.getResourceAccountId(domainName);
        long resourceId = 0l;
        long accountId = 0l;

        if ( resourceAccountId != null && resourceAccountId.length != 0 ) {
            resourceId = resourceAccountId[0];
            accountId = resourceAccountId[1];
        }

        if ( resourceId != 0l && accountId != 0l ) {
            long passwdId = PersistenceHandler.getPasswordId( accountId );
            domainAdmin = ResourceUtils.getAccountName(passwdId);
            domainPwd = PersistenceHandler.getPassword(passwdId);

        } else {
            DataObject dataObj = PersistenceHandler.getObjects("ActiveDirectoryInfo", "DEFAULTDOMAIN", domainName);
            if ( dataObj.containsTable("ActiveDirectoryInfo") ) {
                Row row = dataObj.getFirstRow("ActiveDirectoryInfo");
                domainAdmin = (String) row.get("USERNAME");
                domainPwd = PMPAPI.getInstance().getPMPED().decryptPassword((String) row.get("PASSWORD"));
            }
        }

        if ( "".equals( domainAdmin ) || "".equals( domainPwd ) ) {
            return isCompAccCreated;
        }

        // Computer and controller names are limited to letters, digits, _ - and ., and every
        // quoted argument must pass isQuotableArgument. This keeps each value inside its own
        // argument on the command line.
        if ( computerName == null || !validateInput(ALPHANUMERICDOTDASH, computerName)
                || dcName == null || !validateInput(ALPHANUMERICDOTDASH, dcName)
                || !isQuotableArgument(password) || !isQuotableArgument(domainName)
                || !isQuotableArgument(domainAdmin) || !isQuotableArgument(domainPwd) ) {
            log.log(Level.INFO, "Invalid argument for computer account creation");
            return isCompAccCreated;
        }

        // cscript runs the script without its banner and with a 60-second timeout. The account
        // counts as created only when the output contains "SUCCESS".
        String command = "cscript //NoLogo //T:60 \"" + filePath + "\" " + computerName + "  \"" + password + "\" \"" +
                domainName + "\" " + dcName + " \"" + domainAdmin + "\" \"" + domainPwd + "\"";

        String result = ProcessUtil.execProcess(new Long(8876), command);
        if(result != null && result.indexOf("SUCCESS") != -1)
        {
            isCompAccCreated = true;
        }
        return isCompAccCreated;
    }

    /**
     * Rejects null, double quotes, CR or LF, and a trailing backslash, which on Windows command
     * lines would escape the closing quote.
     */
    private static boolean isQuotableArgument(String arg) {
        return arg != null && arg.indexOf('"') == -1 && arg.indexOf('\r') == -1
                && arg.indexOf('\n') == -1 && !arg.endsWith("\\");
    }

	/**
	 * Text scan of server.xml: truststoreFile must be on the same line as clientAuth="true", and
	 * the last such line wins. Returns null when there is none or on an I/O error.
	 */
	public static String getTrustStore() {
		String home = System.getProperty("server.dir");
		if (home == null)
			home = System.getProperty("server.home");
		String record = null;
		String trustStore = null;
		String fileName = home + File.separator + "conf" + File.separator + "server.xml";
		FileReader fir = null;
		BufferedReader bis = null;
		try {
			File f = new File(fileName);
			fir = new FileReader(f);
			bis = new BufferedReader(fir);
			while ((record = bis.readLine()) != null) {
				if (record.indexOf("clientAuth=\"true\"") > -1) {
					String[] mes = record.split("truststoreFile=\"");
					if (mes != null) {
						record = mes[1];
						String[] tokens = record.split("\"");
						if (tokens != null) {
							trustStore = tokens[0];
						}
					}
				}
			}
			return trustStore;
		} catch (IOException e) {
			System.out.println("IOException error : " + e.getMessage());
			return null;
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
				}
			}
			if (fir != null) {
				try {
					fir.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Same scan as getTrustStore, for the truststorePass value on the clientAuth="true" line.
	 */
	public static String getTrustStorePassword() {
		String home = System.getProperty("server.dir");
		if (home == null)
			home = System.getProperty("server.home");
		String record = null;
		String trustStorePass = null;
		String fileName = home + File.separator + "conf" + File.separator + "server.xml";
		FileReader fir = null;
		BufferedReader bis = null;
		try {
			File f = new File(fileName);
			fir = new FileReader(f);
			bis = new BufferedReader(fir);
			while ((record = bis.readLine()) != null) {
				if (record.indexOf("clientAuth=\"true\"") > -1) {
					String[] mes = record.split("truststorePass=\"");
					if (mes != null) {
						record = mes[1];
						String[] tokens = record.split("\"");
						if (tokens != null) {
							trustStorePass = tokens[0];
						}
					}
				}
			}
			return trustStorePass;
		} catch (IOException e) {
			System.out.println("IOException error : " + e.getMessage());
			return null;
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
				}
			}
			if (fir != null) {
				try {
					fir.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	/**
	 * Check if MS SQL Server is connected using SSL or not
	 * 
	 * @throws Exception
	 */
	public static void checkSSLConfigured() throws Exception {
		String home = System.getProperty("server.dir");
		if (home == null)
			home = System.getProperty("server.home");
		// The file comes from the databaseparams.file property, defaulting to
		// conf/database_params.conf. Every url=jdbc line must contain the properties-escaped text
		// "ssl\=authenticate", or an exception is thrown. Every failure, including a missing file,
		// is rethrown with the prefix "IOException error : ".
		String fileName = System.getProperty("databaseparams.file");
		DataInputStream dis = null;
		FileInputStream fis = null;
		BufferedInputStream bis = null;
		String record = null;
		if (fileName == null) {
			fileName = home + File.separator + "conf" + File.separator + "database_params.conf";
		}
		try {
			File f = new File(fileName);
			fis = new FileInputStream(f);
			bis = new BufferedInputStream(fis);
			dis = new DataInputStream(bis);
			while ((record = dis.readLine()) != null) {
				if (record.startsWith("url=jdbc")) {
					if (record.indexOf("ssl\\=authenticate") < 0) {
						throw new Exception("Exception error : MSSQL server is not connected using SSL");
					}
				}
			}
		} catch (Exception e) {
			throw new Exception("IOException error : " + e.getMessage());
		} finally {
			if (dis != null) {
				try {
					dis.close();
				} catch (IOException e) {
				}
			}
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
				}
			}
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
				}
			}

		}
	}

	/**
	 * Returns true when the input changes under cleaning or on error, and false when the
	 * XSSWHITELIST setting is off or the input survives unchanged. The input is normalized first:
	 * & and " are encoded, characters outside ASCII printable (\p{Print}) removed, and whitespace
	 * runs collapsed and trimmed. Jsoup.clean with simpleText keeps only simple inline formatting,
	 * so "<b>hi</b>" stays the same, while "<img src=x>" is stripped and flagged. A null input
	 * throws inside and returns true.
	 */
	public static boolean isWhiteListed(String unSafe) {
		try {
			boolean isXSSWhiteListEnabled = PMPUtils.isSettingEnabled("XSSWHITELIST");
			if (!isXSSWhiteListEnabled) {
				return false;
			}
			unSafe = unSafe.replaceAll("&", "&amp;");
			unSafe = unSafe.replaceAll("\"", "&quot;");
			unSafe = unSafe.replaceAll("[^\\p{Print}]", "");
			unSafe = removeDuplicateWhitespace(unSafe).trim();
			String safe = Jsoup.clean(unSafe, Whitelist.simpleText());
			if (!safe.equals(unSafe)) {
				return true;
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * True only when XSSBLACKLIST is on and XSSPATTERN_STRING occurs in the lower-cased input;
	 * empty or blank input gives false. A null input throws at the first replaceAll, and the catch
	 * returns false.
	 */
	public static boolean isBlackListed(String unSafe) {
		try {
			boolean isXSSBlackListEnabled = PMPUtils.isSettingEnabled("XSSBLACKLIST");
			if (!isXSSBlackListEnabled) {
				return false;
			}
			unSafe = unSafe.replaceAll("&", "&amp;");
			unSafe = unSafe.replaceAll("\"", "&quot;");
			if (unSafe == null || unSafe.trim().equals("")) {
				return false;
			}
			if (validateInputFind(XSSPATTERN_STRING, unSafe.toLowerCase())) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Collapses every run of whitespace into one space: "a \t\n b" becomes "a b".
	 */
	public static String removeDuplicateWhitespace(CharSequence inputStr) {
		String patternStr = "\\s+";
		String replaceStr = " ";
		Pattern pattern = Pattern.compile(patternStr);
		Matcher matcher = pattern.matcher(inputStr);

		return matcher.replaceAll(replaceStr).toString();
	}

	/**
	 * Re-encrypts one user's secure-text (SCHAR) columns in five personal tables with
	 * personalEncKey. For each table, rows are read in one key context: the thread-local own-key
	 * marker set, or the PMP key set to personalSettingsKey. The context is then switched,
	 * clearing the marker or setting the key to notesInfoKey, before the encrypted values are
	 * written back. Tables are saved one at a time, so a failure leaves earlier tables done and is
	 * rethrown as a generic Exception. Without own key, the PMP key is left as notesInfoKey.
	 */
	public static void encryptOwnKeyPersonal(long userId, String personalSettingsKey, String notesInfoKey, String personalEncKey, boolean isOwnKey) throws Exception {
		String[] tableNames = { "Ptrx_MailAccount", "Ptrx_Contacts", "Ptrx_CreditCards", "Ptrx_Banking", "Ptrx_UDFAccDetails" };
		try {
			for (int i = 0; i < tableNames.length; i++) {
				if (isOwnKey) {
					PassTrixFilter.ownkeySFZTwo.set("SFZTENCPROGRESS");
				} else {
					PMPAPI.setPMPKey(personalSettingsKey);
				}
				String table = tableNames[i];
				SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(table));
				Column column = new Column(table, "*");
				Criteria userCri = new Criteria(new Column(table, "USERID"), userId, 0);
				queryImpl.addSelectColumn(column);
				queryImpl.setCriteria(userCri);
				DataObject obj = PersistenceHandler.persistence.get(queryImpl);
				Iterator<?> itr = obj.getRows(table);

				if (isOwnKey) {
					PassTrixFilter.ownkeySFZTwo.set(null);
				} else {
					PMPAPI.setPMPKey(notesInfoKey);
				}
				
				while (itr.hasNext()) {
					Row row = (Row) itr.next();
					ArrayList<?> colList = (ArrayList<?>) row.getColumns();
					int len = colList.size();
					for (int j = 0; j < len; j++) {
						String colName = (String) colList.get(j);
						String colType = row.getColumnType(colName);
						if (colType.equals("SCHAR")) {
							String col = (String) row.get(colName);
							String encrCol = PMPAPI.getInstance().getPMPED().encryptPassword(col, personalEncKey);
							row.set(colName, encrCol);
						}
					}
					obj.updateRow(row);
				}
				PersistenceHandler.persistence.update(obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("Error occurred while updating the personal table");
		}
	}
	//Re-encrypts OwnKey personal data that was encrypted with the given older encryption class
	public static void migrateCryptoOwnKeyPersonal(Long userId, String personalEncKey, String edClassName) throws Exception {
		String[] tableNames = { "Ptrx_MailAccount", "Ptrx_Contacts", "Ptrx_CreditCards", "Ptrx_Banking", "Ptrx_UDFAccDetails" };
		try {
			// Loads the older encryption class by name through the context class loader. Each
			// SCHAR value is decrypted with that class and encrypted with the current one, both
			// using personalEncKey.
			PMPEncryptDecrypt pmpEncryptDecrypt = (PMPEncryptDecrypt) Thread.currentThread().getContextClassLoader().loadClass(edClassName).newInstance();
			for (int i = 0; i < tableNames.length; i++) {
				String table = tableNames[i];
				SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(table));
				Column column = new Column(table, "*");
				Criteria userCri = new Criteria(new Column(table, "USERID"), userId, 0);
				queryImpl.addSelectColumn(column);
				queryImpl.setCriteria(userCri);
				DataObject obj = PersistenceHandler.persistence.get(queryImpl);
				Iterator<?> itr = obj.getRows(table);
				while (itr.hasNext()) {
					Row row = (Row) itr.next();
					ArrayList<?> colList = (ArrayList<?>) row.getColumns();
					int len = colList.size();
					for (int j = 0; j < len; j++) {
						String colName = (String) colList.get(j);
						String colType = row.getColumnType(colName);
						if (colType.equals("SCHAR")) {
							String col = (String) row.get(colName);
							String colValue = pmpEncryptDecrypt.decryptPassword(col, personalEncKey); 
							colValue = PMPAPI.getInstance().getPMPED().encryptPassword(colValue, personalEncKey);
							row.set(colName, colValue);
						}
					}
					obj.updateRow(row);
				}
				PersistenceHandler.persistence.update(obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("Error occurred while updating migrated dat of the personal table for users with OwnKey");
		}
	}

	/**
	 * Does nothing without an unpack key. Otherwise the key goes into the PassTrixFilter
	 * thread-local. Personal data whose KEYTYPE is "6402" is encrypted with the key and marked
	 * "ENCRYPTED" so it is not redone. A recorded migration from an older encryption class is then
	 * applied and its record deleted. Migration errors are printed and not rethrown.
	 */
	public static void checkAndEncryptData(Long userId, String unpackKey) throws Exception {
		if(unpackKey != null)
		{
			PassTrixFilter.unpackKey.set(unpackKey);
			Criteria criteria = new Criteria(new Column("Ptrx_PersonalSettings", "USERID"), userId, 0);
			DataObject obj = PersistenceHandler.getObjects("Ptrx_PersonalSettings", criteria);
			if (obj.containsTable("Ptrx_PersonalSettings")) {
				Row row = obj.getFirstRow("Ptrx_PersonalSettings");
				String keyType = (String) row.get("KEYTYPE");
				if (keyType != null && keyType.equalsIgnoreCase("6402")) {
	                String notesInfoKey = PMPAPI.getPMPKey();
	                encryptOwnKeyPersonal(userId, unpackKey, notesInfoKey, unpackKey, true);
	                row.set("KEYTYPE", "ENCRYPTED");
	                obj.updateRow(row);
	                PersistenceHandler.update(obj);
            }
			}
			try {
				//re-encrypts OwnKey personal data recorded as migrated from an older encryption class
				criteria = new Criteria(new Column("Ptrx_PersonalOwnKeyMigrated", "USERID"), userId, 0);
				obj = PersistenceHandler.getObjects("Ptrx_PersonalOwnKeyMigrated", criteria);
				if (obj.containsTable("Ptrx_PersonalOwnKeyMigrated")) {
					Row row = obj.getFirstRow("Ptrx_PersonalOwnKeyMigrated");
					String edClassName = (String) row.get("OLDEDCLASSNAME"); 
					if(ClientUtil.isValid(edClassName))
					{
						migrateCryptoOwnKeyPersonal(userId, unpackKey, edClassName);
						PersistenceHandler.delete(criteria);
					}
					
				}
			}
			catch(Exception e){
				e.printStackTrace();
				
			}
		}
	}
	/**
	 * Returns the password property of database_params.conf under server.home exactly as written
	 * in the file; a missing file throws.
	 */
	public static String getDBPassword() throws Exception{
		Properties prop= new Properties();
		String home = System.getProperty("server.home");
		String src = (home + File.separator + "conf" + File.separator + "database_params.conf");
		prop.load(new FileInputStream(src));
		return prop.getProperty("password");
	}
	
	/**
	 * False for null, the text "null" and the empty string; whitespace-only values count as valid.
	 */
	public static boolean isValid(Object value) {
		return value != null && !value.equals("null") && !value.equals("");
	}
	
	/**
	 * Needs at least one ASCII letter and one digit anywhere, with other characters allowed:
	 * "ab1!" passes and "abc" fails. A null input throws.
	 */
	public static boolean isAlphaNumericPassword(String inputString){              
		String pattern= "^(?=.*[a-zA-Z])(?=.*[0-9]).*$";              
		if (inputString.matches(pattern)){                               
			return true;                    
		}                 
		return false;   
    } 
	
	/**
	 * Re-reads user.perf on each call; an unset property or any value other than "true" gives
	 * false.
	 */
	public static void setUserPerf() {
		isUserPerf = Boolean.parseBoolean(System.getProperty("user.perf", "false"));
	}
	
	public static boolean getUserPerf() {
		return isUserPerf;
	}
	
	/**
	 * Copies the stream into exportTemp under the server home, creating the folder if needed. The
	 * name is resource_account_file; for custom fields it is resource_field_file, or
	 * resource_account_field_file when an account is given. For example, ("web", "root",
	 * "cert.pem") gives web_root_cert.pem. A file with the same name is overwritten. Copy errors
	 * are only printed, and both streams are closed in every case.
	 */
	public static void writeFiles(InputStream stream, String fileName, String resourceName, String accountName, String fieldName, boolean isCustomField) throws Exception{
		String home = System.getProperty("server.dir");
		home = home != null ? home : System.getProperty("server.home");
		File file = new File(home+File.separator+"exportTemp");
		if(!file.exists()){
			file.mkdir();
		}
		String exportFileName = resourceName + "_" + accountName + "_" + fileName;

		if(isCustomField){
			exportFileName = resourceName + "_" + fieldName + "_" + fileName;
			if(accountName != null && !"".equals(accountName)){
				exportFileName = resourceName + "_" + accountName + "_"+ fieldName + "_" + fileName;
			}
		}
		OutputStream outputStream = null;
		try{
			 outputStream = new FileOutputStream(new File(home+File.separator + "exportTemp" + File.separator + exportFileName));
			 int read = 0;
			 byte[] b = new byte[1024];
			 while ((read = stream.read(b)) != -1) {
				 outputStream.write(b, 0, read);
			  }
			 	outputStream.flush();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		finally{
			if(outputStream!=null)
				outputStream.close();
			if(stream!=null)
				stream.close();
		}
		
	}
	
	/**
	 * Writes message as csvFileName into exportTemp when it is not empty, then zips every file in
	 * that folder into memory and returns the bytes. The folder stays in place for
	 * deleteExportTempFolder. When the folder is missing, the listing is null, the loop throws,
	 * and an empty zip is returned.
	 */
	public static byte[] getExportZip(String csvFileName, String message, Long userId) throws Exception{
		String home = System.getProperty("server.dir");
		home = isValid(home) ? home : System.getProperty("server.home");
		home = isValid(home) ? home : ".";
		String tmpDirPath = home+File.separator+"exportTemp";

		try {
			if (message != null && !"".equals(message)) {
				String exportFile = tmpDirPath + File.separator + csvFileName;
				BufferedWriter buffwriter = new BufferedWriter(new FileWriter(exportFile));
				buffwriter.write(message);
				buffwriter.close();
			}

		} catch (Exception e) {
			log.log(Level.INFO, "Exception writing the CSV file", e);
		}
		
		ByteArrayOutputStream byteOS = new ByteArrayOutputStream();
		ZipOutputStream zipOS = new ZipOutputStream(byteOS);
		try{
			File tmpDir = new File(tmpDirPath);
			String[] fileArray = tmpDir.list();
			for(String file : fileArray){
				FileInputStream fis = null;
				BufferedInputStream bis = null;
				try{
					fis = new FileInputStream(tmpDirPath + File.separator + file);
					bis = new BufferedInputStream(fis);
					zipOS.putNextEntry(new ZipEntry(file));
					int bytesRead;
                    // Copies one byte per call through the buffered stream.
                    while ((bytesRead = bis.read())!= -1)
					{
                        zipOS.write(bytesRead);
					}
					zipOS.closeEntry();

				}
				catch(Exception e){
					e.printStackTrace();
				}
				finally{
					bis.close();
					fis.close();
				}
			} 
		} catch(Exception e){
			e.printStackTrace();
		} finally{
			if(zipOS!=null){
				zipOS.flush();
				zipOS.close();
			}
			if(byteOS!=null){
				byteOS.flush();
				byteOS.close();
			}
		}
		return byteOS.toByteArray();
	}

	/**
	 * Removes the files directly in exportTemp and then the folder. deleteFolder does not recurse,
	 * so a non-empty subfolder keeps both in place.
	 */
	public static void deleteExportTempFolder() {
		String home = System.getProperty("server.dir");
		home = isValid(home) ? home : System.getProperty("server.home");
		home = isValid(home) ? home : ".";
		String tmpDirPath = home + File.separator + "exportTemp";
		deleteFolder(tmpDirPath);
	}

	public static void deleteFolder(String dirPath) {
		File toBeDelDir = new File(dirPath);
		if (toBeDelDir.exists()) {
			String[] toBeDelFiles = toBeDelDir.list();
			for (String file : toBeDelFiles) {
				File currentFile = new File(dirPath + File.separator + file);
				currentFile.delete();
			}
			toBeDelDir.delete();
		}
	}
	/**
	 * True when exportTemp exists as a folder. Like the export methods, it falls back from
	 * server.dir to server.home to the working folder.
	 */
	public static boolean isTempDirForExportExists() throws Exception{
		String home = System.getProperty("server.dir");
		if (home == null || "".equals(home) || "null".equals(home)) {
			home = System.getProperty("server.home");
			if (home == null || "".equals(home) || "null".equals(home)) {
				home = ".";
			}
		}
		File file = new File(home+File.separator+"exportTemp");
		if(file.isDirectory() && file.exists()){
			return true;
		}
		return false;
		
	}

	/**
	 * Validates the request token; on failure the unauthorized access is
	 * audited and an exception is thrown.
	 * 
	 * @param request
	 *            HTTP servlet request
	 * @param tokenAttrName
	 *            name of both the request parameter and the session attribute
	 * @throws Exception
	 *             if the token does not match
	 */
	public static void checkValidResquestFromClient(HttpServletRequest request, String tokenAttrName) throws Exception {
		// The check consumes the token, so a repeated submission with the same token fails.
		// Failures are audited and thrown as an Exception with a localized message.
		boolean isValidClientResquest = checkValidClientResquest(request, tokenAttrName);
		if (!isValidClientResquest) {
			AuthorizationUtil.unauthorizedAccessAudit(request);
			log.log(Level.SEVERE, "Access to the page has been forbidden. Missing Token : " + tokenAttrName);
			throw new Exception(I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden") + " : " + tokenAttrName);
		}
	}

	/**
	 * Validates the request token, using the same name for the request
	 * parameter and the session attribute.
	 * 
	 * @param request
	 *            HTTP servlet request
	 * @param tokenAttrName
	 *            name of both the request parameter and the session attribute
	 * @return boolean Returns true if the tokens match else false
	 */
	public static boolean checkValidClientResquest(HttpServletRequest request, String tokenAttrName) {
		return checkValidClientResquest(request, tokenAttrName, tokenAttrName);
	}

	/**
	 * Compares the request parameter with the token stored in the session.
	 * The session attribute is removed in either case.
	 * 
	 * @param request
	 *            HTTP servlet request
	 * @param clientTokenAttrName
	 *            name of the request parameter holding the token
	 * @param sessionAttrName
	 *            name of the session attribute holding the token
	 * @return boolean Returns true if both tokens are valid and equal else false
	 */
	public static boolean checkValidClientResquest(HttpServletRequest request, String clientTokenAttrName, String sessionAttrName) {
		// The session token is removed before comparing, so each token works only once, even after
		// a mismatch. request.getSession() creates a session when none exists, which gives a null
		// token and false.
		String sessionTokenValue = (String) request.getSession().getAttribute(sessionAttrName);
		request.getSession().removeAttribute(sessionAttrName);
		String clientTokenValue = request.getParameter(clientTokenAttrName);
		if (MSPUtil.isValid(sessionTokenValue) && sessionTokenValue.equals(clientTokenValue)) {
			return true;
		} else {
			log.info(" Session Value present : " + MSPUtil.isValid(sessionTokenValue) + " Client Param Value present : " + (clientTokenValue != null));
			return false;
		}
	}
	
	/**
	 * Applies to client organizations other than "1". It checks whether the current session, found
	 * through the JSESSIONIDSSO attribute, is recorded in that organization's
	 * Ptrx_OrgUserSessions_<orgId> table. If not, the session is added and a
	 * switch-to-client-organization audit is written to Ptrx_OrgUserAudit_<orgId>.
	 */
	public static void updateMSPUserSessionInClientOrg(HttpServletRequest req, String orgId, Long userId) throws Exception
	{

		String sessionIdSSO = (String)req.getSession().getAttribute("JSESSIONIDSSO");
		Long sessionID = AuditUtils.getSessionIdFromSSO(sessionIdSSO);
		String userAgent = req.getHeader("user-agent");
		userAgent = PMPUtils.userAgentType(userAgent);
		String userSessionsTableName = "Ptrx_OrgUserSessions".concat("_").concat(orgId);
		String userAuditTableName = "Ptrx_OrgUserAudit".concat("_").concat(orgId);
		MSPUtil.getOrgIdFromThreadLocal();
		
		if((orgId != null)&&(!orgId.equals("1"))) {		
		
		SelectQuery sq = new SelectQueryImpl(new Table(userSessionsTableName));
		Column c = new Column(userSessionsTableName,"CLOSETIME");
		sq.addSelectColumn(c);
		c = new Column(userSessionsTableName,"SESSION_ID");
		sq.addSelectColumn(c);
		Criteria cr = new Criteria(c,sessionID,0);
		sq.setCriteria(cr);
		DataObject dob = PersistenceHandler.persistence.get(sq);
			Row r = dob.getRow(userSessionsTableName);
			// Only the first row is checked. A missing row, or one with another session id, means
			// this session has not yet been recorded for the organization.
			if(r == null || (!r.get("SESSION_ID").equals(sessionID))) {
			String userName=req.getUserPrincipal().getName();
			String ipAddress=ClientUtil.getRemoteHost(req);
			String operationType = AuditConstants.mspUserSwitchedToClientOrg;
			int clientType = PMPAPIUtil.getClientType(req);
			AuditUtils.updateUserSession(sessionID,userAgent,userSessionsTableName);
			PersistenceHandler.userAudit(userName,"N/A",ipAddress,operationType,"REASON_TBC",System.currentTimeMillis(),userAuditTableName,clientType,sessionID);
			}
		}
	}
}
