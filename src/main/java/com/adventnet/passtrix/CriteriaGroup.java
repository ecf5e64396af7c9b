/*
 * Turns a list of search conditions posted in a request into an SQL filter over resources and
 * returns the matching resources as an HTML table. Each of the three search methods reads COUNT,
 * ANDOR and the numbered condition_i, operator_i and value_i parameters. For each condition it
 * calls getTableName to turn the field into a column expression, and
 * constructCriteriaGroupCriteria to append one bracketed clause. The joined clauses are wrapped
 * around a base resource query, narrowed to the current organisation's RESOURCEID range when
 * MSPUtil.isMSPEnabled, and every result row becomes a six-cell table row.
 * PersistenceHandler.isPGSQL switches the SQL between quoted PostgreSQL identifiers and plain
 * names.
 */
package com.adventnet.passtrix;

import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.role.util.PMPUser;
import com.adventnet.passtrix.utils.QueryUtil;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

public class CriteriaGroup {
	
	private static Logger log = Logger.getLogger(CriteriaGroup.class.getName());
    
    /**
     * Wraps the table from getCriteriaGroupSearchResult in a results div with an OK button bound
     * to a "close" action. The leading script sets the #searchText label, and the trailing script
     * resizes the dialog to fit the screen.
     */
    public String getSearchResult(HttpServletRequest request) throws Exception {
        String responseTxt="";
        responseTxt=getCriteriaGroupSearchResult(request);
        return "<script>handleHttpSearchResponse();jQuery('#searchText').html('"+I18NUserUtil.getMsg("jsp.EditCriteriaGroup.Search")+"');</script>"+
           "<div id=\"searchResultDiv\" class=\"marb10\" ><br>"+responseTxt+"</div><div align=\"center\" style=\"width:100%\"><button {{action \"close\"}} class=\"uni_button\"><span><em>"+I18NUserUtil.getMsg("jsp.IntegrityCheck.Ok")+"</em></span></button></div><script>resizeDialogToFitInScreen('searchResultDiv');</script>";
    }

