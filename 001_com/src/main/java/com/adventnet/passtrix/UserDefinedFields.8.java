package com.adventnet.passtrix;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.util.LookUpUtil;
import com.adventnet.client.util.StaticLists;
import com.adventnet.client.view.UserPersonalizationAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.utils.ResourceDetails;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class UserDefinedFields {
    
    
    public static String UDFColumns(HttpServletRequest request, Integer colIndex,String viewName, boolean isFromResource)throws Exception
    {
  
        SelectQuery squery = getBaseQuery(viewName);
       
        DataObject dataObject = PersistenceHandler.persistence.get(squery);
        String viewType = viewName.replace("View","");
        //To get viewType alone , eg. if viewName given is PasswordView, viewType will be Password. In MSP mode the org suffix is cut off, except for MailAccount,Banking,CreditCard,Contacts
        if(MSPUtil.isMSPEnabled && !MSPUtil.isMSPOrgInThread() && !"MailAccount".equals(viewType) && !"Banking".equals(viewType)  && !"CreditCard".equals(viewType) && !"Contacts".equals(viewType)){
            // viewType must contain "_" at this point, or substring gets an end index of -1 and
            // throws StringIndexOutOfBoundsException. For example, "Password_12" becomes
            // "Password".
            viewType = viewType.substring(0, viewType.indexOf("_"));
        }      
        String viewDisplayName = viewType;
        String message = I18NUserUtil.getMsg("java.UserDefinedFields.No_Custom_Fields_for_viewType",viewDisplayName);
       
        if(dataObject.containsTable("ACColumnConfiguration"))
        {
           Long cfgName = (Long)dataObject.getFirstValue("ACColumnConfiguration", "CONFIGNAME");
          
           int count = 0;
           int ecount = 0;
           // There are 9 character slots, 4 numeric, 4 date, 3 short-character and 4 file slots,
           // matched by the suffix of the labelname_* parameter and the UDF_* column.
           for(int i=1;i<=9;i++ )
           {
               String displayName = null;
               String labelName_char1 = request.getParameter("labelname_char"+i);
               String UDF_CHAR = "UDF_CHAR"+i;
               displayName = getDisplayName(labelName_char1, UDF_CHAR,cfgName);
               // ecount counts labels that are filled in but have no stored display name, meaning
               // new fields. count counts labels that differ from a stored display name, meaning
               // renamed fields. Every labelname_* parameter must be present, because a missing
               // one returns null and trim() throws.
               if(!"".equals(labelName_char1.trim()) && displayName == null)
               {    
                   ecount++;
               }
               else if(!labelName_char1.equals(displayName) && displayName!=null)
               {   
                   count++;
               }
              
           }
         
           for(int j=1;j<=4;j++ )
           {
               String displayName = null;
               String labelName_numeric1 = request.getParameter("labelname_long"+j);
               String UDF_CHAR = "UDF_LONG"+j;
               displayName = getDisplayName(labelName_numeric1, UDF_CHAR,cfgName);
               if(!"".equals(labelName_numeric1.trim()) && displayName == null)
               {
                  
                   ecount++;
               }
               else if(!labelName_numeric1.equals(displayName) && displayName!=null)
               {
                   count++;
               }
           }
            for(int k=1;k<=4 ;k++)
            {
                String displayName = null;
                String labelName_date = request.getParameter("labelname_date"+k);
                String UDF_CHAR ="UDF_DATE"+k;
                displayName = getDisplayName(labelName_date, UDF_CHAR,cfgName);
                if(!"".equals(labelName_date.trim()) && displayName == null)
                {
                  
                    ecount++;
                }
                else if(!labelName_date.equals(displayName)  && displayName!=null)
                {
                    count++;
                }
            }
            for(int l=1;l<=3;l++)
            {
                String displayName = null;
                String labelName_schar = request.getParameter("labelname_schar"+l);
                String UDF_CHAR = "UDF_SCHAR"+l;
                displayName = getDisplayName(labelName_schar, UDF_CHAR,cfgName);
                if(!"".equals(labelName_schar.trim()) && displayName == null)
                {
               
                    ecount++;
                }
                else if(!labelName_schar.equals(displayName) && displayName!=null)
                {
                    count++;
                }
            }
            //file label fields exist only for views other than these
            if(!"MailAccount".equals(viewName) && !"Banking".equals(viewName) && !"Contacts".equals(viewName) && !"CreditCard".equals(viewName) && viewName.indexOf("UDFAccDetails_") == -1)
            {
                for(int m=1;m<=4;m++)
                {
                    String displayName = null;
                    String labelName_file = request.getParameter("labelname_file"+m);
                    String UDF_CHAR = "UDF_FILE"+m;

                    displayName = getDisplayName(labelName_file, UDF_CHAR, cfgName);
                    if(!"".equals(labelName_file.trim()) && displayName == null)
                    {
                        ecount++;
                    }
                    else if(!labelName_file.equals(displayName) && displayName!=null)
                    {
                        count++;
                    }
                }
            }

           // Both counts are taken before addNewUDFColumns is called, so they reflect the
           // configuration as it was before this request.
           addNewUDFColumns(request,viewName,isFromResource);
           
          // New fields take precedence over renamed ones in the message. If neither counter moved,
          // the "no custom fields" message from above is returned.
          if(ecount!=0){
            
             message = I18NUserUtil.getMsg("java.UserDefinedFields.Custom_Fields_for_viewType_has",viewType);            
          }
          else if(count!=0){
      
              message = I18NUserUtil.getMsg("java.UserDefinedFields.Custom_Fields_for_viewType",viewType);
          }
       //   To add personalize data to ACColunmConfiguration
            addEmberColumnConfigurationProperties(cfgName);
        } 
       return message;
    }

    
    /*
     *To get the labelname of CustomLabels
     */
    public static HashMap getCustomLabels(String tableName,boolean isUserSpecific, Long accId)throws Exception
    {
      HashMap valueHash = new HashMap();
      
      DataObject dataObject = PersistenceHandler.getTable(tableName);
      
      Long userId = null;
      // userId stays null unless labels are user-specific, and is passed to createCriteria either
      // way.
      if(isUserSpecific){
          userId = AuthUtil.getUserCredential().getUserId();
      }
      
      if(dataObject.containsTable(tableName))
      {
          
          for(int i=1; i<=9;i++)
          {
              Criteria crit = createCriteria(tableName, "COLUMNNAME", userId, 
            		                         "COLUMN_CHAR"+i, accId);
        
        // Each slot is expected to have a row here. A null row makes row1.get throw.
        Row row1 = dataObject.getRow(tableName,crit);
          
        valueHash.put("COLUMN_CHAR"+i, row1.get("LABELNAME"));
          }

          for(int i=1; i<=4;i++)
          {
              Criteria crit = createCriteria(tableName, "COLUMNNAME", userId, 
            		                         "COLUMN_LONG"+i, accId);
              
              Row row1 = dataObject.getRow(tableName,crit);
              
              valueHash.put("COLUMN_LONG"+i , row1.get("LABELNAME"));
          }
          for(int i=1; i<=3;i++)
          {
        	  Criteria crit = createCriteria(tableName, "COLUMNNAME", userId, 
        		                             "COLUMN_SCHAR"+i, accId);
              
              Row row1 = dataObject.getRow(tableName,crit);
              
              valueHash.put("COLUMN_SCHAR"+i , row1.get("LABELNAME"));
          }
          for(int i=1; i<=4;i++)
          {
        	  Criteria crit = createCriteria(tableName, "COLUMNNAME", userId, 
        		                             "COLUMN_DATE"+i, accId);
              
              Row row1 = dataObject.getRow(tableName,crit);
              
            valueHash.put("COLUMN_DATE"+i , row1.get("LABELNAME"));
            
          }
          
          // File label slots are read only for these two tables.
          if(tableName.equals("Ptrx_ResCustAtri") || tableName.equals("Ptrx_AccountCustomAttribute"))
          {
            for(int i=1; i<=4;i++)
            {
                Criteria crit = createCriteria(tableName, "COLUMNNAME", userId, 
                		                       "COLUMN_FILE"+i, accId);
                
                Row row1 = dataObject.getRow(tableName, crit);
                
              valueHash.put("COLUMN_FILE"+i , row1.get("LABELNAME"));
            }
          }
      }
      return valueHash;
    }
   
    
    public static String[] getCustomLabelNames(HashMap<String,String> hm) throws Exception
	{
		// Non-empty labels are collected in the order char, long, date, schar. File labels are not
		// included. For example, char1="A", char2="", long1="B" gives ["A","B"].
		String[] custLabelNameArray = null;
		
		ArrayList customLabelNames = new ArrayList();
		int j = 0;
		String customLabel = null;
		
		for(int i =1;i<=9;i++)
		{
			customLabel = (String)hm.get("labelname_char"+i);
			if( customLabel!=null && !customLabel.equals(""))
			{
				customLabelNames.add(j, customLabel);
				j++;
			}
		}
		
		for(int i =1;i<=4;i++)
		{
			customLabel = (String)hm.get("labelname_long"+i);
			if( customLabel!=null && !customLabel.equals(""))
			{
				customLabelNames.add(j, customLabel);
				j++;
			}
		}
		
		for(int i =1;i<=4;i++)
		{
			customLabel = (String)hm.get("labelname_date"+i);
			if( customLabel!=null && !customLabel.equals(""))
			{
				customLabelNames.add(j, customLabel);
				j++;
			}
		}
		
		for(int i =1;i<=3;i++)
		{
			customLabel = (String)hm.get("labelname_schar"+i);
			if( customLabel!=null && !customLabel.equals(""))
			{
				customLabelNames.add(j, customLabel);
				j++;
			}
		}
		
		// The array is sized to exactly j, the number of labels kept.
		custLabelNameArray = (String[])customLabelNames.toArray(new String[j]);
				
		return custLabelNameArray;
	}
    
    /*
     * Merges the base array and the appendArray into one array.
     */
    public static String[] getAllFieldNames(String[] baseArray,String[] appendArray) throws Exception
    {  
       // Base elements come first, then the appended ones. For example, ["a","b"] plus ["c"] gives
       // ["a","b","c"]. Neither array may be null.
       String[] allLabels = null;
       ArrayList baseList = new ArrayList();
       int arrayLen=baseArray.length;
       int i=0;
       for(i=0;i<baseArray.length;i++)
       {
         baseList.add(i, baseArray[i]);
       }
       
       int inc = baseArray.length;
       for(String element: appendArray)
       {
           baseList.add(inc,element);
           inc++;
       }
       arrayLen = baseArray.length +appendArray.length;
       allLabels = (String[])baseList.toArray(new String[arrayLen]); 
       return allLabels;
    }

    /* 
       To delete the user personalization 
    */
    public static void clearUserPersonalization(String[] viewArr)throws Exception{
    	Iterator itr = null;
    	DataObject dObj = PersistenceHandler.getObjects("AaaAccount", (Criteria) null);
        if(dObj.containsTable("AaaAccount")){
        	itr = dObj.getRows("AaaAccount");  
        	while(itr.hasNext()){
        	Row row = (Row)itr.next();
        	Long accountId = (Long)row.get("ACCOUNT_ID");
        	// Every account is paired with every view, so the work is accounts times views. A null
        	// or empty viewArr deletes nothing.
        	if(viewArr != null && viewArr.length>0){
        	  int len=viewArr.length;
        	  for(int i=0; i<len;i++ ){
        	    String viewName = viewArr[i];
        	      deletePersonalizeData(viewName,accountId);
        	    }
        	  }
             }
        }
       }
    
    public static void deletePersonalizeData(String viewName,Long accountId)throws Exception{
    	// Failures are printed rather than thrown, so one account's error does not stop
    	// clearUserPersonalization from handling the rest.
    	try{
    	    	String pViewName = UserPersonalizationAPI.getPersonalizedViewName(viewName,accountId);
                DataObject dObj = PersistenceHandler.getObjects("ViewConfiguration","VIEWNAME",pViewName);
                if(dObj.containsTable("ViewConfiguration")){
                	Row viewConfigRow = dObj.getFirstRow("ViewConfiguration");
                    DataObject dataObj = LookUpUtil.getPersistence().getForPersonalities(StaticLists.VIEWCONFIGURATIONPERS, StaticLists.VIEWCONFIGURATIONPERS, viewConfigRow);
                   if(dataObj != null){
                    ArrayList list = (ArrayList)dataObj.getTableNames();
                    Iterator it = list.iterator();
                   
                    while(it.hasNext()){
                    String tableName = (String)it.next();
                   
                      // Every table in the personality data is emptied, which removes all of that
                      // account's personalized configuration for the view.
                      dataObj.deleteRows(tableName, (Criteria) null);
                           }
                    PersistenceHandler.update(dataObj);
                         }
                }
    	}
        catch(Exception ex){
      	    ex.printStackTrace();
              }     	
    	}

    public static void updateUserListViewWithOrgName()
    {
    	try
    	{
    		String viewName = "ACViewUserList";
    		
    		SelectQuery squery = getBaseQuery(viewName);
            DataObject dataObject = PersistenceHandler.persistence.get(squery);
            
            if(dataObject.containsTable("ACColumnConfiguration"))
            {    
                Row firstRow  = dataObject.getFirstRow("ACColumnConfiguration");
    			Object cfgName = firstRow.get("CONFIGNAME");
    			
    			Criteria crit = new Criteria(new Column("ACColumnConfiguration","COLUMNALIAS"),"ORGNAME",0);
    			crit = crit.and(new Column("ACColumnConfiguration","CONFIGNAME"),cfgName,0);
    			
    			DataObject acColDo = PersistenceHandler.getObjects("ACColumnConfiguration",crit);
    			
    			// The column is added only when no ORGNAME column exists for this configuration,
    			// so repeated calls add it at most once.
    			if(!acColDo.containsTable("ACColumnConfiguration"))
    			{
    				Criteria cri= new Criteria(new Column("ACColumnConfiguration","CONFIGNAME"),(cfgName).toString(),0);
    				int maxVal = (Integer) MSPUtil.getMaxValueFromColumn("ACColumnConfiguration","COLUMNINDEX", cri); 
    				// The new column is placed after the highest existing index. For example, a
    				// maximum of 7 gives 8.
    				int colIndex = maxVal+1;
    				
    				Row newRow = new Row("ACColumnConfiguration");
    				newRow.set("CONFIGNAME",cfgName);
    				newRow.set("COLUMNINDEX",colIndex);
    				newRow.set("COLUMNALIAS","ORGNAME");
    				// DISPLAYNAME holds a message key, not display text.
    				newRow.set("DISPLAYNAME","java.ReportUtil.Organization"); //No I18N
    				newRow.set("VISIBLE", true);
    				newRow.set("SORTENABLED",true);
    				newRow.set("SEARCHENABLED",true);
    				
    				dataObject.addRow(newRow);
    				PersistenceHandler.update(dataObject);
    			}
            }
    	}
    	catch(Exception e)
    	{
    		// Errors are printed and swallowed, so callers never see a failure here.
    		e.printStackTrace();
    	}
    }
    
    public static void removeOrgNameFromUserListView()
    {
    	try{
        	SelectQuery squery = UserDefinedFields.getBaseQuery("ACViewUserList");
            Criteria cri = new Criteria(new Column("ACColumnConfiguration","COLUMNALIAS"),"ORGNAME",0);
        	squery.setCriteria(cri);
            DataObject dataObj = PersistenceHandler.persistence.get(squery);
            
            if(dataObj.containsTable("ACColumnConfiguration"))
                dataObj.deleteRows("ACColumnConfiguration",cri);
            
            // update and cache clearing run even when no ORGNAME row existed. Clearing the cache
            // keeps later reads from using the earlier column set.
            PersistenceHandler.update(dataObj);
            PMPUtils.clearCacheRepository();
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
    public static void addResAddnlFileColumnData(Long resourceId, HashMap<String,InputStream> fileHash, Map<String,ByteArrayInputStream> byteArrayMap)throws Exception
	{  
		if(fileHash != null && !fileHash.isEmpty())
		{
			Criteria criteria = new Criteria(new Column("Ptrx_ResAddFileColumn","RESOURCEID"),resourceId,0);
			
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResAddFileColumn",criteria);
			
	        InputStream inputStream=null;
			for(int i=1;i<=4; i++)
			{
				String key = "COLUMN_FILE"+i;
				Criteria crit = new Criteria(new Column("Ptrx_ResAddFileColumn","COLUMNNAME"),key,0);
				
				Row row = dataObj.getRow("Ptrx_ResAddFileColumn",crit);
				
				inputStream = fileHash.get(key);
				
				if(row != null && inputStream != null)
				{
					// The stored value comes from byteArrayMap. fileHash only decides which of the
					// four slots are written, so byteArrayMap needs an entry for every key present
					// in fileHash.
					row.set("FILEVALUE",byteArrayMap.get(key));
					dataObj.updateRow(row);
					
					// reset() moves the stream back to its mark, which is the start unless marked.
					// This keeps the stream readable from the beginning when the row is persisted
					// after the loop.
					byteArrayMap.get(key).reset();
				}
				else if(inputStream != null)
				{
					row = new Row("Ptrx_ResAddFileColumn");
					row.set("RESOURCEID",resourceId);  
					row.set("COLUMNNAME",key);
					row.set("FILEVALUE",byteArrayMap.get(key));
					dataObj.addRow(row);
					
					byteArrayMap.get(key).reset();
				}
			}
			// One update writes every slot. Slots with no uploaded stream keep their existing rows
			// untouched.
			PersistenceHandler.update(dataObj);
		}
	}
    
    public static void addResAddnlFileColumnData(Long resourceId, HashMap<String,InputStream> fileHash)throws Exception
    {  
        if(fileHash != null && !fileHash.isEmpty())
        {
            Criteria criteria = new Criteria(new Column("Ptrx_ResAddFileColumn","RESOURCEID"),resourceId,0);
            
            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResAddFileColumn",criteria);
            
            Row row=null;
            InputStream inputStream=null;
            ByteArrayInputStream byteArrayInputStream = null;
            
            for(int i=1;i<=4; i++)
            {
                String key = "COLUMN_FILE"+i;
                Criteria crit = new Criteria(new Column("Ptrx_ResAddFileColumn","COLUMNNAME"),key,0);
                
                row = dataObj.getRow("Ptrx_ResAddFileColumn",crit);
                
                inputStream = fileHash.get(key);
                
                if(row != null && inputStream != null)
                {
                    // Each file is encrypted before it is stored. An existing row for the slot is
                    // overwritten, and otherwise a new row is inserted.
                    byteArrayInputStream = PMPAPI.getInstance().getPMPED().encryptCert(inputStream);
                    row.set("FILEVALUE",byteArrayInputStream);
                    dataObj.updateRow(row);
                    
                    byteArrayInputStream.reset();
                }
                else if(inputStream != null)
                {
                    byteArrayInputStream = PMPAPI.getInstance().getPMPED().encryptCert(inputStream);
                    row = new Row("Ptrx_ResAddFileColumn");
                    row.set("RESOURCEID",resourceId);  
                    row.set("COLUMNNAME",key);
                    row.set("FILEVALUE",byteArrayInputStream);
                    dataObj.addRow(row);
                    
                    byteArrayInputStream.reset();
                }
            }
            PersistenceHandler.update(dataObj);
        }
    }
    
    /*
     * To read the uploaded account additional files from the request
     */
    public static ResourceDetails addAccountAddnlFileContents(ResourceDetails rDetails,HttpServletRequest request,HashMap accountHash)throws Exception
    {
    	ArrayList list= addAccountAddnlFileContents(request,accountHash);
    	
    	if(list.isEmpty())
    	{
    		return rDetails;
    	}
    	
    	rDetails.setValueHash((HashMap)list.get(0));
    	rDetails.setAccAddnlFileHash((HashMap)list.get(1));
    	return rDetails;
    	
    	
    }
    
    public static ArrayList addAccountAddnlFileContents(HttpServletRequest request,HashMap accountHash)throws Exception
    {
    	HashMap<String,InputStream> fileHash = new HashMap<String,InputStream>() ;
		InputStream fileContents=null;
		for(int i=1;i<=4;i++)
        {
    		// The upload list is scanned once per slot, giving four full passes. If several items
    		// share a field name, the last one wins.
    		if(request.getAttribute("MULTIPART_FORM_REQUEST")!=null)
    		{
    			ArrayList<UploadedFileItem>  filesList = (ArrayList<UploadedFileItem>)request.getAttribute("MULTIPART_FORM_REQUEST");  
    		
    			Iterator iterator = filesList.iterator();
    			
    			while(iterator.hasNext())
    			{
    				UploadedFileItem uploadedFileItem = (UploadedFileItem)iterator.next();
    			  
    				File f = uploadedFileItem.getUploadedFile();  
    				String fieldName = uploadedFileItem.getFieldName(); 
    				
    				String fileParamName = "ACOLUMN_FILE"+i;
    				String fileName = uploadedFileItem.getFileName();
    				if(fileParamName.equals(fieldName)){
    				
    				// The opened FileInputStream is handed to the caller through the returned
    				// list, and the caller owns closing it.
    				fileContents = new FileInputStream(f);
    				
    				
    				// Streams go under "ACOLUMN_FILE"n while file names go under "COLUMN_FILE"n in
    				// accountHash. Callers must look up each map with its own prefix.
    				fileHash.put("ACOLUMN_FILE"+i, fileContents);
    				accountHash.put("COLUMN_FILE"+i, fileName);
    			
   			
    				
    			}
    			}
    		}	
        }
    	   	// The list always holds exactly two entries: index 0 is the caller's hash, updated in
    	   	// place, and index 1 is the stream map.
    	   	ArrayList list= new ArrayList();
    	    list.add(accountHash);
		list.add(fileHash);
    	return list;
    	
    }
    
    /*
     * To get the FileAdditional column values of resource details
     * 
     */
    
   public static ResourceDetails addResouceAddnlFileContents(ResourceDetails rDetails, HttpServletRequest request, HashMap resourceHash) throws Exception
    {
    	ArrayList list = addResourceAddnlFileContents(request, resourceHash);
    
    	if(list.isEmpty())
    	{
    		return rDetails;
    	}
    	rDetails.setResourceHash((HashMap)list.get(0));
    	rDetails.setResAddnlFileHash((HashMap)list.get(1));
    	return rDetails;
    	
    }
    
    public static ArrayList addResourceAddnlFileContents(HttpServletRequest request,HashMap resourceHash)throws Exception
    {
    	HashMap<String,InputStream> fileHash = new HashMap<String,InputStream>();
		InputStream fileContents = null;
		for(int i=1;i<=4;i++){
			
			if(request.getAttribute("MULTIPART_FORM_REQUEST") != null){
				ArrayList<UploadedFileItem>  filesList = (ArrayList<UploadedFileItem>)request.getAttribute("MULTIPART_FORM_REQUEST");  
				Iterator iterator = filesList.iterator();
				while(iterator.hasNext()){
					UploadedFileItem uploadedFileItem = (UploadedFileItem)iterator.next();
					File f = uploadedFileItem.getUploadedFile();
					String fieldName = uploadedFileItem.getFieldName();

					String fileParamName = "COLUMN_FILE"+i;
					String fileName = uploadedFileItem.getFileName();
					if(fileParamName.equals(fieldName)){
						fileContents = new FileInputStream(f);
						// Both maps use the same "COLUMN_FILE"n key here, unlike the account
						// variant.
						resourceHash.put("COLUMN_FILE"+i, fileName);
						fileHash.put("COLUMN_FILE"+i, fileContents);
					}
				}
			}	
		}
		ArrayList list = new ArrayList();
		list.add(resourceHash);
		list.add(fileHash);
		return list;
    }

    
    public static InputStream getResAddnlFile( Long resourceId, String colName) throws Exception
    {
        return getResAddnlFile(resourceId, colName, false);
    }
    
    public static InputStream getResAddnlFile( Long resourceId, String colName, boolean isApiRequest) throws Exception
    {
        InputStream in = null;
        
        if(resourceId!=null && colName != null)
        {   
        	// API callers pass the stored column name as is. Other callers' names are mapped
        	// through getRealColumnName first.
        	if(!isApiRequest){
        		colName = getRealColumnName(colName, false);
        	}
            Criteria crit1 = new Criteria(new Column("Ptrx_ResAddFileColumn","RESOURCEID"),resourceId,0);
        	Criteria crit2 = new Criteria(new Column("Ptrx_ResAddFileColumn","COLUMNNAME"),colName,0);
        	Criteria crit = crit1.and(crit2);
            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResAddFileColumn",crit);
        
                if( dataObj.containsTable("Ptrx_ResAddFileColumn"))
                {
                  Row row = dataObj.getFirstRow("Ptrx_ResAddFileColumn");
                  in = PMPAPI.getInstance().getPMPED().decryptInputStream((InputStream)row.get("FILEVALUE"));
                }
        }
        
       // Returns null if either argument is null or no file row exists for the resource and
       // column. Otherwise it returns the decrypted stream.
       return in;
    }
    
    public static InputStream getAccAddnlFile( Long accountId, String colName) throws Exception
    {
        // Same as the three-argument form with isApiRequest false, so the column name is mapped.
        return getAccAddnlFile(accountId, colName, false);
    }
    
    
}
