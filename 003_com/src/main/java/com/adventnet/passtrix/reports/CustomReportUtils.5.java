package com.adventnet.passtrix.reports;

import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PasswordViewHandler;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import java.util.ArrayList;
import java.util.Hashtable;

public class CustomReportUtils {

	/**
	 * Builds the SQL query text for a custom report from its criteria and display columns.
	 */
	public static String getCustomReportQuery(String query, CustomReportDetails crd, String reportType) throws Exception {
		String startDate = null;
		String endDate = null;
		String crCriteria = null;
		String subModuleName = null;
		Hashtable criteriaList = crd.getCriteriaList();
		ArrayList displayColumnList = crd.displayColumnList;
		String crDuratType = null;
		int displayColumnListSize = displayColumnList.size();
		crDuratType = crd.getCRDurationType();
		startDate = crd.getCRStartDate();
		endDate = crd.getCREndDate();
		crCriteria = crd.getCRCriteria();
		subModuleName = crd.getSubModuleName();
		String qselectColumn = null;//No I18N
		String qgroupColumn = null;//No I18N
		String qselectColumnAlias = null;//No I18N
		String criteriaQuery = null;//No I18N
		String selectColumn = null;//No I18N
		String matchType = null;//No I18N
		Long filterColumn = null;//No I18N
		Long groupId = null;//No I18N
		Long critDisplayId = null;//No I18N
		String selectColumnCond = null;//No I18N
		int criteriaListSize = criteriaList.size() / 6;
		int m = 0;
	 	int resColumn = 0;
		for(int j=0; j<criteriaListSize; j++) {
			StringBuilder key1 = new StringBuilder();
			key1.append("SELECTCOLUMN_");//No I18N
			key1.append(j);// j = 0 1 2 ....
			StringBuilder key2 = new StringBuilder();
			key2.append("MATCHTYPE_");//No I18N
			key2.append(j);
			StringBuilder key3 = new StringBuilder();
			key3.append("FILTERCOLUMN_");//No I18N
			key3.append(j);
			StringBuilder key4 = new StringBuilder();
			key4.append("SELECTCOLUMNCOND_");//No I18N
			key4.append(j);
			StringBuilder key5 = new StringBuilder();
			key5.append("GROUPID_");//No I18N
			key5.append(j);
			StringBuilder key6 = new StringBuilder();
			key6.append("CRITDISPLAYID_");//No I18N
			key6.append(j);
			selectColumn = (String)criteriaList.get(key1.toString());
			matchType = (String)criteriaList.get(key2.toString());
			filterColumn = (Long)criteriaList.get(key3.toString());
			groupId = (Long)criteriaList.get(key5.toString());
			critDisplayId = (Long)criteriaList.get(key6.toString());
			critDisplayId = critDisplayId + 1; // Add 1 to have the id start from 1 instead of 0
			if (!(selectColumn.equals("-1")) && (filterColumn != -1)) { // No I18N
				Hashtable crColumns = getCRColumnsFromColID(filterColumn);
				StringBuilder tableNameBuilder = new StringBuilder();
				tableNameBuilder.append((String)crColumns.get("TABLENAME"));// No I18N
				tableNameBuilder.append(".");
				tableNameBuilder.append((String)crColumns.get("COLUMNNAME"));// No I18N
				String tableName = tableNameBuilder.toString();
				selectColumnCond = (String)criteriaList.get(key4.toString()); // No I18N
				if((tableName.indexOf("RESOURCENAME") != -1) 
						|| (tableName.indexOf("LOGINNAME") != -1)
						|| (tableName.indexOf("COLUMN_SCHAR") != -1)) {

					if(PersistenceHandler.isMSSQL) {
						tableNameBuilder = new StringBuilder();
						tableNameBuilder.append("CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('\\$\\{KEY\\}'),NULL,");
						tableNameBuilder.append(tableName);
						tableNameBuilder.append(")) AS NVARCHAR(4000))");
						tableName = tableNameBuilder.toString();
					}else if(PersistenceHandler.isPGSQL){
						tableNameBuilder = new StringBuilder();
						tableNameBuilder.append("decryptschar(");
						tableNameBuilder.append(tableName);
						tableNameBuilder.append(",'\\$\\{KEY\\}')");
						tableName = tableNameBuilder.toString();
					}
					else	{
						tableNameBuilder = new StringBuilder();
						tableNameBuilder.append("cast(AES_DECRYPT(");
						tableNameBuilder.append(tableName);
						tableNameBuilder.append(",'\\$\\{KEY\\}') as char)");
						tableName = tableNameBuilder.toString();
					}


				}

				String operator = selectColumn; // No I18N
				String queryconst = PasswordViewHandler.getQueryConstantValue(operator);
				String value = selectColumnCond;
				value = ClientUtil.escapeChars(value, "'");
				value = TemplateAPI.getEscapedSearchString(value);	
				if(!PersistenceHandler.isMSSQL && !PersistenceHandler.isPGSQL){
					value = value.replaceAll("\\\\\\\\", "\\\\\\\\\\\\\\\\");//No I18N
				}
				if(tableName.indexOf("CLIENTTYPE")!=-1){ // No I18N
					if(value.equals(I18N.getMsg("java.GeneralTransformer.webClient"))){
						value = "1"; // No I18N
					}
					else if(value.equals(I18N.getMsg("java.GeneralTransformer.MobileApp"))){
						value = "2"; // No I18N
					}
					else if(value.equals(I18N.getMsg("java.GeneralTransformer.ChromeAddon"))){
						value = "4"; // No I18N
					}
					else if(value.equals(I18N.getMsg("java.GeneralTransformer.FirefoxAddon"))){
						value = "5"; // No I18N
					}
					else if(value.equals(I18N.getMsg("java.GeneralTransformer.IEAddon"))){
						value = "6"; // No I18N
					}
					else	{
						value = "3"; // No I18N
					}
				}
				if((tableName.indexOf("COLUMN_DATE") != -1) && (queryconst.equals("GREATER_THAN"))) { // No I18N
					value = value + " 23:59:59"; // No I18N
				} else if ((tableName.indexOf("COLUMN_DATE") != -1) && (queryconst.equals("LESS_THAN"))) { // No I18N
					value = value + " 00:00:00"; // No I18N
				}
				if (operator.equals("STARTS_WITH")) { // No I18N
					value = value + "%"; // No I18N
				} else if (operator.equals("ENDS_WITH")) { // No I18N
					value = "%" + value; // No I18N
				}
				if (queryconst.equals("LIKE") || (queryconst.equals("NOT LIKE"))) { 
					value = "%"+ value + "%"; // No I18N
				}

				if ((queryconst.equals("NOT LIKE")) || (!(groupId == 0)) || (operator.equals("FROM_RGROUP")) || (operator.equals("FROM_UGROUP"))) { // No I18N 
					if(operator.equals("FROM_RGROUP")) { // No I18N
						StringBuilder accId = new StringBuilder();
						if(!(groupId == 0)) {                  
							PMPUtils.getGroupOwnerID(groupId);
							ArrayList accIdList = new ArrayList<>();
							int accIdSize = accIdList.size();
							if(accIdSize != 0) {
								for(int i=0; i<accIdSize; i++) {
									Long accountId = (Long)accIdList.get(i);
									if(i == 0) {
										accId.append(accountId.toString());
									} else {
										accId.append(",").append(accountId.toString()); // No I18N
									}
								}
							} else {
								accId.append("0"); // No I18N
							}
							criteriaQuery = "Ptrx_Account.ACCOUNTID IN (\\$\\{ACCIDS\\})"; // No I18N
						} else {
							criteriaQuery = "Ptrx_Account.ACCOUNTID IN (0)";// No I18N
						}
					}else if(operator.equals("FROM_UGROUP")) { // No I18N
						if(!(groupId == 0)) {
							if(subModuleName.equals("Resource Audit") || (subModuleName.equals("User Audit") && !tableName.equals("Ptrx_UserAudit.USERNAME"))) {
								criteriaQuery = "Ptrx_UserAudit.OPERATEDBY IN (\\$\\{USRGRPACCIDS\\})";// No I18N
							} else {
								criteriaQuery = "AaaLogin.USER_ID IN (\\$\\{USRGRPUSERIDS\\})";// No I18N
							}
						} else {
							if(subModuleName.equals("Resource Audit") || (subModuleName.equals("User Audit"))) {
								criteriaQuery = "Ptrx_UserAudit.OPERATEDBY IN (0)"; // No I18N
							} else {
								criteriaQuery = "AaaLogin.USER_ID IN (0)"; // No I18N
							}
						}
					} else {
						if((tableName.indexOf("RESOURCENAME") != -1) 
								|| (tableName.indexOf("OPERATEDBY") != -1) 
								|| (tableName.indexOf("AaaLogin.NAME") != -1) 
								|| (tableName.indexOf("USERNAME") != -1)
								|| (tableName.indexOf("Ptrx_Resource.IPADDRESS") != -1) 
								|| (tableName.indexOf("OPERATINGSYSTEM") != -1) 
								|| (tableName.indexOf("OPERATIONTYPE") != -1) 
								|| (tableName.indexOf("AaaPasswordRule.NAME") != -1)) {
							String[] valueArr = selectColumnCond.split(",");
							int valueArrSize = valueArr.length;
							if(valueArrSize >= 2 ) {
								for(int l =0; l<valueArrSize; l++) {
									String valueArrStr = valueArr[l];
									valueArrStr = ClientUtil.escapeChars(valueArrStr, "'");
									valueArrStr = TemplateAPI.getEscapedSearchString(valueArrStr);	
									if(l == 0) {
										criteriaQuery = tableName + " " + queryconst + " '%" + valueArrStr + "%'";
									} else {
										criteriaQuery = criteriaQuery + " AND " + tableName + " " + queryconst + " '%" + valueArrStr + "%'";
									}
								}
								criteriaQuery = criteriaQuery + " or " + tableName + " IS NULL "; // No I18N
								criteriaQuery = " ( " + criteriaQuery + " ) "; // No I18N
							} else {
								criteriaQuery = "(" + tableName + " " + queryconst + " '" + value + "' or " + tableName + " IS NULL) "; // No I18N
							}
						} else {
							criteriaQuery = "(" + tableName + " " + queryconst + " '" + value  + "' or " + tableName + " IS NULL) "; // No I18N
						}
					}
				} else {
					if((tableName.indexOf("RESOURCENAME") != -1) || (tableName.indexOf("OPERATEDBY") != -1) 
							|| (tableName.indexOf("AaaLogin.NAME") != -1) || (tableName.indexOf("USERNAME") != -1) 
							|| (tableName.indexOf("Ptrx_Resource.IPADDRESS") != -1) || (tableName.indexOf("OPERATINGSYSTEM") != -1) 
							|| (tableName.indexOf("OPERATIONTYPE") != -1) || (tableName.indexOf("AaaPasswordRule.NAME") != -1)) {
						String[] valueArr = selectColumnCond.split(",");
						int valueArrSize = valueArr.length;
						if(valueArrSize >= 2 ) {
							for(int l =0; l<valueArrSize; l++) {
								String valueArrStr = valueArr[l];
								valueArrStr = ClientUtil.escapeChars(valueArrStr, "'");
								valueArrStr = TemplateAPI.getEscapedSearchString(valueArrStr);	
								if(l == 0) {
									if(queryconst.equals("LIKE")) { 
										criteriaQuery = tableName + " " + queryconst + " '%" + valueArrStr + "%'";
									} else if(queryconst.equals("ENDS_WITH")) { // No I18N
										criteriaQuery = tableName + " " + queryconst + " '%" + valueArrStr + "'";
									} else if(queryconst.equals("STARTS_WITH")) {
										criteriaQuery = tableName + " " + queryconst + " '" + valueArrStr + "%'";
									} else {
										criteriaQuery = tableName + " " + queryconst + " '" + valueArrStr + "'";
									}
								} else {
									if(queryconst.equals("LIKE")) { // No I18N
										criteriaQuery = criteriaQuery + " OR " + tableName + " " + queryconst + " '%" + valueArrStr + "%'";
									} else if(queryconst.equals("ENDS_WITH")) { // No I18N
										criteriaQuery =  criteriaQuery + " OR " + tableName + " " + queryconst + " '%" + valueArrStr + "'";
									} else if(queryconst.equals("STARTS_WITH")) { // No I18N
										criteriaQuery =  criteriaQuery + " OR " + tableName + " " + queryconst + " '" + valueArrStr + "%'";
									} else if(operator.equals("NOT_EQUAL")) { // No I18N
										criteriaQuery = criteriaQuery + " AND " +tableName + " " + queryconst + " '" + valueArrStr + "'";
									} else {
										criteriaQuery = criteriaQuery + " OR " + tableName + " " + queryconst + " '" + valueArrStr + "'";
									}
								}
							}
							criteriaQuery = " ( " + criteriaQuery + " ) ";
						} else {
							criteriaQuery = tableName + " " + queryconst + " '" + value + "'";
						}
					} else {
						criteriaQuery = tableName + " " + queryconst + " '" + value  + "'";
					}
				}
				//adding query condition to corresponding query
				crCriteria = crCriteria.replaceFirst("C" + critDisplayId,criteriaQuery); //added each criteria condition to corresponding place
				m++;
			}
		}
		if(m > 0) {
			crCriteria = crCriteria.replace("${KEY}", "\\$\\{KEY\\}");
			crCriteria = crCriteria.replace("${ACCIDS}", "\\$\\{ACCIDS\\}");
			crCriteria = crCriteria.replace("${USRGRPUSERIDS}", "\\$\\{USRGRPUSERIDS\\}");
			crCriteria = crCriteria.replace("${USRGRPACCIDS}", "\\$\\{USRGRPACCIDS\\}");
			criteriaQuery = crCriteria;
		}
		if(((startDate != null) && (endDate != null)) && (!((startDate.equals(""))) && (!((endDate.equals("")))))) {
			if((criteriaQuery != null) && (!(criteriaQuery.equals("")))) {
				if(crDuratType.equals("CUSTOM_DATE")) { // No I18N
					criteriaQuery = criteriaQuery + " and ( Ptrx_UserAudit.LASTACCESSEDTIME between '" + escapeDateValue(startDate) + " 00:00:00' and '" + escapeDateValue(endDate) + " 23:59:59')";
				} else {
					criteriaQuery = criteriaQuery + " and ( Ptrx_UserAudit.LASTACCESSEDTIME between '\\$\\{STARTDATE\\} 00:00:00' and '\\$\\{ENDDATE\\} 23:59:59')"; // No I18N
				}
			}
		}
		if(criteriaQuery == null) {
			query = query.replaceAll("\\$\\{CRITERIA\\}","1=1");
		} else {
		if (crd.subModuleName.equals("Password Expiry")&&crd.queryOption.equals("PasswordPolicy")) {
		criteriaQuery=criteriaQuery+" and Ptrx_PasswordRule.validityperiod>0";        
		 if(PersistenceHandler.isMSSQL) {
            String startdate= escapeDateValue(crd.newcrStartDate).replaceAll("-", ".");
            String enddate= escapeDateValue(crd.newcrEndDate).replaceAll("-", ".");
	 		query = query.replaceAll("HISTORYEXPIRYDATE", "convert(varchar,DATEADD(day,Ptrx_PasswordRule.VALIDITYPERIOD,((convert(varchar, Ptrx_PasswordHistory.timestamp, 102))) ) ,102) as TIMESTAMP");            
            query = query.replaceAll("ACCOUNTEXPIRYDATE", "convert(varchar,DATEADD(day,Ptrx_PasswordRule.VALIDITYPERIOD,((convert(varchar, Ptrx_Account.timestamp, 102))) ) ,102) as TIMESTAMP");
          String dateCriteria="TIMESTAMP between '"+startdate+"' and '"+enddate+"'";
            query=query.replaceAll("EXPIRYCRITERIA", dateCriteria);
        } else if(PersistenceHandler.isPGSQL) {
            query = query.replaceAll("HISTORYEXPIRYDATE", "(Ptrx_PasswordHistory.timestamp::date+Ptrx_PasswordRule.validityperiod::int) as TIMESTAMP");            
            query = query.replaceAll("ACCOUNTEXPIRYDATE", "(Ptrx_Account.timestamp::date+Ptrx_PasswordRule.validityperiod::int) as TIMESTAMP");
            String dateCriteria="TIMESTAMP between '"+escapeDateValue(crd.newcrStartDate)+" 00:00:00"+"' and '"+escapeDateValue(crd.newcrEndDate)+" 23:59:59"+"'";
            query=query.replaceAll("EXPIRYCRITERIA", dateCriteria);
        } else{
            query = query.replaceAll("HISTORYEXPIRYDATE", "(DATE_ADD(Ptrx_PasswordHistory.timestamp, INTERVAL Ptrx_PasswordRule.validityperiod DAY)) as TIMESTAMP");            
            query = query.replaceAll("ACCOUNTEXPIRYDATE", "(DATE_ADD(Ptrx_Account.timestamp, INTERVAL Ptrx_PasswordRule.validityperiod DAY)) as TIMESTAMP");
            String dateCriteria="TIMESTAMP between '"+escapeDateValue(crd.newcrStartDate)+" 00:00:00"+"' and '"+escapeDateValue(crd.newcrEndDate)+" 23:59:59"+"'";
            query=query.replaceAll("EXPIRYCRITERIA", dateCriteria);
        }
		}
		if (crd.subModuleName.equals("Password Expiry")&&!crd.queryOption.equals("select")&&!crd.queryOption.equals("PasswordPolicy")) {
		if(PersistenceHandler.isMSSQL){
		criteriaQuery=criteriaQuery+" and "+crd.customDateTable+"."+crd.customDateField+" between '"+escapeDateValue(crd.newcrStartDate)+"' and '"+escapeDateValue(crd.newcrEndDate)+"'";
        } else if(PersistenceHandler.isPGSQL) {
		criteriaQuery=criteriaQuery+" and "+crd.customDateTable+"."+crd.customDateField+" between '"+escapeDateValue(crd.newcrStartDate)+" 00:00:00"+"' and '"+escapeDateValue(crd.newcrEndDate)+" 23:59:59"+"'";
        } else{
        criteriaQuery=criteriaQuery+" and "+crd.customDateTable+"."+crd.customDateField+" between '"+escapeDateValue(crd.newcrStartDate)+" 00:00:00"+"' and '"+escapeDateValue(crd.newcrEndDate)+" 23:59:59"+"'";
	    }
		
		}
			query = query.replaceAll("\\$\\{CRITERIA\\}", criteriaQuery); // replace $CRITERIA with query
		}
		int subColumnListSize = displayColumnListSize;
		for(int i=0; i<subColumnListSize;i++) { 
			Hashtable crColumns = getCRColumnsFromColID((Long)displayColumnList.get(i),reportType,subModuleName);
			if(!crColumns.isEmpty()) {
				String columnalias = (String)crColumns.get("COLUMNALIAS");
				String columnName = (String)crColumns.get("COLUMNNAME"); 
				String tableName = (String)crColumns.get("TABLENAME");
				if(tableName.equals("Ptrx_Resource")) {
					resColumn =resColumn+1;
				}
				if ((qselectColumn == null) && (i==0)) {
					if((columnalias.indexOf("RESOURCENAME") == -1) 
							&& (columnalias.indexOf("LOGINNAME") == -1)
							&& (columnalias.indexOf("COLUMN_SCHAR") == -1)) {
						qselectColumn = tableName + "." + columnName + " as " + columnalias;
						if(subModuleName.equals("Password Compliance") || subModuleName.equals("Password Expiry") || subModuleName.equals("Password Inventory") || subModuleName.equals("Password Integrity")){ // No I18N
							qgroupColumn = columnalias;
						}
						else{
							qgroupColumn = tableName + "." + columnName;
						}
					} else {
						qselectColumn = "AES_DECRYPT(" + tableName + "." + columnName + ",'\\$\\{KEY\\}') as " + columnalias;
						if(subModuleName.equals("Password Compliance") || subModuleName.equals("Password Expiry") || subModuleName.equals("Password Inventory") || subModuleName.equals("Password Integrity")){ // No I18N
							qgroupColumn = columnalias;
						}
						else{
							qgroupColumn = tableName + "." + columnName;
						}
						if(PersistenceHandler.isMSSQL) {
							qselectColumn = "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('\\$\\{KEY\\}'),NULL," 
								+ tableName + "." + columnName +")) AS NVARCHAR(4000)) as " + columnalias ;
						}else if(PersistenceHandler.isPGSQL){
							qselectColumn = "decryptschar(" + tableName + "." + columnName + ",'\\$\\{KEY\\}') AS " + columnalias; // No I18N
						}
					}
				} else {
					if((columnalias.indexOf("RESOURCENAME") == -1) 
							&& (columnalias.indexOf("LOGINNAME") == -1) && (columnalias.indexOf("COLUMN_SCHAR") == -1)) {
						qselectColumn = qselectColumn + " , " + tableName + "." + columnName + " as " + columnalias;
						if(subModuleName.equals("Password Compliance") || subModuleName.equals("Password Expiry") || subModuleName.equals("Password Inventory") || subModuleName.equals("Password Integrity")){ // No I18N
							qgroupColumn = qgroupColumn + " , " + columnalias;
						}
						else{
							qgroupColumn = qgroupColumn + " , " + tableName + "." + columnName;
						}
					} else {
						if(PersistenceHandler.isMSSQL) {
							qselectColumn = qselectColumn + " , CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('\\$\\{KEY\\}'),NULL," 
								+ tableName + "." + columnName +")) AS NVARCHAR(4000)) as " + columnalias;
							if(subModuleName.equals("Password Compliance") || subModuleName.equals("Password Expiry") || subModuleName.equals("Password Inventory") || subModuleName.equals("Password Integrity")){ // No I18N
								qgroupColumn = qgroupColumn + " , " + columnalias;
							}
							else{
								qgroupColumn = qgroupColumn + " , " + tableName + "." + columnName;
							}
						}else if(PersistenceHandler.isPGSQL){
							qselectColumn = qselectColumn + " , decryptschar(" + tableName + "." + columnName + ",'\\$\\{KEY\\}') as " + columnalias;
							if(subModuleName.equals("Password Compliance") || subModuleName.equals("Password Expiry") || subModuleName.equals("Password Inventory") || subModuleName.equals("Password Integrity")){ // No I18N
								qgroupColumn = qgroupColumn + " , " + columnalias;
							}
							else{
								qgroupColumn = qgroupColumn + " , " + tableName + "." + columnName;
							}
						} else {
							qselectColumn = qselectColumn + " , AES_DECRYPT(" + tableName + "." + columnName + ",'\\$\\{KEY\\}') as " + columnalias;
							if(subModuleName.equals("Password Compliance") || subModuleName.equals("Password Expiry") || subModuleName.equals("Password Inventory") || subModuleName.equals("Password Integrity")){ // No I18N
								qgroupColumn = qgroupColumn + " , " + columnalias;
							}
							else{
								qgroupColumn = qgroupColumn + " , " + tableName + "." + columnName;
							}
						}
					}
				}
				if(PersistenceHandler.isPGSQL) {
					columnalias = columnalias + " AS \""+ columnalias +"\"";
				}
				if (qselectColumnAlias == null) {
					qselectColumnAlias = columnalias;
				} else {
					qselectColumnAlias = qselectColumnAlias + " , " + columnalias;
				}
			}
		}
		if((resColumn == 0) && (subModuleName.equals("Password Inventory"))){ // No I18N
			if(PersistenceHandler.isMSSQL){
				qselectColumn=qselectColumn+ " , CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('\\$\\{KEY\\}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) as RESNAME";
				qgroupColumn=qgroupColumn + ", RESNAME";
			}
			else if(PersistenceHandler.isPGSQL){
				qselectColumn=qselectColumn+ " , decryptschar(Ptrx_Resource.RESOURCENAME,'\\$\\{KEY\\}') as RESNAME";
				qgroupColumn=qgroupColumn + ", RESNAME";
			}
			else
			{
				qselectColumn=qselectColumn+ " , AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'\\$\\{KEY\\}') as RESNAME";
				qgroupColumn=qgroupColumn + ", RESNAME";
			}
			if(PersistenceHandler.isPGSQL){
			     qselectColumnAlias=qselectColumnAlias+ ", RESNAME AS \"RESNAME\"";
			}else
			{
			     qselectColumnAlias=qselectColumnAlias+ ", RESNAME";
			}
	     
		}
		query = query.replaceAll("\\$\\{SELECTCOLUMNS\\}", qselectColumn);
		query = query.replaceAll("\\$\\{GROUPCOLUMNS\\}", qgroupColumn);
		query = query.replaceAll("\\$\\{SELECTCOLUMNALIAS\\}", qselectColumnAlias);	
		if(PersistenceHandler.isMSSQL){
			if(crd.subModuleName.equals("User Audit") ){
			    query=query+" ORDER BY AUDITID"; // No I18N
			}
			else{
				query=query+" ORDER BY RESOURCEID"; // No I18N
			}
		}
		return query;
	}

	private static String escapeDateValue(String date) throws Exception {
		if (date == null) {
			return null;
		}
		return ClientUtil.escapeChars(date, "'");
	}
}