	/**
	 * Same flow as getCriteriaGroupSearchResult, but the base query comes from
	 * SQLResourceTabViewHandler.getSQLString for the signed-in user's "all resources" view, and it
	 * adds no owner filter and no ordering.
	 */
	private String getMSSQLBasedSearchResult(
			HttpServletRequest request)  throws Exception {
    	
    	// COUNT is parsed outside every try block, so a missing or non-numeric COUNT throws to the
    	// caller instead of yielding the empty-result row.
    	Long j=new Long(request.getParameter("COUNT"));
		String andor="and";
		// Only the exact lowercase string "or" switches the join to OR; null, "OR" or any other
		// value keeps AND.
		String temp=request.getParameter("ANDOR");
		if(temp!=null && temp.equals("or"))
			andor="or";
		
		 String responseTxt=I18NUserUtil.getMsg("java.CriteriaGroup.table_width100_border0_aligncenter_cellspacing0");
		 StringBuilder sb = new StringBuilder(responseTxt);
	        
	        try{
	        
	            String mspCriteria = "1=1";
        		
        		// In multi-tenant mode, results are limited to the RESOURCEID range the
        		// organisation map holds for the thread's org id. If that org id has no entry,
        		// idRange is null and the outer catch ends the method with only the table header
        		// in the output.
        		if(MSPUtil.isMSPEnabled){
        			Long orgId = Long.valueOf( MSPUtil.getOrgIdFromThreadLocal() );
        			HashMap<Long,Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
        			Long[] idRange = orgIdRangeMap.get( orgId );
        			Long startId = idRange[0];
        			Long endId = idRange[1];
        			
        			mspCriteria = "RESOURCEID BETWEEN '"+ startId +"' AND '"+endId+"' ";
        			if(PersistenceHandler.isPGSQL)
        			{
        				mspCriteria = " \"RESOURCEID\" BETWEEN '"+ startId +"' AND '"+endId+"'";
        			}
        		}
        		 
	             QueryUtil quObj=new QueryUtil();
	             ResultSet dataSet=null;
	             String query = null;
	             String userName = request.getUserPrincipal().getName();
			     // The user's resource view query becomes the inner subquery that the criteria
			     // filter wraps further down.
			     query=SQLResourceTabViewHandler.getSQLString(userName,"all resources");
			     int q = 0;
			    
			try{
				int i=1;
				String criteriaQuery="";
				// Loops i from 1 to COUNT inclusive. A missing condition_i throws on toUpperCase
				// inside the inner try, which aborts the search and leaves only the empty-result
				// row.
				for(i=1;i<=j;i++)
				{
				    String condition=request.getParameter("condition_"+i);
				    String operator=request.getParameter("operator_"+i);
				    operator = PMPUtils.isValidOperatorValue(operator);
				    String value=request.getParameter("value_"+i);
				    // Rows whose field is still the "CHOOSE" placeholder, or that have no value
				    // parameter, add no clause.
				    if(!"CHOOSE".equals(condition.toUpperCase()) && (value !=null) ){
					criteriaQuery=constructCriteriaGroupCriteria(
					criteriaQuery, andor, operator, condition, 
					getTableName(condition), value);
				    }
				}
				// If no condition produced a clause, no query runs, q stays 0 and the table shows
				// the no-resources message.
				if (!criteriaQuery.trim().equals("")) {
	                criteriaQuery = " ( "+ criteriaQuery +")";
			    if(PersistenceHandler.isPGSQL)
			    {
	                    // The PostgreSQL branch selects the full column list, while the other
	                    // branch selects only the six columns the row renderer reads plus
	                    // RESOURCEID.
	                    query = "SELECT DISTINCT \"RESOURCEID\",\"RESOURCENAME\",\"RESOURCEDESC\",\"DOMAINNAME\",\"IPADDRESS\",\"UDF_LONG1\",\"UDF_LONG2\",\"UDF_LONG3\",\"UDF_LONG4\",\"UDF_CHAR1\",\"UDF_CHAR2\",\"UDF_CHAR3\",\"UDF_CHAR4\",\"UDF_CHAR5\",\"UDF_CHAR6\",\"UDF_CHAR7\",\"UDF_CHAR8\",\"UDF_CHAR9\",\"UDF_SCHAR1\",\"UDF_SCHAR2\",\"UDF_SCHAR3\",\"UDF_DATE1\",\"UDF_DATE2\",\"UDF_DATE3\",\"UDF_DATE4\",\"UDF_FILE1\",\"UDF_FILE2\",\"UDF_FILE3\",\"UDF_FILE4\",\"DEPT\",\"LOCATION\",\"RESOURCEURL\",\"OSID\",\"OPERATINGSYSTEM\",\"ICON\",\"PTRX_LNAME\" from ( " + query + " ) as ResourceViewTable WHERE " + criteriaQuery + " AND "+ mspCriteria;

			    }
			    else
    	                query = "SELECT DISTINCT RESOURCEID, RESOURCENAME,PTRX_LNAME, IPADDRESS,DEPT, LOCATION, OPERATINGSYSTEM from ( " + query + " ) as ResourceViewTable WHERE " + criteriaQuery + " AND "+ mspCriteria;
			    
                    String accColumn = "PTRX_LNAME";
                    String resColumn = "RESOURCENAME";
                    String ipAddrColumn = "IPADDRESS";
                    String deptColumn = "DEPT";
                    String locColumn = "LOCATION";
                    String operatingSysCol = "OPERATINGSYSTEM";
                    dataSet=quObj.executeQuery(query);
                    
                    while(dataSet.next()) {
                        String account = String.valueOf(dataSet.getString(accColumn));
                        // String.valueOf turns a null column into the text "null". Only the
                        // account cell maps that back to an empty string; the other five cells
                        // would show "null".
                        if(account.equals("null")){
                            account = "";
                        }
                        String resource = String.valueOf(dataSet.getString(resColumn));
                        String dns = String.valueOf(dataSet.getString(ipAddrColumn));
                        String dept = String.valueOf(dataSet.getString(deptColumn));
                        String location = String.valueOf(dataSet.getString(locColumn));
                        String os = String.valueOf(dataSet.getString(operatingSysCol));
                        sb.append("<tr class=datarow><td class=textrow>&nbsp;");
                        sb.append(IAMEncoder.encodeHTML(resource));
                        sb.append("</td> <td class=textrow>&nbsp;");
                        sb.append(IAMEncoder.encodeHTML(dns));
                        sb.append("</td><td class=textrow>&nbsp;");
                        sb.append(IAMEncoder.encodeHTML(account));
                        sb.append("</td><td class=textrow>&nbsp;");
                        sb.append(IAMEncoder.encodeHTML(os));
                        sb.append("</td><td class=textrow>&nbsp;");
                        sb.append(IAMEncoder.encodeHTML(dept));
                        sb.append("</td><td class=textrow>&nbsp;");
                        sb.append(IAMEncoder.encodeHTML(location));
                        sb.append("</td> </tr>");
                       q++;
                    }
				}
			}
			catch(Exception exc)
			{
				// Any failure while building or running the query is only printed. The method
				// still closes the result set and emits the no-resources row if q is 0.
				exc.printStackTrace();
			}
			finally
			{
				quObj.safeClose(dataSet);
			}
			// q counts rendered rows, so the message row is added only when nothing matched. Its
			// colspan of 6 matches the six cells per data row.
			if (q == 0){
			  sb.append("<tr><td height=40 colspan=6 >&nbsp;&nbsp;"+I18NUserUtil.getMsg("java.CriteriaGroup.No_Resources")+"</td></tr>");
			}
			 sb.append("</table>");
	        }
	        catch(Exception e)
	        {
	            e.printStackTrace();
	        }
	        responseTxt = sb.toString();
	        return responseTxt;
    }
    
