package com.adventnet.passtrix.reports;

import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PasswordViewHandler;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceTabHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.regex.Matcher;

/**
 * Builds the SQL criteria, select and group column lists, and alias lists used by custom reports.
 */
public class CustomReportUtils 
{
	public static String getMenuCustomReportQuery(String query, CustomReportDetails crd) throws Exception 
	{
		// Getting the criteria hashtable and displaycolums arraylist.
		Hashtable criteriaList = crd.getCriteriaList();
		ArrayList displayColumnList = crd.displayColumnList;

		int displayColumnListSize = displayColumnList.size();

		crd.getCRStartDate();
		crd.getCREndDate();

		String qselectColumn=null;
		String qgroupColumn=null;
		String qselectColumnAlias =null;

		String criteriaQuery=null;
		String selectColumn = null;
		String matchType = null;
		Long filterColumn = null;
		Long groupId =null;
		String selectColumnCond = null;

		// critieriaListSize = ListSize/6. Because for each critreria, there are 6 asspcilate key value pair we add it will '6'.
		int criteriaListSize=criteriaList.size()/6;

		for(int j=0;j<criteriaListSize;j++)
		{
			String key1="SELECTCOLUMN_"+j,key2="MATCHTYPE_"+j,key3="FILTERCOLUMN_"+j,key4="SELECTCOLUMNCOND_"+j,key5="GROUPID_"+j;

			selectColumn = (String)criteriaList.get(key1);
			matchType = (String)criteriaList.get(key2);
			filterColumn = (Long)criteriaList.get(key3);
			groupId = (Long)criteriaList.get(key5);

			// check value criteria selected.
			if(selectColumn.equals("-1") || filterColumn.longValue()==-1)
				continue;

			Hashtable crColumns = getCRColumnsFromColID(filterColumn);

			String tableName =(String)crColumns.get("TABLENAME")+"."+(String)crColumns.get("COLUMNNAME");

			String operator = selectColumn;

			if (( tableName.indexOf("Ptrx_Account")!=-1) || ( tableName.indexOf("Ptrx_Password")!=-1) || ((tableName.indexOf("Ptrx_Resource")!=-1) && (operator.equals("FROM_RGROUP"))))
			{
				selectColumnCond = (String)criteriaList.get(key4);
				if ((tableName.indexOf("LOGINNAME")!=-1) || ( tableName.indexOf("COLUMN_SCHAR")!=-1))
				{
					if(PersistenceHandler.isMSSQL){
						tableName = "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('\\$\\{KEY\\}'),NULL,"+tableName+")) AS NVARCHAR(4000))";	
					}else if(PersistenceHandler.isPGSQL){
						tableName = "decryptschar("+tableName+",'\\$\\{KEY\\}')";
					}else{
						tableName = "cast(AES_DECRYPT("+tableName+",'\\$\\{KEY\\}') as char)";
					}	
				}

				String queryconst = PasswordViewHandler.getQueryConstantValue(operator);
				String value = selectColumnCond;
				String logic = matchType;

				value = ClientUtil.escapeChars(value , "'");
				value = TemplateAPI.getEscapedSearchString(value);

				if(!PersistenceHandler.isMSSQL && !PersistenceHandler.isPGSQL){
					value = value.replaceAll("\\\\\\\\", "\\\\\\\\\\\\\\\\");
				}

				if(operator.equals("STARTS_WITH"))
				{
					value = value + "%";
				}
				else if(operator.equals("ENDS_WITH"))
				{
					value = "%" + value;
				}

				if(queryconst.equals("LIKE") || queryconst.equals("NOT LIKE"))
				{
					value = "%" + value + "%";
				}

				if( criteriaQuery==null || criteriaQuery.equals("")) 
				{
					criteriaQuery = "";
				}
				else
				{
					criteriaQuery = criteriaQuery + logic.toUpperCase();
				}

				if( (!queryconst.equals("NOT LIKE") && groupId.longValue()==0) && !(operator.equals("FROM_RGROUP")) && !(operator.equals("FROM_UGROUP")) )
				{
					criteriaQuery = criteriaQuery + " (" + tableName + " "+queryconst+" '" + value + "' ) ";
				}
				else if(operator.equals("FROM_RGROUP") )
				{

					int i=0;
					StringBuilder accId = new StringBuilder();
					if(groupId.longValue()!=0 )
					{

						PMPUtils.getGroupOwnerID(groupId);
						ArrayList accIdList = new ArrayList();
						int accIdSize = accIdList.size();
						if (accIdSize!=0)
						{
							for(i=0; i<accIdSize;i++)
							{
								Long accountId = (Long)accIdList.get(i);
								if (i==0)
								{
									accId.append(accountId.toString());
								}
								else
								{
									accId.append(",").append(accountId.toString());
								}
							}
						}
						else
						{
							accId.append("0");
						}

						criteriaQuery = criteriaQuery + " ( Ptrx_Account.ACCOUNTID IN (\\$\\{ACCIDS\\}) ) ";
					}
					else
					{
						criteriaQuery = criteriaQuery + " ( Ptrx_Account.ACCOUNTID IN (0) ) ";
					}
				}
				else
				{
					criteriaQuery = criteriaQuery + " (" + tableName + " "+queryconst+" '" + value + "' or "+tableName+" IS NULL ) ";
				}
			}
		}

		if( criteriaQuery==null ) {
			query = query.replaceAll("\\$\\{CRITERIA\\}","1=1");
		}
		else{
			query = query.replaceAll("\\$\\{CRITERIA\\}",criteriaQuery);
		}

		for(int i =0; i<displayColumnListSize;i++)
		{
			Hashtable crColumns = getCRColumnsFromColID((Long)displayColumnList.get(i));

			String columnalias = (String)crColumns.get("COLUMNALIAS");
			String columnName = (String)crColumns.get("COLUMNNAME");
			String tableName = (String)crColumns.get("TABLENAME");

			int m=0;
			if( (tableName.equals("Ptrx_Account")) ||( tableName.equals("Ptrx_Password")) ) 
			{
				if(  qselectColumn==null && m==0)
				{
					if( columnalias.indexOf("RESOURCENAME")==-1 && columnalias.indexOf("LOGINNAME")==-1 && ( columnalias.indexOf("COLUMN_SCHAR")==-1) ) 
					{
						qselectColumn = tableName+"."+columnName+" as " + columnalias;
						qgroupColumn = tableName+"."+columnName;
					}
					else
					{
						qselectColumn = "AES_DECRYPT(" + tableName+"."+columnName + ",'\\$\\{KEY\\}') as " + columnalias;
						qgroupColumn = tableName+"."+columnName;
						if(PersistenceHandler.isMSSQL){
							qselectColumn = "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('\\$\\{KEY\\}'),NULL,"+tableName+"."+columnName + ")) AS NVARCHAR(4000)) as " + columnalias; 
						}else if(PersistenceHandler.isPGSQL){
							qselectColumn = "decryptschar("+ tableName+"."+columnName + ",'\\$\\{KEY\\}') as " + columnalias;
						} 
					}
				}
				else
				{
					if( columnalias.indexOf("RESOURCENAME")==-1 && columnalias.indexOf("LOGINNAME")==-1 && ( columnalias.indexOf("COLUMN_SCHAR")==-1) ) 
					{
						qselectColumn = qselectColumn + " , "+tableName+"."+columnName+" as " + columnalias;
						qgroupColumn = qgroupColumn +" , "+ tableName+"."+columnName;
					}
					else
					{
						if(PersistenceHandler.isMSSQL){
							qselectColumn = qselectColumn + " , CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('\\$\\{KEY\\}'),NULL,"+tableName+"."+columnName + ")) AS NVARCHAR(4000)) as " + columnalias; 
							qgroupColumn = qgroupColumn +" , "+ tableName+"."+columnName;
						}else if(PersistenceHandler.isPGSQL){
							qselectColumn = qselectColumn + " , decryptschar("+ tableName+"."+columnName + ",'\\$\\{KEY\\}') as " + columnalias;
							qgroupColumn = qgroupColumn +" , "+ tableName+"."+columnName;
						}else{
							qselectColumn = qselectColumn + " , AES_DECRYPT(" + tableName+"."+columnName + ",'\\$\\{KEY\\}') as " + columnalias;
							qgroupColumn = qgroupColumn +" , "+ tableName+"."+columnName;
						}
					}
				}
				if(PersistenceHandler.isPGSQL){
					columnalias = columnalias + " AS \"" + columnalias +"\"";
				}
				if( qselectColumnAlias ==null)
				{
					qselectColumnAlias = columnalias;
				}
				else
				{
					qselectColumnAlias = qselectColumnAlias + " , " +columnalias;
				}
				m++;
			}
		}

		if(qselectColumn==null)// It's happens when the criteria is (all accounts) and displaycolumn is not specified ( Only displaycolumn not preffered ).
		{
			qselectColumn = "AES_DECRYPT(Ptrx_Account.LOGINNAME,'\\$\\{KEY\\}') as LOGINNAME";
			qgroupColumn = "Ptrx_Account.LOGINNAME";
			if(PersistenceHandler.isMSSQL){
				qselectColumn = "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('\\$\\{KEY\\}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) as LOGINNAME"; 
			}else if(PersistenceHandler.isPGSQL){
				qselectColumn = "decryptschar(Ptrx_Account.LOGINNAME,'\\$\\{KEY\\}') as LOGINNAME";
			}
		}
		if(qselectColumnAlias==null){
			qselectColumnAlias = "LOGINNAME";
			if(PersistenceHandler.isPGSQL){
				qselectColumnAlias = "LOGINNAME AS \"LOGINNAME\""; 
			}
		} 

		query = query.replaceAll("\\$\\{SELECTCOLUMNS\\}",qselectColumn);
		query = query.replaceAll("\\$\\{GROUPCOLUMNS\\}",qgroupColumn);
		query = query.replaceAll("\\$\\{SELECTCOLUMNALIAS\\}",qselectColumnAlias);

		return query;
	}


