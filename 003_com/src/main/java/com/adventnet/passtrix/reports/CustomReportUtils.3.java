package com.adventnet.passtrix.reports;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static helpers for custom reports. The row builders only create Row objects or add them to the
 * caller's DataObject; the caller persists them.
 */
public class CustomReportUtils {

    public static Logger logger = Logger.getLogger(CustomReportUtils.class.getName());


		/**
		*Adds ACColumnConfiguration rows for the selected report columns and the static columns of the given view type to the DataObject.
		*/


      public static void addRowToACColumnConfiguration(Object cfgName, CustomReportDetails crd, DataObject dobj, String viewType)throws Exception
      {
          // The list holds column IDs as Long. Its size is the first free index for the static
          // columns added after the loop.
          ArrayList displayColumnList = crd.displayColumnList;
          int displayColumnListSize = displayColumnList.size();
          int menuColumn=0;
          int resColumn=0;
          // Must not be null, since equals is called on it below, as on viewType.
          String subModuleName = crd.getSubModuleName();
          boolean isResourceView=false;
	  // These four submodules leave out account and password columns in the resource view. The
	  // spreadsheet view clears the flag below, so it lists them.
	  if(subModuleName.equals("Password Expiry") || subModuleName.equals("Password Inventory") || subModuleName.equals("Password Integrity") || subModuleName.equals("Password Compliance"))
          {
    	      isResourceView = true;
          }
	  if(viewType.equals("xlsview"))
          {
    	      isResourceView = false;
          }
          for(int i =0 ; i< displayColumnListSize ; i++)
          {
		Hashtable crColumns = getCRColumnsFromColID((Long)displayColumnList.get(i));
                Long columnID = (Long) crColumns.get("COLUMNID");
                String columnalias = (String) crColumns.get("COLUMNALIAS");
		String displayName = (String) crColumns.get("DISPLAYNAME");
		String tableName = (String) crColumns.get("TABLENAME");
		// Unboxing throws NullPointerException if DISPLAYSTATUS or TRANSFSTATUS is null in the
		// returned table.
		boolean visible = (Boolean)crColumns.get("DISPLAYSTATUS");
		boolean tranfStatus=(Boolean)crColumns.get("TRANSFSTATUS");

		// Of the views other than resourceview and xlsview, only menuview adds rows here, and only
		// for account and password columns. Any other view type adds nothing in this loop.
		if(!(viewType.equals("resourceview")) && !(viewType.equals("xlsview")))
		{
		    if(viewType.equals("menuview") && (tableName.equals("Ptrx_Account") || tableName.equals("Ptrx_Password")))
		    {
			    Row acColumnConfigurationList = new Row("ACColumnConfiguration");
			    acColumnConfigurationList.set("CONFIGNAME",cfgName);
			    // The index is the first position of the ID in the selected list, not the loop
			    // counter, so a column ID listed twice gets the same index both times. The rows
			    // built in the other branches follow the same rule.
			    acColumnConfigurationList.set("COLUMNINDEX",Integer.valueOf(displayColumnList.indexOf(columnID)));
			    acColumnConfigurationList.set("COLUMNALIAS",columnalias);
			    acColumnConfigurationList.set("DISPLAYNAME",displayName);
			    acColumnConfigurationList.set("VISIBLE",Boolean.valueOf(visible));
			    acColumnConfigurationList.set("SORTENABLED",Boolean.TRUE);
			    acColumnConfigurationList.set("SEARCHENABLED",Boolean.FALSE);
			    if((columnalias.equals("LOGINNAME")) && (subModuleName.equals("Password Inventory")))
			    {
				acColumnConfigurationList.set("ACTIONNAME","CustomAccountShareDetails");
			    }
			   if(columnalias.equals("LASTACCESSEDTIME")){
			    acColumnConfigurationList.set("DATE_FORMAT","MMM d, yyyy hh:mm aaa");
			   }
			   // A transformer is set only when the column's TRANSFSTATUS is true; otherwise the
			   // row has none.
			   if(tranfStatus==true){
			    acColumnConfigurationList.set("TRANSFORMER","com.adventnet.passtrix.client.transformer.CustomAuditTransformer");
			   }
			    dobj.addRow(acColumnConfigurationList);
			    // Counts account and password columns added for the menu view. When it stays zero,
			    // the account name column is added below.
			    menuColumn++;
		    }
		}

		else

		{
		   // Reached for resourceview and xlsview. A null table name counts as a non-account
		   // column and its row is always added.
		   if(tableName!=null && (tableName.equals("Ptrx_Account") || tableName.equals("Ptrx_Password")))
		   {
		       if(!isResourceView)
		       {
			   Row acColumnConfigurationList = new Row("ACColumnConfiguration");
			   acColumnConfigurationList.set("CONFIGNAME",cfgName);
			   acColumnConfigurationList.set("COLUMNINDEX",Integer.valueOf(displayColumnList.indexOf(columnID)));
			   acColumnConfigurationList.set("COLUMNALIAS",columnalias);
			   acColumnConfigurationList.set("DISPLAYNAME",displayName);
			   acColumnConfigurationList.set("VISIBLE",Boolean.valueOf(visible));
			   acColumnConfigurationList.set("SORTENABLED",Boolean.TRUE);
			   acColumnConfigurationList.set("SEARCHENABLED",Boolean.FALSE);
			    if((columnalias.equals("RESOURCENAME")) &&  (!viewType.equals("xlsview")) && ((subModuleName.equals("Password Expiry")) || (subModuleName.equals("Password Compliance")) || (subModuleName.equals("Password Inventory")) || (subModuleName.equals("Password Integrity"))))
			    {
				acColumnConfigurationList.set("ACTIONNAME",crd.customViewName);
			    }
			   if(columnalias.equals("LASTACCESSEDTIME")){
			    acColumnConfigurationList.set("DATE_FORMAT","MMM d, yyyy hh:mm aaa");
			   }
			   if(tranfStatus==true){
			    acColumnConfigurationList.set("TRANSFORMER","com.adventnet.passtrix.client.transformer.CustomAuditTransformer");
			   }
			   dobj.addRow(acColumnConfigurationList);
		       }
		  }
		  else
		  {
			    Row acColumnConfigurationList = new Row("ACColumnConfiguration");
			    acColumnConfigurationList.set("CONFIGNAME",cfgName);
			    acColumnConfigurationList.set("COLUMNINDEX",Integer.valueOf(displayColumnList.indexOf(columnID)));
			    acColumnConfigurationList.set("COLUMNALIAS",columnalias);
			    acColumnConfigurationList.set("DISPLAYNAME",displayName);
			    acColumnConfigurationList.set("VISIBLE",Boolean.valueOf(visible));
			    acColumnConfigurationList.set("SORTENABLED",Boolean.TRUE);
			    acColumnConfigurationList.set("SEARCHENABLED",Boolean.FALSE);
			     // Only the resource view of the four submodules links the resource name to the
			     // view named by crd.customViewName.
			     if((columnalias.equals("RESOURCENAME")) &&  (!viewType.equals("xlsview")) && ((subModuleName.equals("Password Expiry")) || (subModuleName.equals("Password Compliance")) || (subModuleName.equals("Password Inventory")) || (subModuleName.equals("Password Integrity"))))
			     {
				 acColumnConfigurationList.set("ACTIONNAME",crd.customViewName);
			     }
			   if(columnalias.equals("LASTACCESSEDTIME")){
			    acColumnConfigurationList.set("DATE_FORMAT","MMM d, yyyy hh:mm aaa");
			   }
			   if(tranfStatus==true){
			    acColumnConfigurationList.set("TRANSFORMER","com.adventnet.passtrix.client.transformer.CustomAuditTransformer");
			   }
			    dobj.addRow(acColumnConfigurationList);
			// Counts only non-account columns, which are the only ones the resource view of the
			// four submodules keeps.
			resColumn++;
		   }

	      }
            }

	    /** Selecting Static columns for the Reports **/

	    if(viewType.equals("resourceview"))
	    {
		    if(subModuleName.equals("Password Compliance"))
		    {
			Row acColumnConfigurationList = new Row("ACColumnConfiguration");
			acColumnConfigurationList.set("CONFIGNAME",cfgName);
			// Static columns go after the selected ones: with 4 selected columns at indexes 0 to
			// 3, this one takes index 4.
			acColumnConfigurationList.set("COLUMNINDEX",Integer.valueOf(displayColumnListSize));
			acColumnConfigurationList.set("COLUMNALIAS","COMPLIANCESTATUS");
			acColumnConfigurationList.set("DISPLAYNAME","No of Passwords in Violations");
			acColumnConfigurationList.set("VISIBLE",Boolean.TRUE);
			acColumnConfigurationList.set("SORTENABLED",Boolean.FALSE);
			acColumnConfigurationList.set("SEARCHENABLED",Boolean.FALSE);
			acColumnConfigurationList.set("TRANSFORMER","com.adventnet.passtrix.client.transformer.CustomReportTransformer");
			dobj.addRow(acColumnConfigurationList);
		    }
		    else if(subModuleName.equals("Password Expiry"))
		    {
			Row acColumnConfigurationList = new Row("ACColumnConfiguration");
			acColumnConfigurationList.set("CONFIGNAME",cfgName);
			acColumnConfigurationList.set("COLUMNINDEX",Integer.valueOf(displayColumnListSize));
			acColumnConfigurationList.set("COLUMNALIAS","EXPIREDSTATUS");
			acColumnConfigurationList.set("DISPLAYNAME","Password Expiry Status");
			acColumnConfigurationList.set("VISIBLE",Boolean.TRUE);
			acColumnConfigurationList.set("SORTENABLED",Boolean.FALSE);
			acColumnConfigurationList.set("SEARCHENABLED",Boolean.FALSE);
			acColumnConfigurationList.set("TRANSFORMER","com.adventnet.passtrix.client.transformer.CustomReportTransformer");
			dobj.addRow(acColumnConfigurationList);
		    }
		    else if(subModuleName.equals("Password Integrity"))
		    {
			// Integrity adds three static columns at consecutive indexes after the selected ones.
			Row acColumnConfigurationList = addPreDefinedColumnRow(cfgName, displayColumnListSize, "PASSWORDNOTINSYNC", "Passwords not in sync", true, false, false, "com.adventnet.passtrix.client.transformer.CustomReportTransformer");
			dobj.addRow(acColumnConfigurationList);
			acColumnConfigurationList = addPreDefinedColumnRow(cfgName, displayColumnListSize+1, "RESETSUPPORTED", "Reset Supported", true, false, false, "com.adventnet.passtrix.client.transformer.CustomReportTransformer");
			dobj.addRow(acColumnConfigurationList);
			acColumnConfigurationList = addPreDefinedColumnRow(cfgName, displayColumnListSize+2, "CONNECTIONMODE", "Connection Mode", true, false, false, "com.adventnet.passtrix.client.transformer.CustomReportTransformer");
			dobj.addRow(acColumnConfigurationList);
		    }
		    else if(resColumn==0 && subModuleName.equals("Password Inventory"))
		    {
			    Row acColumnConfigurationList = new Row("ACColumnConfiguration");
			    acColumnConfigurationList.set("CONFIGNAME",cfgName);
			    acColumnConfigurationList.set("COLUMNINDEX",Integer.valueOf(0));
			    acColumnConfigurationList.set("COLUMNALIAS","RESNAME");
			    acColumnConfigurationList.set("DISPLAYNAME","Resource Name");
			    acColumnConfigurationList.set("VISIBLE",Boolean.TRUE);
			    acColumnConfigurationList.set("SORTENABLED",Boolean.TRUE);
			    acColumnConfigurationList.set("SEARCHENABLED",Boolean.FALSE);
			    acColumnConfigurationList.set("ACTIONNAME",crd.customViewName);
			    acColumnConfigurationList.set("TRANSFORMER","com.adventnet.passtrix.client.transformer.CustomAuditTransformer");
			    dobj.addRow(acColumnConfigurationList);
		    }


	    }

	    // Runs for both menuview and xlsview; the checks inside pick out the spreadsheet-only
	    // columns.
	    if(viewType.equals("menuview") || viewType.equals("xlsview"))
		{
			    if( subModuleName.equals("Password Expiry")){
                                                                Row acColumnConfigurationList = new Row("ACColumnConfiguration");
                                                                acColumnConfigurationList.set("CONFIGNAME",cfgName);
                                                                acColumnConfigurationList.set("COLUMNINDEX",Integer.valueOf(displayColumnListSize));
                                                                acColumnConfigurationList.set("COLUMNALIAS","EXPIRYDATE");
                                                                acColumnConfigurationList.set("DISPLAYNAME","Expiry Date");
                                                                acColumnConfigurationList.set("VISIBLE",Boolean.TRUE);
                                                                acColumnConfigurationList.set("SORTENABLED",Boolean.FALSE);
                                                                acColumnConfigurationList.set("SEARCHENABLED",Boolean.FALSE);
                                                                acColumnConfigurationList.set("TRANSFORMER","com.adventnet.passtrix.client.transformer.CustomReportTransformer");
                                                                dobj.addRow(acColumnConfigurationList);
                            }
			    if( subModuleName.equals("Password Integrity")){
					    if(viewType.equals("xlsview"))
					    {
						    // In the spreadsheet view the sync, reset and connection columns are
						    // added further down at displayColumnListSize to
						    // displayColumnListSize+2, so these two start at +3. With 5 selected
						    // columns the rows land at 5, 6 and 7, then 8 and 9.
						    Row acColumnConfigurationList = addPreDefinedColumnRow(cfgName, displayColumnListSize+3, "LASTRESETBY", "Last Reset by", true, false, false, "com.adventnet.passtrix.client.transformer.CustomReportTransformer");
						    dobj.addRow(acColumnConfigurationList);
						    acColumnConfigurationList = addPreDefinedColumnRow(cfgName, displayColumnListSize+4, "LASTMODIFIEDTIME", "Last Modified Time", true, false, false, "com.adventnet.passtrix.client.transformer.CustomReportTransformer");
						    dobj.addRow(acColumnConfigurationList);
					    }
					    else
					    {
						    // The menu view adds no sync, reset or connection columns, so these
						    // two take the first free indexes right after the selected columns.
						    Row acColumnConfigurationList = addPreDefinedColumnRow(cfgName, displayColumnListSize, "LASTRESETBY", "Last Reset by", true, false, false, "com.adventnet.passtrix.client.transformer.CustomReportTransformer");
						    dobj.addRow(acColumnConfigurationList);
						    acColumnConfigurationList = addPreDefinedColumnRow(cfgName, displayColumnListSize+1, "LASTMODIFIEDTIME", "Last Modified Time", true, false, false, "com.adventnet.passtrix.client.transformer.CustomReportTransformer");
						    dobj.addRow(acColumnConfigurationList);
					    }
			    }
			    if(subModuleName.equals("Password Compliance") && viewType.equals("xlsview"))
                            {
                                                                Row acColumnConfigurationList = new Row("ACColumnConfiguration");
                                                                acColumnConfigurationList.set("CONFIGNAME",cfgName);
                                                                acColumnConfigurationList.set("COLUMNINDEX",Integer.valueOf(displayColumnListSize));
                                                                acColumnConfigurationList.set("COLUMNALIAS","COMPLIANCESTATUS");
                                                                acColumnConfigurationList.set("DISPLAYNAME","No of Passwords in Violations");
                                                                acColumnConfigurationList.set("VISIBLE",Boolean.TRUE);
                                                                acColumnConfigurationList.set("SORTENABLED",Boolean.FALSE);
                                                                acColumnConfigurationList.set("SEARCHENABLED",Boolean.FALSE);
                                                                acColumnConfigurationList.set("TRANSFORMER","com.adventnet.passtrix.client.transformer.CustomReportTransformer");
                                                                dobj.addRow(acColumnConfigurationList);

                            }

			   if(subModuleName.equals("Password Integrity") && viewType.equals("xlsview"))
                           {
                                        // These take displayColumnListSize to
                                        // displayColumnListSize+2, below the two rows already
                                        // added at +3 and +4. The indexes stay distinct even
                                        // though the rows are added out of order.
                                        Row acColumnConfigurationList = addPreDefinedColumnRow(cfgName, displayColumnListSize, "PASSWORDNOTINSYNC", "Passwords not in sync", true, false, false, "com.adventnet.passtrix.client.transformer.CustomReportTransformer");
                                        dobj.addRow(acColumnConfigurationList);
                                        acColumnConfigurationList = addPreDefinedColumnRow(cfgName, displayColumnListSize+1, "RESETSUPPORTED", "Reset Supported", true, false, false, "com.adventnet.passtrix.client.transformer.CustomReportTransformer");
                                        dobj.addRow(acColumnConfigurationList);
                                        acColumnConfigurationList = addPreDefinedColumnRow(cfgName, displayColumnListSize+2, "CONNECTIONMODE", "Connection Mode", true, false, false, "com.adventnet.passtrix.client.transformer.CustomReportTransformer");
                                        dobj.addRow(acColumnConfigurationList);
                           }

			   // Adds the account name column when no account column was selected for the menu view
			   if(menuColumn==0 && (subModuleName.equals("Password Inventory") || subModuleName.equals("Password Compliance")) && viewType.equals("menuview")){
	     		    Row acColumnConfigurationList = new Row("ACColumnConfiguration");
			    acColumnConfigurationList.set("CONFIGNAME",cfgName);
			    // The account name takes the first index after the selected columns. No other
			    // static column is added for these submodules in the menu view, so it does not
			    // clash.
			    acColumnConfigurationList.set("COLUMNINDEX",Integer.valueOf(displayColumnListSize));
			    acColumnConfigurationList.set("COLUMNALIAS","LOGINNAME");
			    acColumnConfigurationList.set("DISPLAYNAME","Account Name");
			    acColumnConfigurationList.set("VISIBLE",Boolean.TRUE);
			    acColumnConfigurationList.set("SORTENABLED",Boolean.TRUE);
			    acColumnConfigurationList.set("SEARCHENABLED",Boolean.FALSE);
			    if(subModuleName.equals("Password Inventory"))
			    {
				acColumnConfigurationList.set("ACTIONNAME","CustomAccountShareDetails");
			    }
			    acColumnConfigurationList.set("TRANSFORMER","com.adventnet.passtrix.client.transformer.CustomAuditTransformer");
			    dobj.addRow(acColumnConfigurationList);
			   }

	   }

	   // With Password Inventory no other static column is added to the spreadsheet view, so these
	   // three take displayColumnListSize to displayColumnListSize+2.
	   if(viewType.equals("xlsview") && subModuleName.equals("Password Inventory"))
	   {

        			     Row acColumnConfigurationList = new Row("ACColumnConfiguration");
			    	     acColumnConfigurationList.set("CONFIGNAME",cfgName);
				    acColumnConfigurationList.set("COLUMNINDEX",Integer.valueOf(displayColumnListSize));
				    acColumnConfigurationList.set("COLUMNALIAS","PTRX_ATYPE");
				    acColumnConfigurationList.set("DISPLAYNAME","Access Type");
				    acColumnConfigurationList.set("VISIBLE",Boolean.TRUE);
				    acColumnConfigurationList.set("SORTENABLED",Boolean.FALSE);
				    acColumnConfigurationList.set("SEARCHENABLED",Boolean.FALSE);
				    acColumnConfigurationList.set("TRANSFORMER","com.adventnet.passtrix.client.transformer.CustomReportTransformer");
				    dobj.addRow(acColumnConfigurationList);

				     acColumnConfigurationList = new Row("ACColumnConfiguration");
				    acColumnConfigurationList.set("CONFIGNAME",cfgName);
				    acColumnConfigurationList.set("COLUMNINDEX",Integer.valueOf(displayColumnListSize+1));
				    acColumnConfigurationList.set("COLUMNALIAS","FULLNAME");
				    acColumnConfigurationList.set("DISPLAYNAME","User Name");
				    acColumnConfigurationList.set("VISIBLE",Boolean.TRUE);
				    acColumnConfigurationList.set("SORTENABLED",Boolean.FALSE);
				    acColumnConfigurationList.set("SEARCHENABLED",Boolean.FALSE);
				    acColumnConfigurationList.set("TRANSFORMER","com.adventnet.passtrix.client.transformer.CustomReportTransformer");
				    dobj.addRow(acColumnConfigurationList);

					    acColumnConfigurationList = new Row("ACColumnConfiguration");
				    acColumnConfigurationList.set("CONFIGNAME",cfgName);
				    acColumnConfigurationList.set("COLUMNINDEX",Integer.valueOf(displayColumnListSize+2));
				    acColumnConfigurationList.set("COLUMNALIAS","NAME");
				    acColumnConfigurationList.set("DISPLAYNAME","Login Name");
				    acColumnConfigurationList.set("VISIBLE",Boolean.TRUE);
				    acColumnConfigurationList.set("SORTENABLED",Boolean.FALSE);
				    acColumnConfigurationList.set("SEARCHENABLED",Boolean.FALSE);
				    acColumnConfigurationList.set("TRANSFORMER","com.adventnet.passtrix.client.transformer.CustomReportTransformer");
				    dobj.addRow(acColumnConfigurationList);
	   }
      }