	/**
	 * Variant that queries the PasstrixTemp.Ptrx_DummyResources table through the connection
	 * returned by ResourceTabViewHandler.insertTempQuery rather than a view subquery. It uses no
	 * DISTINCT or ORDER BY, and the organisation range clause always uses unquoted names.
	 */
	public String getMySQLBasedSearchResult(
			HttpServletRequest request) throws Exception {
    	
    	Long j=new Long(request.getParameter("COUNT"));
		String andor="and";
		String temp=request.getParameter("ANDOR");
		if(temp!=null && temp.equals("or"))
			andor="or";
		
		String responseTxt=I18NUserUtil.getMsg("java.CriteriaGroup.table_width100_border0_aligncenter_cellspacing0");
		StringBuilder sb = new StringBuilder(responseTxt);
	        
	        try{
	        
	            String mspCriteria = "1=1";
        		
        		if(MSPUtil.isMSPEnabled){
        			Long orgId = Long.valueOf( MSPUtil.getOrgIdFromThreadLocal() );
        			HashMap<Long,Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
        			Long[] idRange = orgIdRangeMap.get( orgId );
        			Long startId = idRange[0];
        			Long endId = idRange[1];
        			
        			mspCriteria = " RESOURCEID BETWEEN '"+ startId +"' AND '"+endId+"'";
        		}
        		
	             QueryUtil quObj=new QueryUtil();
	             ResultSet dataSet=null;
	              // setConnection must run before executeQuery, because the temp-table connection
	              // is the one the query below reads from.
	              quObj.setConnection(ResourceTabViewHandler.insertTempQuery(request,"CriteriaGroup"));
		      quObj.doTempTableDeleteOnClose();
		      String query = "";	
				int q = 0;
			try
			{
				int i=1;
				String criteriaQuery="";
				for(i=1;i<=j;i++)
				{
				    String condition=request.getParameter("condition_"+i);
				    String operator=request.getParameter("operator_"+i);
				    operator = PMPUtils.isValidOperatorValue(operator);
				    String value=request.getParameter("value_"+i);
				    if(!"CHOOSE".equals(condition.toUpperCase()) && (value !=null) ){
					criteriaQuery=constructCriteriaGroupCriteria(
					criteriaQuery, andor, operator, condition, 
					getTableName(condition), value);
				    }
				}
				if (!criteriaQuery.trim().equals("")){
			       	
			    criteriaQuery = " ( "+ criteriaQuery +")";
			    // The criteria and the organisation range are applied directly to the temp table,
			    // so the column expressions from getTableName must match its columns, including A1
			    // to A24.
			    query = "select RESOURCEID,RESOURCENAME,RESOURCEDESC,DOMAINNAME,IPADDRESS,UDF_LONG1,UDF_LONG2,UDF_LONG3,UDF_LONG4,UDF_CHAR1,UDF_CHAR2,UDF_CHAR3,UDF_CHAR4,UDF_CHAR5,UDF_CHAR6,UDF_CHAR7,UDF_CHAR8,UDF_CHAR9,UDF_SCHAR1,UDF_SCHAR2,UDF_SCHAR3,UDF_DATE1,UDF_DATE2,UDF_DATE3,UDF_DATE4,UDF_FILE1,UDF_FILE2,UDF_FILE3,UDF_FILE4,DEPT,LOCATION,RESOURCEURL,OSID,OPERATINGSYSTEM,ICON,PTRX_LNAME,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES from PasstrixTemp.Ptrx_DummyResources where " + criteriaQuery + " AND "+ mspCriteria;
			    dataSet=quObj.executeQuery(query);
			    while(dataSet.next())					
				{
						String account = String.valueOf(dataSet.getString("PTRX_LNAME"));
						if(account.equals("null")){
							account = "";
						}
						String resource = String.valueOf(dataSet.getString("RESOURCENAME"));
						String dns = String.valueOf(dataSet.getString("IPADDRESS"));
						String dept = String.valueOf(dataSet.getString("DEPT"));
						String location = String.valueOf(dataSet.getString("LOCATION"));
						String os = String.valueOf(dataSet.getString("OPERATINGSYSTEM"));
						sb.append("<tr class=datarow><td class=textrow>&nbsp;");
						sb.append(IAMEncoder.encodeHTML(resource));
						sb.append("</td> <td class=textrow>&nbsp;");
						sb.append(IAMEncoder.encodeHTML(dns));
						sb.append("</td><td class=textrow>&nbsp;");
						sb.append(IAMEncoder.encodeHTML(account));
						sb.append("</td><td class=textrow>&nbsp;");
						sb.append(IAMEncoder.encodeHTML(os));
						sb.append("</td><td class=textrow>&nbsp;");
						sb.append(IAMEncoder.encodeHTML(dept));
						sb.append("</td><td class=textrow>&nbsp;");
						sb.append(IAMEncoder.encodeHTML(location));
						sb.append("</td> </tr>");
						   q++;
					}
				
			 }	
			}
			catch(Exception exc)
			{
				exc.printStackTrace();
			}
			finally
			{
				quObj.safeClose(dataSet);
			}
			if (q == 0){
			  sb.append("<tr><td height=40 colspan=6 >&nbsp;&nbsp;"+I18NUserUtil.getMsg("java.CriteriaGroup.No_Resources")+"</td></tr>");
			}
			 sb.append("</table>");
	        }
	        catch(Exception e)
	        {
	            e.printStackTrace();
	        }
	        responseTxt = sb.toString();
	        return responseTxt;
    }
    