	public static String getXlsInventoryQuery(String query, CustomReportDetails crd) throws Exception
	{

		// Getting the criteria hashtable and displaycolums arraylist.
		Hashtable criteriaList = crd.getCriteriaList();
		ArrayList displayColumnList = crd.displayColumnList;

		displayColumnList.size();

		String crDuratType = crd.getCRDurationType();
		String startDate = crd.getCRStartDate();
		String endDate = crd.getCREndDate();
		String crCriteria = crd.getCRCriteria();

		String criteriaQuery=null;
		String selectColumn = null;
		String matchType = null;
		Long filterColumn = null;
		Long groupId =null;
		Long critDisplayId=null;
		String selectColumnCond = null;

		// critieriaListSize = ListSize/6. Because for each critreria, there are 6 asspcilate key value pair we add it will '6'.
		int criteriaListSize=criteriaList.size()/6;
		int m=0;

		for(int j=0;j<criteriaListSize;j++)
		{
			String key1="SELECTCOLUMN_"+j,key2="MATCHTYPE_"+j,key3="FILTERCOLUMN_"+j,key4="SELECTCOLUMNCOND_"+j,key5="GROUPID_"+j,key6="CRITDISPLAYID_"+j;
			selectColumn = (String)criteriaList.get(key1);
			matchType = (String)criteriaList.get(key2);
			filterColumn = (Long)criteriaList.get(key3);
			groupId = (Long)criteriaList.get(key5);
			critDisplayId = (Long)criteriaList.get(key6);
			critDisplayId++;

			// check value criteria selected.
			if(selectColumn.equals("-1") || filterColumn.longValue()==-1)
				continue;
			Hashtable crColumns = getCRColumnsFromColID(filterColumn);
			String tableName =null;
			String colNam = (String)crColumns.get("COLUMNNAME");
			String colAl = (String)crColumns.get("COLUMNALIAS");

			if(colNam.indexOf("COLUMN_")!=-1 )
			{
				tableName = getXlsColumnName((String)crColumns.get("COLUMNALIAS"));
			}
			else
			{
				tableName = getXlsColumnName(colNam);
			}

			String criTableName=tableName;

			if(ResourceTabHandler.isOptimizedQueryChangeAllowed() && PersistenceHandler.isPGSQL){
				criTableName = "\"" +tableName+ "\"";
			}

			selectColumnCond = (String)criteriaList.get(key4);

			String operator = selectColumn;
			String queryconst = PasswordViewHandler.getQueryConstantValue(operator);
			String value = selectColumnCond;

			value = ClientUtil.escapeChars(value , "'");
			value = TemplateAPI.getEscapedSearchString(value);

			if(!PersistenceHandler.isMSSQL && !PersistenceHandler.isPGSQL){
				value = value.replaceAll("\\\\\\\\", "\\\\\\\\\\\\\\\\");
			}

			if(operator.equals("STARTS_WITH"))
			{
				value = value + "%";
			}
			else if(operator.equals("ENDS_WITH"))
			{
				value = "%" + value;
			}

			if(queryconst.equals("LIKE") || queryconst.equals("NOT LIKE"))
			{
				value = "%" + value + "%";
			}

			if(!queryconst.equals("NOT LIKE") && groupId.longValue()==0 && tableName!=null && !tableName.equals("POLICY") )
			{
				if( tableName.indexOf("PTRX_RNAME")!=-1  || (tableName.indexOf("PTRX_DNSN")!=-1 || tableName.indexOf("PTRX_OSTYPE")!=-1) )
				{
					String valueArr[] = selectColumnCond.split(",");
					int valueArrSize = valueArr.length;
					if(valueArrSize>=2)
					{
						for(int l=0;l<valueArrSize;l++)
						{
							String valueArrStr=ClientUtil.escapeChars(valueArr[l] , "'");
							valueArrStr = TemplateAPI.getEscapedSearchString(valueArrStr);
							if(l==0 )
							{
								if(queryconst.equals("LIKE") )
								{
									criteriaQuery = "" + criTableName + " "+queryconst+" '%" + valueArrStr + "%'";
								}
								else if(queryconst.equals("ENDS_WITH") )
								{
									criteriaQuery = "" + criTableName + " "+queryconst+" '%" + valueArrStr + "'";
								}
								else if(queryconst.equals("STARTS_WITH") )
								{
									criteriaQuery = "" + criTableName + " "+queryconst+" '" + valueArrStr + "%'";
								}
								else
								{
									criteriaQuery = "" + criTableName + " "+queryconst+" '" + valueArrStr + "'";
								}
							}
							else
							{
								if(queryconst.equals("LIKE"))
								{
									criteriaQuery= criteriaQuery + " OR " + criTableName + " "+queryconst+" '%" + valueArrStr +"%'";
								}
								else if(queryconst.equals("ENDS_WITH") )
								{
									criteriaQuery= criteriaQuery + " OR " + criTableName + " "+queryconst+" '%" + valueArrStr +"'";
								}
								else if(queryconst.equals("STARTS_WITH"))
								{
									criteriaQuery= criteriaQuery + " OR " + criTableName + " "+queryconst+" '" + valueArrStr +"%'";
								}
								else
								{
									if(operator.equals("NOT_EQUAL"))
									{
										criteriaQuery= criteriaQuery + " AND " + criTableName + " "+queryconst+" '" + valueArrStr +"'";		
									}
									else
									{
										criteriaQuery= criteriaQuery + " OR " + criTableName + " "+queryconst+" '" + valueArrStr +"'";		
									}	
								}
							}
						}
						criteriaQuery= " ( " +criteriaQuery+ " ) ";
					}
					else
					{
						criteriaQuery = "" + criTableName + " "+queryconst+" '" + value + "'";
					}
				}
				else
				{
					criteriaQuery = "" + criTableName + " "+queryconst+" '" + value + "'";
				}
			}
			else if(operator.equals("FROM_RGROUP") )
			{

				int i=0;
				StringBuilder accId = new StringBuilder();
				if(groupId.longValue()!=0 )
				{

					PMPUtils.getGroupOwnerID(groupId);
					ArrayList accIdList = new ArrayList();
					int accIdSize = accIdList.size();
					if (accIdSize!=0)
					{
						for(i=0; i<accIdSize;i++)
						{
							Long accountId = (Long)accIdList.get(i);
							if (i==0)
							{
								accId.append(accountId.toString());
							}
							else
							{
								accId.append(",").append(accountId.toString());
							}
						}
					}
					else
					{
						accId.append("0");
					}

					criteriaQuery = "PTRX_AID IN (\\$\\{XLSACCIDS\\})";
					if(ResourceTabHandler.isOptimizedQueryChangeAllowed() && PersistenceHandler.isPGSQL){
						criteriaQuery = "\"PTRX_AID\" IN (\\$\\{XLSACCIDS\\})";
					}
				}
				else
				{
					criteriaQuery = "PTRX_AID IN (0) ) ";
					if(ResourceTabHandler.isOptimizedQueryChangeAllowed() && PersistenceHandler.isPGSQL){
						criteriaQuery = "\"PTRX_AID\" IN (0) )";
					}
				}
			}
			else if(operator.equals("FROM_UGROUP") )
			{
				crd.getSubModuleName();
				if(PersistenceHandler.isPGSQL || PersistenceHandler.isMSSQL){
					criteriaQuery = "USERID IN (\\$\\{USRGRPACCIDS\\}) and (PTRX_ATYPE=0)";
				}else{
					criteriaQuery = "USERID IN (\\$\\{USRGRPACCIDS\\}) and (PTRX_ATYPE != 'complete' and PTRX_ATYPE != 'readwrite' and PTRX_ATYPE != 'readonly')";
				}
			}
			else
			{
				if( tableName.equals("POLICY") && !colAl.equals("OWNER") )
				{
					criteriaQuery = "1=1";
				}
				else if(colAl.equals("OWNER") )
				{
					if(!PersistenceHandler.isPGSQL || !PersistenceHandler.isMSSQL){
						selectColumnCond = selectColumnCond.replace("\\\\", "\\");
					}
					String valueArr[] = selectColumnCond.split(",");
					int valueArrSize = valueArr.length;
					for(int k =0;k<valueArrSize;k++)
					{
						if(k==0)
						{
							criteriaQuery = "USERID "+queryconst+" '" +PersistenceHandler.getUserId(valueArr[k])+"'";
						}
						else
						{
							if(operator.equals("NOT_EQUAL") || queryconst.equals("NOT LIKE") )
							{
								criteriaQuery= criteriaQuery + " AND " + " USERID "+queryconst+" '" +PersistenceHandler.getUserId(valueArr[k])+"'";
							}
							else
							{
								criteriaQuery= criteriaQuery + " OR " + " USERID "+queryconst+" '" +PersistenceHandler.getUserId(valueArr[k])+"'";	
							}
						}
					}
					if(criteriaQuery==null)
					{
						criteriaQuery="";
					}
					if(PersistenceHandler.isPGSQL || PersistenceHandler.isMSSQL){
						criteriaQuery=criteriaQuery+" and (PTRX_ATYPE=0)";
					}
				}
				else
				{
					if(ResourceTabHandler.isOptimizedQueryChangeAllowed() && PersistenceHandler.isPGSQL){
						criTableName = "\"" +tableName+ "\"";
					}
					if( tableName.indexOf("PTRX_RNAME")!=-1 )
					{
						String valueArr[] = selectColumnCond.split(",");
						int valueArrSize = valueArr.length;
						if(valueArrSize>=2)
						{
							for(int l=0;l<valueArrSize;l++)
							{
								String valueArrStr=ClientUtil.escapeChars(valueArr[l] , "'");
								valueArrStr = TemplateAPI.getEscapedSearchString(valueArrStr);
								if(l==0)
								{
									criteriaQuery = "" + criTableName + " "+queryconst+" '%" + valueArrStr + "%'";
								}
								else
								{
									criteriaQuery= criteriaQuery + " AND " + criTableName + " "+queryconst+" '%" + valueArrStr +"%'";
								}
							}
							criteriaQuery = criteriaQuery + " or "+criTableName + " IS NULL";
							criteriaQuery= " ( " +criteriaQuery+ " ) ";
						}
						else
						{
							criteriaQuery = "(" + criTableName + " "+queryconst+" '" + value + "' or "+criTableName+" IS NULL)";
						}
					}
					else
					{
						criteriaQuery = "(" + criTableName + " "+queryconst+" '" + value + "' or "+criTableName+" IS NULL)";
					}
				}
			}

			crCriteria = crCriteria.replaceFirst("C"+critDisplayId, criteriaQuery);
			m++;
		}
		if(m>0)
		{	
			crCriteria = crCriteria.replace("${XLSACCIDS}", "\\$\\{XLSACCIDS\\}");
			crCriteria = crCriteria.replace("${USRGRPUSERIDS}", "\\$\\{USRGRPUSERIDS\\}");
			crCriteria = crCriteria.replace("${USRGRPACCIDS}", "\\$\\{USRGRPACCIDS\\}");
			criteriaQuery =crCriteria;
		}

		if(startDate!=null && endDate!=null && !startDate.equals("") && !endDate.equals("") && criteriaQuery!=null && !criteriaQuery.equals(""))
		{
			if(crDuratType.equals("CUSTOM_DATE"))
			{
				criteriaQuery += " and ( Ptrx_UserAudit.LASTACCESSEDTIME between '" + toDateLiteral(startDate) +" 00:00:00"+ "' and '" + toDateLiteral(endDate)+" 23:59:59"+"')";
			}
			else
			{
				criteriaQuery += " and ( Ptrx_UserAudit.LASTACCESSEDTIME between '\\$\\{STARTDATE\\} 00:00:00' and '\\$\\{ENDDATE\\} 23:59:59')";
			}
		}

		if(criteriaQuery==null)
		{
			query = query.replaceAll("\\$\\{CRITERIA\\}","1=1");
		}
		else
		{
			query = query.replaceAll("\\$\\{CRITERIA\\}",criteriaQuery);
		}
		return query;
	}

	private static String toDateLiteral(String date)
	{
		String literal = date.replace("'", "''");
		if(!PersistenceHandler.isMSSQL && !PersistenceHandler.isPGSQL){
			literal = literal.replace("\\", "\\\\");
		}
		return Matcher.quoteReplacement(literal);
	}

}