      /**
       * Builds the MenuItem row keyed by the custom view name. It sets no MENUITEMID_NO, which the
       * helpers below read.
       */
      public static Row addMenuItemRow(CustomReportDetails crd) throws Exception
      {
            Row menuItemRow = new Row("MenuItem");
            menuItemRow.set("MENUITEMID", crd.customViewName);
            menuItemRow.set("DESCRIPTION", "Account Details");
            return menuItemRow;
      }

      /**
       * Reads MENUITEMID_NO from the given row, so that value must already be set on it. The same
       * holds for addACParams, addACJSOption and addJavaScriptAction.
       */
      public static Row addWebMenuItem(Row menuItemRow, String menuActionLink, String menuActionType) throws Exception
      {
            Row webMenuItemRow = new Row("WebMenuItem");
            webMenuItemRow.set("MENUITEMID",menuItemRow.get("MENUITEMID_NO"));
            webMenuItemRow.set("ACTIONLINK",menuActionLink);
            webMenuItemRow.set("ACTIONTYPE",menuActionType);
            return webMenuItemRow;
      }

      public static Row addACParams(Row menuItemRow, String acParamName, String acParamValue, String acParamScope) throws Exception
      {
            Row acParamsRow = new Row("ACParams");
            acParamsRow.set("MENUITEMID",menuItemRow.get("MENUITEMID_NO"));
            acParamsRow.set("NAME",acParamName);
            acParamsRow.set("VALUE",acParamValue);
            acParamsRow.set("SCOPE",acParamScope);        // NO I18N
            return acParamsRow;
      }

