/*
 * Builds raw SQL text that lists accounts and resources reachable by a user group through its
 * resource groups. For each resource group id, getSelectQuery loads the group's criteria logic and
 * criteria rows, and PasswordViewHandler.constructCriteriaGroupCriteria turns them into a WHERE
 * fragment. That fragment is spliced into one UNION branch per group, written in the SQL dialect
 * picked by the PersistenceHandler flags. Every branch begins with a UNION keyword, so the
 * returned text is only valid when appended after another SELECT, and it is empty when nothing
 * matches. The remaining helpers split "TABLE@COLUMN" condition strings and map operator names to
 * SQL operators.
 */
package com.adventnet.passtrix;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

public class UsrGrpResourceViewHandler {
	public static String getBaseQuery(HttpServletRequest request) throws Exception
	{
		long l = System.currentTimeMillis();
		// Long.parseLong throws NumberFormatException when USRGRPID is missing or not numeric, so
		// the request must carry a numeric id.
		Long usrGrpId	= Long.parseLong(request.getParameter("USRGRPID"));					// NO I18N
		
		return getBaseQuery(usrGrpId);
	}
  /**
   * Returns the concatenated UNION branches for every resource group of usrGrpId, each branch
   * limited to resources owned by that group's criteria owners or its group owner.
   */
  public static String getBaseQuery(Long usrGrpId) throws Exception
  {
	// The value is passed as the key argument of the database decryption function in every branch.
	String  key	= PMPUtils.getEnterpriseInfo();
	String sqlQuery="";
	int count=0;
	String totalQuery="";
	ArrayList al=PMPNotificationUtils.getUserGrpResGrpIds(usrGrpId);
	String subQuery="";
	String criteriaQuery="";
	// If the user group has no resource groups, the loop is skipped and an empty string is
	// returned.
	if(al.size()!=0){
		for(int i=0;i<al.size();i++)
		{
			Long resGrpId=(Long)al.get(i);
			// The access type is embedded as a string literal, so every row of this branch carries
			// the access type of the current resource group in its ACCTYPE column.
			String accType = PMPNotificationUtils.getResGrpUsrGrpAccType(usrGrpId,resGrpId);
			SelectQuery selectQuery = getSelectQuery(resGrpId);
			Long groupOwnerId = PMPUtils.getGroupOwnerID(resGrpId);
			ArrayList userIds = ResourceUtils.getCriteriaGroupOwners(resGrpId);
			// When getCriteriaGroupOwners returns null, the group owner is not added, and the
			// owner list ends up empty.
			if(userIds != null) {
				userIds.add(groupOwnerId);
			}
			String userIn = "";
			// Joins the ids with ", ". For example, owners [5, 7] plus group owner 3 give "5, 7,
			// 3".
			for(int j =0 ; userIds != null && j< userIds.size(); j++) {
				Long usrId = (Long)userIds.get(j);
				if(userIn.equals("")) {
					userIn = userIn + usrId.toString();
				}else {
					userIn = userIn + ", "+usrId.toString();
				}
			}
			// Substituting "0" keeps the IN list from being empty, which would produce "in()" and
			// invalid SQL.
			if(userIn.equals("")) {
				userIn = "0";
			}
			
			DataObject dataObj = PersistenceHandler.persistence.get(selectQuery);
			// Only resource groups that have a criteria logic row produce a branch. Other groups
			// add nothing to the result.
			if(dataObj.containsTable("Ptrx_CriteriaGroupLogic")){
                Iterator it = dataObj.getRows("Ptrx_CriteriaGroupLogic");
                while(it.hasNext()){
                        Row row = (Row)it.next();
                        String logic = (String) row.get("LOGICVALUE");
						// Filters the criteria rows already loaded in the DataObject by GROUPID,
						// without another database call. If several logic rows exist, the last
						// one's fragment is the one used.
						Criteria crit = new Criteria(new Column("Ptrx_CriteriaGroup","GROUPID"),resGrpId,QueryConstants.EQUAL) ;
						Iterator<?> itr = dataObj.getRows("Ptrx_CriteriaGroup",crit);
						criteriaQuery = PasswordViewHandler.constructCriteriaGroupCriteria(itr, logic);
                        }
                // MSSQL decrypts with decryptbykeyautocert and casts to NVARCHAR(4000), PostgreSQL
                // uses decryptschar, and any other database uses AES_DECRYPT. The other-database
                // branch joins with UNION, which drops duplicate rows, and groups by RNAME, while
                // the first two keep duplicates with UNION ALL.
                if(PersistenceHandler.isMSSQL){
                    subQuery =" UNION ALL (select CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+key+"'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) as ANAME,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+key+"'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) as RNAME,Ptrx_Resource.RESOURCEDESC as RDESC,Ptrx_ResourceSystem.OPERATINGSYSTEM as RTYPE,'"+accType+"' AS ACCTYPE,Ptrx_Resource.RESOURCEID as RID from Ptrx_Resource inner join Ptrx_Account on Ptrx_Account.RESOURCEID = Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceSystemMembers on  Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID inner join Ptrx_Owner on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID where Ptrx_Owner.USERID in("+userIn+") and "+criteriaQuery+" ) ";
                    }
                else 
				if(PersistenceHandler.isPGSQL){
					subQuery =" UNION ALL (select decryptschar(Ptrx_Account.LOGINNAME,'"+key+"') as ANAME,decryptschar(Ptrx_Resource.RESOURCENAME,'"+key+"') as RNAME,Ptrx_Resource.RESOURCEDESC as RDESC,Ptrx_ResourceSystem.OPERATINGSYSTEM as RTYPE,'"+accType+"' AS ACCTYPE,Ptrx_Resource.RESOURCEID as RID from Ptrx_Resource inner join Ptrx_Account on Ptrx_Account.RESOURCEID = Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceSystemMembers on  Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID inner join Ptrx_Owner on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID where Ptrx_Owner.USERID in("+userIn+") AND "+criteriaQuery+" ) ";
				}
				   else {
					subQuery = " UNION (select AES_DECRYPT(Ptrx_Account.LOGINNAME,'"+key+"') as ANAME,AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'"+key+"') as RNAME,Ptrx_Resource.RESOURCEDESC as RDESC,Ptrx_ResourceSystem.OPERATINGSYSTEM as RTYPE,'"+accType+"' AS ACCTYPE,Ptrx_Resource.RESOURCEID as RID from Ptrx_Resource inner join Ptrx_Account on Ptrx_Account.RESOURCEID = Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceSystemMembers on  Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID inner join Ptrx_Owner on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID where Ptrx_Owner.USERID in("+userIn+") and "+criteriaQuery+" group by RNAME) ";
				}
                // The leading space keeps consecutive branches from running together.
                totalQuery+=" "+subQuery;
            }
            }
        }
	return totalQuery;
}
  public static String getAccBaseQuery(HttpServletRequest request) throws Exception
  {
	  Long usrGrpId	= Long.parseLong(request.getParameter("USRGRPID"));					// NO I18N
	  // Both RID and USRGRPID must be numeric request parameters, or parsing throws
	  // NumberFormatException.
	  Long resId	= Long.parseLong(request.getParameter("RID"));					// NO I18N
	  
	  return getAccBaseQuery(usrGrpId,resId);
  }
  /**
   * Works like getBaseQuery but limits every branch to the single resource resId and applies no
   * owner filter. It also adds a constant STYPE column with the value 'ResourceGroup' and wraps
   * the criteria fragment in parentheses before combining it with the resource id.
   */
  public static String getAccBaseQuery(Long usrGrpId,Long resId) throws Exception
  {
	String  key	= PMPUtils.getEnterpriseInfo();
	String sqlQuery="";
	int count=0;
	String totalQuery="";
	ArrayList al=PMPNotificationUtils.getUserGrpResGrpIds(usrGrpId);
	String subQuery="";
	String criteriaQuery="";
	// With no resource groups, an empty string is returned.
	if(al.size()!=0){
		for(int i=0;i<al.size();i++)
		{
			Long resGrpId=(Long)al.get(i);
			String accType = PMPNotificationUtils.getResGrpUsrGrpAccType(usrGrpId,resGrpId);
			SelectQuery selectQuery = getSelectQuery(resGrpId);
			DataObject dataObj = PersistenceHandler.persistence.get(selectQuery);
			
			// Groups without a criteria logic row are skipped, as in getBaseQuery.
			if(dataObj.containsTable("Ptrx_CriteriaGroupLogic")){
                Iterator it = dataObj.getRows("Ptrx_CriteriaGroupLogic");
                while(it.hasNext()){
                        Row row = (Row)it.next();
                        String logic = (String) row.get("LOGICVALUE");
						Criteria crit = new Criteria(new Column("Ptrx_CriteriaGroup","GROUPID"),resGrpId,QueryConstants.EQUAL) ;
						Iterator<?> itr = dataObj.getRows("Ptrx_CriteriaGroup",crit);
						criteriaQuery = PasswordViewHandler.constructCriteriaGroupCriteria(itr, logic);
                        }
                // This uses the same three dialect forms as getBaseQuery, without the Ptrx_Owner
                // join. The last form again uses UNION with group by RNAME.
                if(PersistenceHandler.isMSSQL){
                    subQuery =" UNION ALL (select CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+key+"'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) as ANAME,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+key+"'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) as RNAME,Ptrx_Resource.RESOURCEDESC as RDESC,Ptrx_ResourceSystem.OPERATINGSYSTEM as RTYPE,'"+accType+"' AS ACCTYPE,Ptrx_Resource.RESOURCEID as RID,'ResourceGroup' as STYPE from Ptrx_Resource inner join Ptrx_Account on Ptrx_Account.RESOURCEID = Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceSystemMembers on  Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID where ("+criteriaQuery+") and Ptrx_Resource.RESOURCEID="+resId+")";
                    }
                else 
				if(PersistenceHandler.isPGSQL){
					subQuery =" UNION ALL (select decryptschar(Ptrx_Account.LOGINNAME,'"+key+"') as ANAME,decryptschar(Ptrx_Resource.RESOURCENAME,'"+key+"') as RNAME,Ptrx_Resource.RESOURCEDESC as RDESC,Ptrx_ResourceSystem.OPERATINGSYSTEM as RTYPE,'"+accType+"' AS ACCTYPE,Ptrx_Resource.RESOURCEID as RID,'ResourceGroup' as STYPE from Ptrx_Resource inner join Ptrx_Account on Ptrx_Account.RESOURCEID = Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceSystemMembers on  Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID where ("+criteriaQuery+") and Ptrx_Resource.RESOURCEID="+resId+")";
				}
				   else {
					subQuery = " UNION (select AES_DECRYPT(Ptrx_Account.LOGINNAME,'"+key+"') as ANAME,AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'"+key+"') as RNAME,Ptrx_Resource.RESOURCEDESC as RDESC,Ptrx_ResourceSystem.OPERATINGSYSTEM as RTYPE,'"+accType+"' AS ACCTYPE,Ptrx_Resource.RESOURCEID as RID,'ResourceGroup' as STYPE from Ptrx_Resource inner join Ptrx_Account on Ptrx_Account.RESOURCEID = Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceSystemMembers on  Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID where ("+criteriaQuery+")"+" and Ptrx_Resource.RESOURCEID="+resId+" group by RNAME) ";
				}
                totalQuery+=" "+subQuery;
            }
            }
        }
	return totalQuery;
}
  
  /**
   * Selects every column of Ptrx_CriteriaGroupLogic and Ptrx_CriteriaGroup, inner-joined on
   * GROUPID, for one resource group id. The callers read both tables from the returned DataObject.
   */
  private static SelectQuery getSelectQuery(Long resGrpId){
	  Table baseTable = new Table("Ptrx_CriteriaGroupLogic");
	  SelectQuery query = new SelectQueryImpl(baseTable);
	  Column col = new Column("Ptrx_CriteriaGroupLogic","*");
	  query.addSelectColumn(col);
	  Column col2 = new Column("Ptrx_CriteriaGroup","*");
	  query.addSelectColumn(col2);
	  Join join = null;
			join = new Join("Ptrx_CriteriaGroupLogic","Ptrx_CriteriaGroup",new String[]{"GROUPID"}, new String[]{"GROUPID"},Join.INNER_JOIN);
			query.addJoin(join);
			// Because the join makes the two GROUPID columns equal, a filter on either side
			// selects the same rows.
			Column col1 = new Column("Ptrx_CriteriaGroupLogic","GROUPID");
			Criteria crit = new Criteria(col1,resGrpId,QueryConstants.EQUAL) ;
			query.setCriteria(crit);
			
			Column col3 = new Column("Ptrx_CriteriaGroup","GROUPID");
			Criteria crit2 = new Criteria(col3,resGrpId,QueryConstants.EQUAL) ;
			query.setCriteria(crit2);
	  return query;
  }
  
  /**
   * Expects "TABLE@COLUMN". For RESOURCENAME or LOGINNAME, it prefixes "AES_DECRYPT(" to the
   * table. That opening parenthesis is closed only by the suffix getColumnName adds, so the two
   * methods must be used together.
   */
  public static String getTableName(String condition){
	  String[] value = condition.split("@");
	  String table = value[0];
	  String column = getRealColumnName(condition);
	  if (column.equals("RESOURCENAME") || column.equals("LOGINNAME")){
		  table="AES_DECRYPT("+table;
	  }
	  return table;
  }

  /**
   * For the encrypted columns, it appends the key argument and the closing parenthesis. For
   * example, "Ptrx_Account@LOGINNAME" gives "LOGINNAME,'" followed by the key and "')". A
   * condition without "@" throws ArrayIndexOutOfBoundsException here and in getRealColumnName.
   */
  public static String getColumnName(String condition){
	  String[] value = condition.split("@");
	  String column = value[1];
	  if (column.equals("RESOURCENAME") || column.equals("LOGINNAME")){
		  column = column+",'"+PMPUtils.getEnterpriseInfo().toString()+"')";
	  } 
	  return column;
  }
  
  /**
   * Returns the bare column name with no decryption wrapping, which getTableName uses to decide
   * whether to wrap.
   */
  public static String getRealColumnName(String condition){
	  String[] value = condition.split("@");
	  return value[1];
  }
  
  /**
   * CONTAINS, STARTS_WITH, ENDS_WITH and LIKE all map to "LIKE", so any wildcard placement must
   * come from the caller's pattern. Operator names not listed return an empty string.
   */
  public static String getQueryConstantValue(String operator){
	  if("EQUAL".equals(operator))
		  return "=";
	  else if("CONTAINS".equals(operator))
		  return "LIKE";
	  else if("ENDS_WITH".equals(operator))
		  return "LIKE";
	  else if("GREATER_THAN".equals(operator))
		  return ">";
	  else if("IN".equals(operator))
		  return "IN";
	  else if("LESS_THAN".equals(operator))
		  return "<";
	  else if("LIKE".equals(operator))
		  return "LIKE";
	  else if("NOT_CONTAINS".equals(operator))
		  return "NOT LIKE";
	  else if("NOT_EQUAL".equals(operator))
		  return "!=";
	  else if("NOT_IN".equals(operator))
		  return "";
	  else if("NOT_LIKE".equals(operator))
		  return "NOT LIKE";
	  else if("STARTS_WITH".equals(operator))
		  return "LIKE";
	  else
		  return "";
	  }
}