    /**
     * Main search used by getSearchResult. It fills the ${KEY} and ${USER:USER_ID} placeholders of
     * the add/edit criteria-group query template, optionally restricts it by owner, wraps it with
     * the criteria, and sorts by resource name.
     */
    private String getCriteriaGroupSearchResult(HttpServletRequest request) throws Exception {
    	
    	Long j=new Long(request.getParameter("COUNT"));
		String logic="and";
		String temp=request.getParameter("ANDOR");
		if(temp!=null && temp.equals("or"))
			logic="or";
		
		// GROUPID is present when an existing group is being searched. It decides between
		// group-owner filtering and per-user filtering further down.
		String groupId = request.getParameter("GROUPID");
		
		String responseTxt=I18NUserUtil.getMsg("java.CriteriaGroup.table_width100_border0_aligncenter_cellspacing0");
		StringBuilder sb = new StringBuilder(responseTxt);
        
        try{
        
            String mspCriteria = "1=1";
    		
    		if(MSPUtil.isMSPEnabled){
    			Long orgId = Long.valueOf( MSPUtil.getOrgIdFromThreadLocal() );
    			HashMap<Long,Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
    			Long[] idRange = orgIdRangeMap.get( orgId );
    			Long startId = idRange[0];
    			Long endId = idRange[1];
    			
    			mspCriteria = "RESOURCEID BETWEEN '"+ startId +"' AND '"+endId+"' ";
    			if(PersistenceHandler.isPGSQL)
    			{
    				mspCriteria = " \"RESOURCEID\" BETWEEN '"+ startId +"' AND '"+endId+"'";
    			}
    		}
    		
             QueryUtil quObj=new QueryUtil();
             ResultSet dataSet=null;
             String query = null;
             Long userId = PersistenceHandler.getUserId(request);
             query = SPMPConstants.getAddEditCriteriaGroupQuery();
             // replaceAll treats the replacement as a regex replacement string, so a "$" or "\" in
             // the enterprise info or user id would be read as a group reference.
             query=query.replaceAll("\\$\\{KEY\\}",PMPUtils.getEnterpriseInfo());
		     query=query.replaceAll("\\$\\{USER:USER_ID\\}",userId.toString());
		     int q = 0;
		    
		
		try{
			int i=1;
			String criteriaQuery="";
			for(i=1;i<=j;i++)
			{
			    String field=request.getParameter("condition_"+i);
			    String operator=request.getParameter("operator_"+i);
			    operator = PMPUtils.isValidOperatorValue(operator);
			    String value=request.getParameter("value_"+i);
			    // Same skip rule as the other variants: a "CHOOSE" field or a null value adds
			    // nothing.
			    if(!"CHOOSE".equals(field.toUpperCase()) && (value !=null) ){
				criteriaQuery=constructCriteriaGroupCriteria(
				criteriaQuery, logic, operator, field, 
				getTableName(field), value);
			    }
			}
			if (!criteriaQuery.trim().equals("")) {
                // The owner filter is appended to the inner template query before it is wrapped,
                // and only when at least one criterion exists. The template must therefore be
                // usable with a trailing WHERE and must expose Ptrx_Owner.USERID.
                if (groupId != null) {
		    
                    Long ownerId = PMPUtils.getGroupOwnerID( new Long(groupId));
                    ArrayList superAdmins = PMPNotificationUtils.getSuperAdminUserIds(true);    
                    ArrayList technicians=new ArrayList(PMPUser.getResourceManagers().keySet());
                    ArrayList userIds = ResourceTabHandler.getCriteriaGroupOwners(ownerId, new Long(groupId), superAdmins, technicians);
                    // With a group id, the owners come from
                    // ResourceTabHandler.getCriteriaGroupOwners, using the group owner, the
                    // super-admin ids and the resource-manager ids. A null list leaves the query
                    // unrestricted.
                    if(userIds!=null)
			query += " WHERE " + "Ptrx_Owner.USERID IN " + PasswordHandler.getLongArrayToString(userIds.toArray());
                } else if (!ResourceUtils.isSuperAdmin(userId.longValue())) {
                		    // Without a group id, a user who is not a super admin sees only
                		    // resources whose owner is that user; super admins get no owner
                		    // filter.
                		    query += " WHERE " + "Ptrx_Owner.USERID = " + userId;
                }
                // Brackets the joined clauses so the OR joins between conditions do not bind with
                // the trailing AND on the organisation range.
                criteriaQuery = " ( "+ criteriaQuery +")";
            	if(PersistenceHandler.isPGSQL)
	            {
            		// Both branches order by resource name ascending. The PostgreSQL branch also
            		// selects every UDF and A column.
            		query = "SELECT DISTINCT \"RESOURCEID\",\"RESOURCENAME\",\"RESOURCEDESC\",\"DOMAINNAME\",\"IPADDRESS\",\"UDF_LONG1\",\"UDF_LONG2\",\"UDF_LONG3\",\"UDF_LONG4\",\"UDF_CHAR1\",\"UDF_CHAR2\",\"UDF_CHAR3\",\"UDF_CHAR4\",\"UDF_CHAR5\",\"UDF_CHAR6\",\"UDF_CHAR7\",\"UDF_CHAR8\",\"UDF_CHAR9\",\"UDF_SCHAR1\",\"UDF_SCHAR2\",\"UDF_SCHAR3\",\"UDF_DATE1\",\"UDF_DATE2\",\"UDF_DATE3\",\"UDF_DATE4\",\"UDF_FILE1\",\"UDF_FILE2\",\"UDF_FILE3\",\"UDF_FILE4\",\"DEPT\",\"LOCATION\",\"RESOURCEURL\",\"OSID\",\"OPERATINGSYSTEM\",\"ICON\",\"PTRX_LNAME\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"" + " from ( " + query + " ) as ResourceViewTable WHERE " + criteriaQuery + " AND " + mspCriteria+" ORDER BY \"RESOURCENAME\" ASC";
	            }
            	else
            		query = "SELECT DISTINCT RESOURCEID, RESOURCENAME, PTRX_LNAME, IPADDRESS, DEPT, LOCATION, OPERATINGSYSTEM from ( " + query + " ) as ResourceViewTable WHERE " + criteriaQuery + " AND "+ mspCriteria+" ORDER BY RESOURCENAME ASC";
                String accColumn = "PTRX_LNAME";
                String resColumn = "RESOURCENAME";
                String ipAddrColumn = "IPADDRESS";
                String deptColumn = "DEPT";
                String locColumn = "LOCATION";
                String operatingSysCol = "OPERATINGSYSTEM";
                dataSet=quObj.executeQuery(query);
                
                while(dataSet.next()) {
                    String account = String.valueOf(dataSet.getString(accColumn));
                    // The account column is the only one whose SQL null is shown as an empty cell.
                    if(account.equals("null")){
                        account = "";
                    }
                    String resource = String.valueOf(dataSet.getString(resColumn));
                    String dns = String.valueOf(dataSet.getString(ipAddrColumn));
                    String dept = String.valueOf(dataSet.getString(deptColumn));
                    String location = String.valueOf(dataSet.getString(locColumn));
                    String os = String.valueOf(dataSet.getString(operatingSysCol));
                    sb.append("<tr class=datarow><td class=textrow>&nbsp;");
					sb.append(IAMEncoder.encodeHTML(resource));
					sb.append("</td> <td class=textrow>&nbsp;");
					sb.append(IAMEncoder.encodeHTML(dns));
					sb.append("</td><td class=textrow>&nbsp;");
					sb.append(IAMEncoder.encodeHTML(account));
					sb.append("</td><td class=textrow>&nbsp;");
					sb.append(IAMEncoder.encodeHTML(os));
					sb.append("</td><td class=textrow>&nbsp;");
					sb.append(IAMEncoder.encodeHTML(dept));
                    sb.append("</td><td class=textrow>&nbsp;");
					sb.append(IAMEncoder.encodeHTML(location));
					sb.append("</td> </tr>");
                   q++;
                }
			  }	
		}
		catch(Exception exc)
		{
			exc.printStackTrace();
		}
		finally
		{
			quObj.safeClose(dataSet);
		}
		// Each failure path above leaves q at 0, so errors and empty matches render the same
		// message row.
		if (q == 0){
		  sb.append("<tr><td height=40 colspan=6 >&nbsp;&nbsp;"+I18NUserUtil.getMsg("java.CriteriaGroup.No_Resources")+"</td></tr>");
		}
		 sb.append("</table>");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        responseTxt = sb.toString();
        return responseTxt;
    }

    /**
     * Returns the text after the first "@", for example "Ptrx_Resource@COLUMN_CHAR1" gives
     * "COLUMN_CHAR1". A condition without "@" throws ArrayIndexOutOfBoundsException.
     */
    String getColumnName(String condition)
    {
    	String [] value=condition.split("@");
    	return value[1];
    }
                                                                                                                                        
    /**
     * Maps an operator name to a fixed integer code, for example "CONTAINS" gives 12 and
     * "NOT_LIKE" gives 3. Any unlisted name, including null, gives -1.
     */
    int getQueryConstantValue(String operator)
    {
    	if("EQUAL".equals(operator))
    		return 0;
    	else if("CONTAINS".equals(operator))
    		return 12;
    	else if("ENDS_WITH".equals(operator))
    		return 11;
    	else if("GREATER_THAN".equals(operator))
    		return 5;
    	else if("IN".equals(operator))
    		return 8;
    	else if("LESS_THAN".equals(operator))
    		return 7;
    	else if("LIKE".equals(operator))
    		return 2;
    	else if("NOT_CONTAINS".equals(operator))
    		return 13;
    	else if("NOT_EQUAL".equals(operator))
    		return 1;
    	else if("NOT_IN".equals(operator))
    		return 9;
    	else if("NOT_LIKE".equals(operator))
    		return 3;
    	else if("STARTS_WITH".equals(operator))
    		return 10;
    	else
    		return -1;
    }
                                                                                                                                        
    /**
     * Maps a field identifier to the SQL column expression that criteria compare against. Text
     * columns are wrapped in upper() so the comparison with UPPER('value') ignores case, and
     * PostgreSQL gets quoted identifiers. The result is an empty string when PasswordViewHandler
     * reports neither a resource nor an account table.
     */
    public  static String getTableName(String condition)
    {
        String columnName=PasswordViewHandler.getRealColumnName(condition);
        String tableName="";
        // Outside PostgreSQL, RESOURCENAME and PTRX_LNAME are cast to char before upper(); the
        // other built-in columns are not.
        if (columnName.equals("RESOURCENAME")) {
            tableName = "upper(cast(RESOURCENAME as char))";
            if(PersistenceHandler.isPGSQL)
         	{
            	tableName = "upper(\"RESOURCENAME\")";
         	}
         }
         else if (columnName.equals("RESOURCEDESC")) {
            tableName = "upper(RESOURCEDESC)";
            if(PersistenceHandler.isPGSQL)
         	{
            	tableName = "upper(\"RESOURCEDESC\")";
         	}
         }
         else if (columnName.equals("IPADDRESS")) {
            tableName = "upper(IPADDRESS)";
            if(PersistenceHandler.isPGSQL)
         	{
            	tableName = "upper(\"IPADDRESS\")";
         	}
         }
         else if (columnName.equals("LOGINNAME")) {
            tableName = "upper(cast(PTRX_LNAME as char))";
            if(PersistenceHandler.isPGSQL)
         	{
            	tableName = "upper(\"PTRX_LNAME\")";
         	}
         }
         else if ( columnName.equals("OPERATINGSYSTEM")) {
            tableName = "upper(OPERATINGSYSTEM)";
            if(PersistenceHandler.isPGSQL)
            {
            	tableName = "upper(\"OPERATINGSYSTEM\")";
            }
         }
         else if (columnName.equals("DEPARTMENT")) {
            tableName = "upper(DEPT)";
            if(PersistenceHandler.isPGSQL)
         	{
            	tableName = "upper(\"DEPT\")";
         	}
         }
         else if (columnName.equals("LOCATION")) {
            tableName = "upper(LOCATION)";
            if(PersistenceHandler.isPGSQL)
         	{
            	tableName = "upper(\"LOCATION\")";
         	}
         }
         else if (columnName.equals("DOMAINNAME")) {
             tableName = "upper(DOMAINNAME)";
             if(PersistenceHandler.isPGSQL)
              {
            	 tableName = "upper(\"DOMAINNAME\")";
              }
          }
         else
         {
         	// Custom fields fall back to PasswordViewHandler.getTableName, whose prefix tells
         	// resource fields apart from account fields.
         	tableName=PasswordViewHandler.getTableName(condition);
         	// For a resource field whose column name matches none of the loops below, tableName
         	// keeps the prefix string returned by PasswordViewHandler.
         	if (tableName.equals("UPPER(Ptrx_Resource") || tableName.equals("(Ptrx_Resource"))
        	{
           	 	for(int i=1;i<=9;i++)
           		{
	            	if(columnName.equals("COLUMN_CHAR"+i)) {
	            		tableName = "upper(UDF_CHAR"+i+")";
	            		if(PersistenceHandler.isPGSQL)
	        			{
	        				tableName = "upper(\"UDF_CHAR"+i+"\")";
	        			}
	            	}
           		}
           		for(int i=1;i<=4;i++)
           		{
            		if(columnName.equals("COLUMN_LONG" + i)) {
            			// Long columns are not wrapped in upper(), because
            			// constructCriteriaGroupCriteria compares them as numbers or casts them
            			// itself.
            			tableName= "(UDF_LONG"+i+")";
            			if(PersistenceHandler.isPGSQL)
            			{
            				tableName = "(\"UDF_LONG"+i+"\")";
            			}
            		}
           		}
            	for(int i=1;i<=4;i++)
            	{
	            	if(columnName.equals("COLUMN_DATE" + i)) {
	            		tableName = "upper(UDF_DATE"+i+")";
	            		if(PersistenceHandler.isPGSQL)
	        			{
	        				tableName = "upper(\"UDF_DATE"+i+"\")";
	        			}
            		}
            	}
            	for(int i=1;i<=3;i++)
            	{
		        	if(columnName.equals("COLUMN_SCHAR" + i)) {
		        		tableName = "upper(UDF_SCHAR"+i+")";
		        		if(PersistenceHandler.isPGSQL)
	        			{
	        				tableName = "upper(\"UDF_SCHAR"+i+"\")";
	        			}
		        	}
            	}
            	for(int i=1;i<=4;i++)
            	{
		        	if(columnName.equals("COLUMN_FILE" + i)) {
		        		tableName = "upper(UDF_FILE"+i+")";
		        		if(PersistenceHandler.isPGSQL)
	        			{
		        			tableName = "upper(\"UDF_FILE"+i+"\")";
	        			}
		        	}
            	}
            }
        	else if ("UPPER(Ptrx_Account".equals(tableName) || "(Ptrx_Account".equals(tableName))
        	{	
        		// account columns are numbered A1..A24 in the order char, long, date, schar, file
        		int count=1;
        	    // count runs on across all five loops, so COLUMN_CHAR1..9 give A1..A9 and
        	    // COLUMN_LONG1..4 give A10..A13. Then COLUMN_DATE1..4 give A14..A17,
        	    // COLUMN_SCHAR1..3 give A18..A20 and COLUMN_FILE1..4 give A21..A24. For example,
        	    // COLUMN_DATE2 reaches the date loop with count 14 and gives upper(A15). In this
        	    // first loop count equals i, so the PostgreSQL form "A"+i names the same column.
        	    for(int i=1;i<=9;i++)
        	    {
	        		if(columnName.equals("COLUMN_CHAR"+i))
	        					{
	        						tableName = "upper(A" + count + ")";
	        						if(PersistenceHandler.isPGSQL)
		        					{
	        							tableName = "upper(\"A" + i + "\")";
		        					}
	        					}
	        		count++;
        		}
        		// Like the resource branch, the account long columns use brackets without upper().
        		for(int i=1;i<=4;i++)
        		{
	        		if(columnName.equals("COLUMN_LONG"+i))
	        		{
	        			tableName= "(A"+count+")";
	        			if(PersistenceHandler.isPGSQL)
	        			{
	        				tableName = "(\"A"+count+"\")";
	        			}
	        		}
	        		count++;
        		}
        		for(int i=1;i<=4;i++)
        		{
        			if(columnName.equals("COLUMN_DATE"+i))
        			{
	        			tableName= "upper(A"+ count + ")";
	        			if(PersistenceHandler.isPGSQL)
	        			{
	        				tableName = "upper(\"A"+count+"\")";
	        			}
        			}
	        		count++;
        		}
        		for(int i=1;i<=3;i++)
        		{
        			if(columnName.equals("COLUMN_SCHAR"+i))
        			{
	        			tableName= "upper(A"+ count+")";
	        			if(PersistenceHandler.isPGSQL)
	        			{
	        				tableName = "upper(\"A"+count+"\")";
	        			}
        			}
	        		count++;
        		}
        		for(int i=1;i<=4;i++)
        		{
        			if(columnName.equals("COLUMN_FILE"+i)) {
        			tableName = "upper(A"+count+")";
        			if(PersistenceHandler.isPGSQL)
	        			{
	        				tableName = "upper(\"A"+count+"\")";
	        			}
        			}
	        		count++;
        		}
        	}
        	else{
           		// Any other table prefix yields an empty expression, and the clause built from it
           		// has no column before the operator.
           		tableName="";
           	}
        }
        return tableName;    
     }

    /**
     * Convenience overload that passes isMSSQLProc as false.
     */
    public static String constructCriteriaGroupCriteria(String criteriaQuery, String logic, 
            String operator, String field, String searchFieldName, 
                    String searchFieldValue) throws Exception {
        return constructCriteriaGroupCriteria(criteriaQuery, logic, operator, field, 
                searchFieldName , searchFieldValue, false);
    }

    /**
     * Appends one bracketed condition to criteriaQuery, joined by the uppercased logic word, and
     * returns the combined text. Example: with criteriaQuery "", operator STARTS_WITH,
     * searchFieldName "upper(LOCATION)" and value "lab", the value becomes " UPPER('lab%') ". The
     * result is " (upper(LOCATION) " + queryconst + "  UPPER('lab%') ) ". The isMSSQLProc flag is
     * not read in the body.
     */
    public static String constructCriteriaGroupCriteria(String criteriaQuery, String logic, 
            String operator, String field, String searchFieldName, 
                    String searchFieldValue, boolean isMSSQLProc) throws Exception {
	    StringBuilder finalCriteria = new StringBuilder();
	
	    // The operator is normalised again here because the method is public and callers may pass
	    // it unchecked.
	    operator = PMPUtils.isValidOperatorValue(operator);
	    String queryconst=PasswordViewHandler.getQueryConstantValue(operator);
	    /* Harmful Content Check for search Field */
	    if (!Pattern.compile("^[A-Za-z0-9_.@]+$").matcher(field).find()) {
	        // The field must be one or more letters, digits, "_", "." or "@". Anything else,
	        // including an empty string, throws. In the search methods this is caught and shows as
	        // no results.
	        throw new Exception("Harmful Content detected in search field name .");
	    }
	    /* Harmful Content Check for search Field end */
	    searchFieldValue = ClientUtil.checkAndEscapeSQLValueString(searchFieldValue);
	    // Set only for a numeric NOT_CONTAINS, where the column name is folded into queryconst, so
	    // the usual "OR column IS NULL" tail cannot be built.
	    boolean numNotContains = false;
	    /** If search operator is "EQUAL" dont replace SQL Wild Card Strings. **/
	    if(!"EQUAL".equals(operator)) {
		    // Wildcard handling runs before the method adds its own "%" signs, so those added
		    // signs are not passed through it. EQUAL values skip it.
		    searchFieldValue = ClientUtil.checkAndReplaceSQLWildCardString(searchFieldValue);
	    }
	    // Long UDF fields are compared numerically, without quotes or UPPER, unlike every other
	    // field.
	    if(field.startsWith("Ptrx_Resource@COLUMN_LONG") || field.startsWith("Ptrx_Account@COLUMN_LONG"))
	    {
		    // A non-numeric value for a long field turns the clause into "(column  IS NOT NULL)",
		    // so it matches every row that has any value there.
		    if(!MSPUtil.isNumeric(searchFieldValue))
		    {
				searchFieldValue="IS NOT NULL";
				queryconst="";
		    }
		    else 
		    {
				// NOT_EQUAL becomes "!=". Operators not listed below, such as GREATER_THAN or
				// LESS_THAN, fall to "=".
				if("NOT_EQUAL".equals(operator))
					queryconst="!=";
				else if("NOT_CONTAINS".equals(operator))
				{
					// The LIKE forms cast the number to text and move the whole left side into
					// queryconst. Example: value 42 with CONTAINS on (UDF_LONG1) gives
					// "TRIM(CAST((UDF_LONG1) AS CHAR(255)))  LIKE  '%42%'".
					numNotContains = true;
					queryconst="TRIM(CAST("+searchFieldName+ " AS CHAR(255))) NOT LIKE ";
					searchFieldName = "";
					searchFieldValue="'%" + searchFieldValue + "%'";
				}
				else if("CONTAINS".equals(operator))
				{
					queryconst="TRIM(CAST("+searchFieldName+ " AS CHAR(255)))  LIKE ";
					searchFieldName = "";
					searchFieldValue="'%" + searchFieldValue + "%'";
				}
				else if("STARTS_WITH".equals(operator))
				{
					queryconst="TRIM(CAST("+searchFieldName+ " AS CHAR(255)))  LIKE ";
					searchFieldName = "";
					searchFieldValue="'" + searchFieldValue + "%'";
				}
				else if("ENDS_WITH".equals(operator))
				{
					queryconst="TRIM(CAST("+searchFieldName+ " AS CHAR(255)))  LIKE ";
					searchFieldName = "";
					searchFieldValue="'%" + searchFieldValue + "'";
				}
				else queryconst="=";
		    }
	    }
	    else
	    {
		    // Text fields get "%" added for the partial-match operators, then are quoted and
		    // upper-cased to match the upper() column from getTableName.
		    if(operator.equals("STARTS_WITH"))
				searchFieldValue = searchFieldValue + "%";
			else if(operator.equals("ENDS_WITH"))
				searchFieldValue = "%"+searchFieldValue;
			else if(operator.equals("CONTAINS") || operator.equals("NOT_CONTAINS"))
				searchFieldValue = "%"+searchFieldValue + "%";
		   
		    searchFieldValue = " UPPER('"+searchFieldValue+"') ";
	    }
	    // Clauses are joined without extra spaces, since each clause starts with " (" and ends
	    // with ") ", for example " (a ...)  AND (b ...) ".
	    if(!criteriaQuery.equals(""))
	    {
			finalCriteria.append(criteriaQuery);
			finalCriteria.append(logic.toUpperCase());
	    }
       
	    finalCriteria.append(" ("); 
		finalCriteria.append(searchFieldName);
		finalCriteria.append(" ");
		finalCriteria.append(queryconst);
		finalCriteria.append(" ");
		finalCriteria.append(searchFieldValue);
		// For text NOT_CONTAINS, rows whose column is NULL are also matched, because a NOT LIKE
		// test on NULL would exclude them.
		if("NOT_CONTAINS".equals(operator)) {
			if(!numNotContains){
				finalCriteria.append(" OR ");
				finalCriteria.append(searchFieldName);
				finalCriteria.append(" IS NULL");
			} 
		}
		// The closing bracket keeps the IS NULL alternative inside this one condition, so it does
		// not bind with the AND or OR that joins the next clause.
		finalCriteria.append(") ");
		return finalCriteria.toString();
    }
      
 }