      public static Row addACJSOption(Row menuItemRow, String acJSOptionName, String acJSOptionValue) throws Exception
      {
            Row acJSOptionRow = new Row("ACJSOption");
            acJSOptionRow.set("MENUITEMID",menuItemRow.get("MENUITEMID_NO"));
            acJSOptionRow.set("NAME",acJSOptionName);
            acJSOptionRow.set("VALUE",acJSOptionValue);
            return acJSOptionRow;
      }

      public static Row addJavaScriptAction(Row menuItemRow, String jsMethodName) throws Exception
      {
            Row javaScriptActionRow = new Row("JavaScriptAction");
            javaScriptActionRow.set("MENUITEMID",menuItemRow.get("MENUITEMID_NO"));
            javaScriptActionRow.set("JSMETHODNAME", jsMethodName);
            return javaScriptActionRow;
      }
      // To get DDs values
       public static Object getDDValues (String tableName, String criteriaColumnName, String columnName, String cValue)
       {
	   try{
	    Criteria c1  = new Criteria(Column.getColumn(tableName,criteriaColumnName),cValue,0); // NO I18N
            DataObject dObj = PersistenceHandler.persistence.get(tableName,c1);
	    // Returns null when the lookup yields no DataObject.
	    if(dObj ==null)
	    {
		return null;
	    }
	    return dObj.getFirstValue(tableName,columnName);
	   }

	   catch(Exception e)
	   {
	       // Every failure is logged and swallowed, so a null result can mean no DataObject or an
	       // error, and callers cannot tell them apart.
	       logger.log(Level.WARNING,"Exception while getting getDDValues "+e);    // NO I18N
	       return null;
	   }
       }

