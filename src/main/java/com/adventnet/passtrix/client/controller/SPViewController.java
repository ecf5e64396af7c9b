/*
 * Builds the table model for list views, sending chosen views on SQL Server or PostgreSQL through
 * stored procedures instead of the parent's query path. updateViewModel picks, by database and
 * view name, either the parent's handling or updateSQLServerViewModel. updateSQLServerViewModel
 * gets the view SQL, reads paging and count state, and calls getAsTableModel. getAsTableModel
 * wraps the count and data queries around AllGroupPasswordsProc or ResourceNotInGroupProc, applies
 * the range and fills a TableDatasetModel. The public fields carry query settings between these
 * calls on the same instance, so updateSQLServerViewModel sets them before getAsTableModel reads
 * them.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.AuthInterface;
import com.adventnet.client.components.rangenavigator.web.NavigationConfig;
import com.adventnet.client.components.table.web.SqlViewController;
import com.adventnet.client.components.table.web.TableDatasetModel;
import com.adventnet.client.components.table.web.TableViewModel;
import com.adventnet.client.util.web.WebClientUtil;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.util.SelectQueryStringUtil;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Range;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceTabHandler;
import com.adventnet.passtrix.edition.FeatureEditionMapper;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class SPViewController extends SqlViewController
{
	/**
	 * Quoted user id list spliced unquoted into the procedure calls. An empty value is replaced by
	 * the current user's quoted id in getAsTableModel; null is concatenated as the text null.
	 */
	public String userIds = "";
	/**
	 * Spliced unquoted into the procedure calls, so the default text null reads as SQL NULL.
	 */
	public String accIds = "null";
	/**
	 * Select list and GROUP BY tail used to wrap the PostgreSQL function call when isSelectColumns
	 * is true; nothing in this class assigns them.
	 */
	public String selectColumns = "";
	public String groupByColumns = "";
	/**
	 * Once set true in updateSQLServerViewModel, nothing in this class sets it back, so it stays
	 * true for later calls on the same instance.
	 */
	public boolean isSelectColumns = false;
    @Override
    public void updateViewModel(ViewContext viewCtx) throws Exception
    {
		HttpServletRequest request = viewCtx.getRequest();
		// Databases other than SQL Server and PostgreSQL always use the parent's standard
		// handling.
		if(!PersistenceHandler.isMSSQL && !PersistenceHandler.isPGSQL)
		{
			super.updateViewModel(viewCtx);
		}
		else
		{							
			String viewName       = viewCtx.getModel().getViewName();
			String groupIdStr     = request.getParameter("GROUPID");
			
			if(ResourceTabHandler.isOptimizedQueryChangeAllowed())
			{
				super.updateViewModel(viewCtx);				
			}
			else if(PersistenceHandler.isMSSQL)
			{
				// A GROUPID that is missing or the text null counts as absent. By Java precedence
				// that guard covers only PasswordGroupView, AutoLogonPasswords, GroupPasswords and
				// ResourceGroupHomeFilter; the other listed prefixes go to the parent whatever
				// GROUPID holds.
				if((groupIdStr != null && !groupIdStr.equals("null")) &&
					(viewName.startsWith("PasswordGroupView") || 
					 viewName.startsWith("AutoLogonPasswords"))		||		
	                 viewName.startsWith("ResGrpAccountView")        ||	
	                 viewName.startsWith("SharedGroupPasswords")     ||
	                 viewName.startsWith("FavouritePasswords")       ||
	                 viewName.startsWith("SQLFavAutoLogons")         ||
	                 viewName.startsWith("ExportFavouritePasswords") ||
	                 viewName.startsWith("RecentPasswords")          ||
	                 viewName.startsWith("SQLRecentAutoLogons")      ||
					 viewName.startsWith("ExportRecentPasswords")    ||
                     (groupIdStr != null && !groupIdStr.equals("null") && viewName.startsWith("GroupPasswords") ) ||
					 (groupIdStr != null && !groupIdStr.equals("null") && viewName.startsWith("ResourceGroupHomeFilter") )
	                 )
				{
					super.updateViewModel(viewCtx);
				}
				else
				{
					updateSQLServerViewModel(viewCtx);
				}
			}
			else
			{
				// Same routing as the SQL Server branch plus the PostgreSQL-only views;
				// WinRDPPwdGrpView is also guarded by GROUPID, FavAutoLogonPwds must match
				// exactly, and the rest match by prefix.
				if((groupIdStr != null && !groupIdStr.equals("null")) &&
						(viewName.startsWith("PasswordGroupView") || 
						 viewName.startsWith("AutoLogonPasswords"))		||		
		                 viewName.startsWith("ResGrpAccountView")        ||	
		                 viewName.startsWith("SharedGroupPasswords")     ||
		                 viewName.startsWith("FavouritePasswords")       ||
		                 viewName.startsWith("SQLFavAutoLogons")         ||
		                 viewName.startsWith("ExportFavouritePasswords") ||
		                 viewName.startsWith("RecentPasswords")          ||
		                 viewName.startsWith("SQLRecentAutoLogons")      ||
						 viewName.startsWith("ExportRecentPasswords")	 || 
						 viewName.equals("FavAutoLogonPwds")			 ||
						viewName.startsWith("RecentAutoLogonPwds") 				||
		              (groupIdStr != null && !groupIdStr.equals("null") && viewName.startsWith("WinRDPPwdGrpView") )  	||
					  (groupIdStr != null && !groupIdStr.equals("null") && viewName.startsWith("GroupPasswords") ) ||
					  (groupIdStr != null && !groupIdStr.equals("null") && viewName.startsWith("ResourceGroupHomeFilter")) ||
					  viewName.startsWith("SuperGroupView")
					)
				{
					super.updateViewModel(viewCtx);
				}
				else
				{
					updateSQLServerViewModel(viewCtx);
				}
			}												
		}     
    }

    public void updateSQLServerViewModel(ViewContext viewCtx) throws Exception
    {			
    		// Copies URL state into the context first, so the _TL and _CO lookups below can find
    		// them.
    		viewCtx.setURLStateParameters();
            HttpServletRequest request = viewCtx.getRequest();			
			String userName = "";
			Long userId = PersistenceHandler.getUserId(request);
			// Reset for each request so values from an earlier view on this instance do not leak
			// into the procedure arguments.
			userIds     = "";
			accIds      = "null";
			String sql  = null;
			String viewName = viewCtx.getModel().getViewName();
			// For these views, a null userIds is passed as SQL NULL, and the select-columns path
			// is used.
			if((viewName.equals("ResourceNotInResourceGroup")) || (viewName.equals("XlsResourceNotInResourceGroup")) || (PersistenceHandler.isMSSQL && (viewName.equals("AllUserAccesedResource") || viewName.equals("XlsAllUserAccesedResource"))))
			{
				userIds 		= null;
				isSelectColumns = true;			 					
				// Calling super skips any subclass override of getSQLString, which the else branch
				// would use.
				sql 			= super.getSQLString(viewCtx);
				
			}
			else
			{
				sql = getSQLString(viewCtx);
			}
			// Single quotes become __ so the whole SQL can sit inside a quoted procedure argument;
			// the PostgreSQL ResourceNotInGroup path turns __ back into quotes.
			sql = sql.replaceAll("'" ,"__");				
			Range r      = getNavigation(viewCtx);
			String limitedSql = sql + getSorting(viewCtx);
			// With select columns on PostgreSQL the sort is left off here and added after the
			// function call is wrapped, through getCustomSortString.
			if( isSelectColumns && PersistenceHandler.isPGSQL ){
				limitedSql = sql ;
			}
			String reccount = (String) viewCtx.getURLStateParameter("_TL");
			if(reccount == null)
			{
				reccount = (String) viewCtx.getStateParameter("_TL");
			}
			String docount = (String)viewCtx.getURLStateParameter("_CO");
			if(docount == null)
			{
				docount = (String)viewCtx.getStateParameter("_CO");
			}
			String countsql = null;
			// With _CO unset, the count is computed. On PostgreSQL the raw SQL is passed instead,
			// because getAsTableModel wraps it in its own COUNT around the function call.
			if(docount == null)			
					countsql = "SELECT count(*) from (" + sql +") AS SEL";	
			if( PersistenceHandler.isPGSQL ){		
				if(docount == null)
					countsql = sql;	
			}
			String sumsql = null;
			if(viewCtx.getModel().getFeatureValue("SUMCOLS")!=null)
			{
				sumsql = getSumSQL(viewCtx, sql);	

			}

			TableDatasetModel tdm = null;
			String navigType = NavigationConfig.getNavigType(viewCtx);
			// NOCOUNT navigation passes isCount false, so getAsTableModel skips the count query.
			if(navigType != null && navigType.equals("NOCOUNT"))
			{
				tdm = getAsTableModel(limitedSql, countsql, viewCtx, false, r, sumsql,userId);
			}
			else
			{
				tdm = getAsTableModel(limitedSql, countsql, viewCtx, true, r, sumsql,userId);
			}
			// When _CO is set no count query runs, and the total comes from the _TL state value; a
			// non-numeric _TL makes parseInt throw.
			if(docount != null)			
			{
				if(reccount != null)
				{
					tdm.setTotalRecordsCount(Integer.parseInt(reccount));			
				}
			}
			if(r != null)
			{
				tdm.setStartIndex(r.getStartIndex());
				tdm.setPageLength(r.getNumberOfObjects());
			}
			updateNavigationState( tdm , viewCtx );
			setSortColumn(tdm, viewCtx);

			TableViewModel viewModel = new TableViewModel(viewCtx);
			// Runs after sorting and before the model is attached, so the view only ever holds the
			// encrypted values.
			encryptPkFk(tdm,viewCtx);
			viewModel.setTableModel(tdm);
			viewModel.init();
			viewModel.getTableTransformerContext().setRequest( viewCtx.getRequest() );
			viewCtx.setViewModel(viewModel);
    }
    /**
     * Replaces every value in each column named by the comma-separated EncryptColumn feature with
     * the AuthInterface encryption of it. Nothing happens when the feature is unset or the model
     * is empty. An exception is printed and swallowed, and cells not reached keep their plain
     * values.
     */
    private void encryptPkFk(TableDatasetModel model, ViewContext vc)
    {
    		try
    		{
    			String colList = (String)vc.getModel().getFeatureValue("EncryptColumn");

                if(colList == null ) return ;

                if(model.getRowCount() == 0 ||  model.getTotalRecordsCount() == 0) return;

                String[] columnNames = colList.split(",");
                AuthInterface impl = WebClientUtil.getAuthImpl();
    			int rowcount = model.getRowCount();
    			for(int i=0; i < columnNames.length; i++)
    			{
				String colName = columnNames[i];
				int colIndex = model.getColumnIndex(colName);
    			for(int j=0; j< rowcount ; j++)
    			{
    				Object val = model.getValueAt(j, colIndex);	    				
    				Object enc = impl.encrypt(val);	    				
    				model.setValueAt(enc,j, colIndex);
    			}
    			}    			
    		}
    		catch(Exception e)
    		{
    			e.printStackTrace();
    		}    		
    }

    /**
     * Runs the optional count query and then the paged data query on one connection, wrapping each
     * for the current database and view. It returns the filled model and closes the result set,
     * statement and connection in all cases.
     */
    public TableDatasetModel getAsTableModel(String sqlQuery,
			String countSql,
			ViewContext viewCtx,
			boolean isCount,
			Range range,
			String sumsql,
			Long userId) throws Exception
	{
		 String orgId = MSPUtil.getOrgIdFromThreadLocal();
		TableDatasetModel tdm = new TableDatasetModel();
		Statement st = null;
		ResultSet rs = null;
		Connection con = RelationalAPI.getInstance().getConnection();

		long totalCount = -1;
                boolean isFeatureEnabled = FeatureEditionMapper.featureEnabled((byte) 24);
		
		try
		{
                                String viewName = viewCtx.getModel().getViewName();
                                // When this edition feature is off, SQLPASSWORDS gets a blank
                                // name, so it matches none of the view-specific branches below.
                                if(!isFeatureEnabled && viewName.equals("SQLPASSWORDS")){
                                 viewName="";   
                                }
			st = con.createStatement();
			Map templateValues = new HashMap();
			RelationalAPI.getInstance().getDBAdapter().getSQLGenerator().fillUserDataRange(templateValues);
			sqlQuery = SelectQueryStringUtil.replaceAllTemplatesForSQL(sqlQuery, templateValues);
			String resNotInGroupSearch = null;
			tdm.getTotalSumMap();
			// Example: userId 5 gives userIds '5' as a quoted literal.
			if( userIds != null && userIds.equals("") )
				userIds = "'"+userId+"'";
			if(isCount & (countSql != null))
			{				
				countSql = SelectQueryStringUtil.replaceAllTemplatesForSQL(countSql, templateValues);				
				if((viewName.equals("ResourceNotInResourceGroup")) || (viewName.equals("XlsResourceNotInResourceGroup")))
				{
					if( PersistenceHandler.isPGSQL )
					{
						// Takes the last WHERE clause off the count SQL, embeds the rest as
						// ${BASEQUERY} in the PostgreSQL template with the enterprise key and org
						// id, and appends the WHERE clause after the template's alias.
						resNotInGroupSearch = countSql.substring(countSql.lastIndexOf("WHERE"),countSql.length());
						countSql = countSql.replace(resNotInGroupSearch, "");
						String query = PMPConstants.pgSQLResourceNotInResourceGroup;
						query = query.replaceAll("\\$\\{KEY\\}",PMPUtils.getEnterpriseInfo());
						query = query.replaceAll("\\$\\{BASEQUERY\\}",countSql);
						query = query.replaceAll("\\$\\{ORGID\\}",orgId);
						
						countSql = "SELECT COUNT(*) from (" + query + ") as ResourceNotInGroup2  "+resNotInGroupSearch+") sel";	//NO I18N

						countSql = countSql.replaceAll("__", "'");
					}
					else
						countSql =  "EXEC dbo.ResourceNotInGroupProc " + "'"+PMPUtils.getEnterpriseInfo()+"','"+countSql + "'," + orgId;		 //NO I18N 
				}
				else{
					if( PersistenceHandler.isPGSQL )				
					{
						// The same views are wrapped in their select list in the data query, so
						// the count covers the grouped rows, not the raw function rows.
						if( isSelectColumns && ( viewName.startsWith("AutoLogonPasswords")  || viewName.startsWith("WindowsRDP")  || viewName.startsWith("LinuxSSH") || viewName.startsWith("SQLPASSWORDS")  || viewName.startsWith("BookmarkletsLoginView") ||  viewName.equals("SQLAdvancedALSearchResult") ) )
						{
							countSql = "SELECT COUNT(*) from ( SELECT " + selectColumns + " from AllGroupPasswordsProc(" + userIds + ",'"+PMPUtils.getEnterpriseInfo()+"','"+countSql + "', " + accIds + ", " + orgId + " ) "+groupByColumns+" ) sel "; //NO I18N
						}
						else if( !isSelectColumns && (viewName.startsWith("PasswordGroupView") || viewName.startsWith("GroupPasswords")))
						{
							countSql = "SELECT COUNT(*) from ( SELECT "+PMPConstants.pwdGroupViewSelectCols+" from AllGroupPasswordsProc(" + userIds + ",'"+PMPUtils.getEnterpriseInfo()+"','"+countSql + "', " + accIds + ", " + orgId + " ) "+PMPConstants.pwdGroupViewGroupByCols+" ) sel "; //NO I18N
						}
						else if( isSelectColumns )
							countSql = "SELECT COUNT(*) from ( SELECT " + selectColumns + " from AllGroupPasswordsProc(" + userIds + ",'"+PMPUtils.getEnterpriseInfo()+"','"+countSql + "', " + accIds + ", " + orgId + " ) "+groupByColumns + " " + getCustomSortString(getSorting(viewCtx)) +" ) sel "; //NO I18N
						else
							countSql = "SELECT COUNT(*) from AllGroupPasswordsProc(" + userIds + ",'"+PMPUtils.getEnterpriseInfo()+"','"+countSql + "', " + accIds + ", " + orgId + " ) sel"; //NO I18N
					}
					else
						countSql =  "EXEC dbo.AllGroupPasswordsProc " + userIds + ", '"+PMPUtils.getEnterpriseInfo()+"', '"+countSql + "'," + accIds+","+orgId; //NO I18N
				}
				rs = st.executeQuery(countSql);
				if (rs.next())
				{
					totalCount = rs.getLong(1);
					tdm.setTotalRecordsCount(totalCount);
				}
			}

			//Clamp the range to the total record count so that a page past the end is not empty.
			if ( range != null && totalCount != -1 )
			{
				long startIndex = range.getStartIndex();
				// Example: start 41 with 10 per page ends at 50; if totalCount is 45 the range
				// becomes start 41 with 45 - 41 + 1 = 5 rows.
				long endIndex = startIndex + range.getNumberOfObjects() - 1;
				if ( endIndex > totalCount )
					range = new com.adventnet.ds.query.Range(Integer.parseInt(startIndex+""), Integer.parseInt(""+(totalCount - startIndex + 1)));
			}
			// The range goes on the inner SQL for SQL Server and for PostgreSQL views that are not
			// wrapped in a select list; the wrapped PostgreSQL views get the range on the outer
			// query below.
			if( range != null && (!PersistenceHandler.isPGSQL || (!isSelectColumns && !viewName.startsWith("ResourceGroupHomeFilter") && !viewName.startsWith("PasswordGroupView")  && !viewName.startsWith("GroupPasswords")  &&  !viewName.startsWith("AutoLogonPasswords") && !viewName.startsWith("WindowsRDP") && !viewName.startsWith("LinuxSSH") && !viewName.startsWith("SQLPASSWORDS") && !viewName.startsWith("BookmarkletsLoginView") && !viewName.startsWith("UserResourceShared") && !viewName.equals("XlsResAccessPasswordList") && !viewName.equals("ResourceNotInResourceGroup") && !viewName.equals("XlsResourceNotInResourceGroup") && !viewName.equals("SQLAdvancedALSearchResult")  ) ) )
			{
				sqlQuery = RelationalAPI.getInstance().getDBAdapter().getSQLGenerator().formSelectSQLWithRange(sqlQuery, range);
			}

			// Only the page length depends on range; the view-specific wrapping below always runs.
			if (range != null)
				tdm.setPageLength(range.getNumberOfObjects());
				if((viewName.equals("ResourceNotInResourceGroup")) || (viewName.equals("XlsResourceNotInResourceGroup")))
				{
					if( PersistenceHandler.isPGSQL )
					{
						// Reuses the WHERE clause taken from the count SQL if one was found, or
						// else takes the last WHERE clause of the data SQL.
						if(resNotInGroupSearch == null)
							resNotInGroupSearch = sqlQuery.substring(sqlQuery.lastIndexOf("WHERE"),sqlQuery.length());
						sqlQuery = sqlQuery.replace(resNotInGroupSearch, "");
						String query = PMPConstants.pgSQLResourceNotInResourceGroup;
						query = query.replaceAll("\\$\\{KEY\\}",PMPUtils.getEnterpriseInfo());
						query = query.replaceAll("\\$\\{BASEQUERY\\}",sqlQuery);
						query = query.replaceAll("\\$\\{ORGID\\}",orgId);
						sqlQuery = query + ") as ResourceNotinGroup2 " + resNotInGroupSearch ;
						sqlQuery = sqlQuery.replaceAll("__", "'");
						// The sort was kept out of limitedSql, so it is added here after the WHERE
						// clause and before the range.
						sqlQuery = sqlQuery + " " + getCustomSortString(getSorting(viewCtx));
						sqlQuery = RelationalAPI.getInstance().getDBAdapter().getSQLGenerator().formSelectSQLWithRange(sqlQuery, range);
					}
					else
						sqlQuery =  "EXEC dbo.ResourceNotInGroupProc "+ "'"+PMPUtils.getEnterpriseInfo()+"','" +sqlQuery + "'," + orgId ;

				}
				else{
					if( PersistenceHandler.isPGSQL )				
					{
						if( viewName.startsWith("AutoLogonPasswords") || viewName.startsWith("WindowsRDP") || viewName.startsWith("LinuxSSH")  || viewName.startsWith("SQLPASSWORDS")  || viewName.startsWith("BookmarkletsLoginView") ||  viewName.equals("SQLAdvancedALSearchResult")  )
						{
							sqlQuery = "SELECT " + selectColumns +" from AllGroupPasswordsProc(" + userIds + ",'"+PMPUtils.getEnterpriseInfo()+"','"+sqlQuery + "', " + accIds + ", " + orgId + " ) "+groupByColumns; //NO I18N
							sqlQuery = RelationalAPI.getInstance().getDBAdapter().getSQLGenerator().formSelectSQLWithRange(sqlQuery, range);
						}
						else if( !isSelectColumns && (viewName.startsWith("PasswordGroupView") || viewName.startsWith("GroupPasswords")))
						{
							sqlQuery = "SELECT "+PMPConstants.pwdGroupViewSelectCols+" from AllGroupPasswordsProc ( " + userIds + ", '"+PMPUtils.getEnterpriseInfo()+"', '" + sqlQuery + "', " + accIds + ", " + orgId + " ) "+PMPConstants.pwdGroupViewGroupByCols; //NO I18N
							sqlQuery = RelationalAPI.getInstance().getDBAdapter().getSQLGenerator().formSelectSQLWithRange(sqlQuery, range);
						}
						else if( isSelectColumns ){
							sqlQuery = "SELECT " + selectColumns +" from AllGroupPasswordsProc(" + userIds + ",'"+PMPUtils.getEnterpriseInfo()+"','"+sqlQuery + "', " + accIds + ", " + orgId + " ) "+groupByColumns;	//NO I18N
							sqlQuery = sqlQuery + " " + getCustomSortString(getSorting(viewCtx));
							sqlQuery = RelationalAPI.getInstance().getDBAdapter().getSQLGenerator().formSelectSQLWithRange(sqlQuery, range);
						}
						else
							sqlQuery = "SELECT * from AllGroupPasswordsProc ( " + userIds + ", '"+PMPUtils.getEnterpriseInfo()+"', '" + sqlQuery + "', " + accIds + ", " + orgId + " )"; 

					}
					else
						sqlQuery =  "EXEC dbo.AllGroupPasswordsProc " + userIds + ", "+"'"+PMPUtils.getEnterpriseInfo()+"', '"+ sqlQuery + "', " + accIds + ","+orgId;				
				}
									
				// The DataSet is read into the model before the finally block closes the
				// connection it depends on.
				DataSet ds = RelationalAPI.getInstance().executeQuery(sqlQuery, con);
				tdm.updateModel(viewCtx, ds);
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			if(rs != null)
			{
				try { rs.close(); } catch (Exception ex) { }
			}
			if(st != null)
			{
				try { st.close(); } catch (Exception ex) { }
			}
			if(con != null)
			{
				try { con.close(); } catch (Exception ex) { }
			}
		}
		return tdm;
	}
	/**
	 * Puts PostgreSQL identifier quotes around PTRX_TIME when the sort is on it, so the name keeps
	 * its case. Example: ORDER BY PTRX_TIME DESC becomes ORDER BY "PTRX_TIME" DESC; every
	 * PTRX_TIME in the string is quoted.
	 */
	public String getCustomSortString(String sortStr){
		if(sortStr.indexOf("ORDER BY PTRX_TIME") != -1){
			sortStr = sortStr.replaceAll("PTRX_TIME","\"PTRX_TIME\"");
		}
		return sortStr;
	}
}