     /*
      ACSQLString DO
      columns
      QUERYID
      SQL
     */
    public static Row addACSQLStringRow(String stringQuery, Row selectQueryRow)  throws Exception
    {
           Row acSqlStringRow = new Row("ACSQLString");
           // The QUERYID comes from the given select query row, which must already carry it.
           acSqlStringRow.set("QUERYID",selectQueryRow.get("QUERYID"));// NO I18N
           acSqlStringRow.set("SQL",stringQuery);// NO I18N
           return acSqlStringRow;
    }

   public static void addAccCustomFieldForCR() throws Exception
   {
       delAccCustomFieldForCR(); //deletes already created custom field report columns
       Hashtable accCustomField = getAccountCustomFields();
       // The table holds two keys per field, COLUMNNAME_i and LABELNAME_i, so 6 entries mean 3
       // fields numbered 0 to 2, and an odd size rounds down. Keys must be numbered from 0 without
       // gaps, or the casts below yield null.
       int accCustomFieldSize = accCustomField.size()/2;
       if(accCustomFieldSize != 0)
       {
	   for(int i = 0 ; i < accCustomFieldSize ; i++)
	   {
	       String columnName = (String)accCustomField.get("COLUMNNAME_"+i);
	       String labelName  = (String)accCustomField.get("LABELNAME_"+i);
	       // Each field becomes a Ptrx_Account report column whose alias is its column name
	       // prefixed with "A".
	       addColumnsForCR(columnName,"A"+columnName,"Ptrx_Account",labelName,true);
	   }
       }
   }




}
