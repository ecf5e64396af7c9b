/*
 * Builds the query criteria for filtered table views, with extra handling for the user-list view.
 * For that view, setCriteria merges a transient filter and, in MSP mode with no organisation in
 * the current thread, adds a criterion on AaaUser.DESCRIPTION. It then ANDs in the spot-search
 * conditions built by spotSearchCriteria from the SEARCH_* state parameters. Other views, and any
 * failure in that path, fall back to the inherited criteria handling. spotSearchCriteria matches
 * each searched name against the query's select-column aliases and builds one criterion per match,
 * either directly in simple search or through the column's configured ColumnTransformer in
 * advanced search.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.components.filter.web.FilterTableController;
import com.adventnet.client.components.table.web.ColumnTransformer;
import com.adventnet.client.components.table.web.TableViewModel;
import com.adventnet.client.util.web.WebClientUtil;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.sql.Types;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PMPTableRetrieverAction extends FilterTableController{
	private static Logger log = Logger.getLogger(PMPTableRetrieverAction.class.getName());
    public PMPTableRetrieverAction() {}

    @Override
    public void setCriteria( SelectQuery queryImpl,ViewContext viewCtx) {
    	String viewName = viewCtx.getModel().getViewName();
    	// Only ACViewUserList takes this path, and it returns without calling super, so the
    	// inherited logic runs only for other views or after an exception.
    	if(MSPUtil.isValid(viewName) && viewName.equals("ACViewUserList")){
    		try{
    			Criteria filter = (Criteria) viewCtx.getTransientState("FILTER");
    			if (filter != null) {
    				Criteria cr = queryImpl.getCriteria();
    				// The transient filter is ANDed onto any existing criteria, or becomes the
    				// criteria when there is none.
    				cr = cr != null ? cr.and(filter) : filter;
    				queryImpl.setCriteria(cr);
    			}
    			if (MSPUtil.isMSPEnabled && !MSPUtil.isMSPOrgInThread()) {
    				// This criterion is added only in MSP mode when no organisation is set for the
    				// current thread, and it is ANDed the same way as the filter.
    				Criteria dummyCriteriaOrgHandling = new Criteria(new Column("AaaUser", "DESCRIPTION"), "BYEPASSOVERALLCRITERIA", 1);
    				Criteria cri = queryImpl.getCriteria();
    				if(cri != null) cri = cri.and(dummyCriteriaOrgHandling);
    				else cri = dummyCriteriaOrgHandling;
    				queryImpl.setCriteria(cri);
    				log.severe("Dummy - BYEPASSOVERALLCRITERIA - set");
    			}
    			Criteria pmpCustomCriteria = getCustomSearchCriteria(queryImpl, viewCtx);
    			// getCustomSearchCriteria starts from the query's current criteria, so the filter
    			// and the MSP criterion set above are kept and the search conditions are ANDed
    			// onto them.
    			queryImpl.setCriteria(pmpCustomCriteria);
    			return;
    		}catch(Exception ex){
    			// Whatever was already set on the query stays in place when execution falls
    			// through to super.setCriteria below.
    			log.log(Level.SEVERE," Exception while setting criteria",ex);
    		}
    	}
    	super.setCriteria(queryImpl, viewCtx);
    }
    
    private Criteria getCustomSearchCriteria(SelectQuery query,ViewContext viewCtx)
	{
	    Criteria criteria = query.getCriteria();
	    handleFetchTableSearch(viewCtx);
	    String[] comboValues = null;
        {
            try
            {
				List selectColumns = query.getSelectColumns();
				int size = selectColumns.size();
				Column[] selColumn = new Column[size];
				for (int i = 0; i < size; i++)
				{
					selColumn[i] = (Column) selectColumns.get(i);
				}
				// If building the search criteria throws, the exception is printed and the
				// criteria read at the start is returned unchanged.
				criteria = spotSearchCriteria(viewCtx,selColumn,criteria);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
	    
	    return criteria;
	}
    /**
     * SEARCH_COLUMN and SEARCH_VALUE are parallel comma-separated lists, where a literal comma in
     * a value arrives as "&#44;". Example: "A,B" with "x,y" ANDs one condition for A with x and
     * one for B with y onto the given criteria.
     */
    public static Criteria spotSearchCriteria(ViewContext viewCtx,Column[] column,Criteria criteria) throws Exception{

      	String searchColumns  =  (String)viewCtx.getStateOrURLStateParameter("SEARCH_COLUMN");
        String searchValues   =  (String)viewCtx.getStateOrURLStateParameter("SEARCH_VALUE");

        String[] columnNames =null;
        int colSize = 0;
        int valSize = 0;
        String[] columnValues = null;
        String[] comboValues = null;
        boolean[] isAdvancedSearch = new boolean[]{false};
        String[] transformerClassNames = null;
        {
            if (searchColumns != null)
            {
                columnNames = searchColumns.split(",");
                colSize = columnNames.length;

                if(searchValues  != null)
                {
                    columnValues = searchValues.split(",");
                }
                if(columnValues != null)
                {
                    valSize = columnValues.length;
                }
                // valSize is 0 only when SEARCH_VALUE is absent; each column then gets a null
                // value, and its criterion is built with an empty value.
                if(valSize == 0)
                {
                    columnValues = new String[colSize];
                    valSize = colSize;
                }
                transformerClassNames = new String[colSize];

            }
        }

        String searchValuesCombo = "";
        String  searchValCombo = "";
        DataObject columnConfigDO = null;
        Iterator columnConfigRows = null;
        try
       	{
       		 DataObject viewDataObject = viewCtx.getModel().getViewConfiguration();
       		 Row acTableViewRow = viewDataObject.getRow("ACTableViewConfig");
			 columnConfigDO= TableViewModel.getColumnConfigDO(acTableViewRow.get(4));
			 columnConfigRows = columnConfigDO.getRows("ACColumnConfiguration");
			 // This flag switches every searched column between simple and advanced search; it
			 // stays false if reading the view configuration fails.
			 isAdvancedSearch[0] = (Boolean)viewDataObject.getFirstValue("ACTableViewConfig",20);
       	}
         catch(Exception ex)
         {
         	ex.printStackTrace();
         }
	
		if(isAdvancedSearch[0])
		{
		 searchValuesCombo  =  (String)viewCtx.getStateOrURLStateParameter("SEARCHCOMBO_VALUE");
		 searchValCombo 	=  (String)viewCtx.getStateOrURLStateParameter("SEARCHVAL_COMB");
		 if(searchValuesCombo  != null)
		 {
			comboValues = searchValuesCombo.split(",");
		 }
		}
       
       
	// Collect the transformer class of each searched column, in search order
	int incr =0;
	// Config rows are walked once, in order, and each match advances to the next searched name, so
	// names must follow config order. Example: rows A, B, C and search "C,A" match C, then run out
	// of rows while looking for A, leaving A's transformer null.
	while(columnConfigRows.hasNext() && incr < colSize)
	{  
		
		Row columnConfigRow =(Row)columnConfigRows.next();
		String colAlias = (String)columnConfigRow.get(3);
		if(colAlias.equals(columnNames[incr]))
		{
			
			transformerClassNames[incr]= (String)columnConfigRow.get(7);
			incr++;
		}
		
	}
	viewCtx.updateStateOrURLStateParam("SEARCH_COLUMN",searchColumns);
        viewCtx.updateStateOrURLStateParam("SEARCH_VALUE",searchValues);
	if(isAdvancedSearch[0])
	{
	    viewCtx.updateStateOrURLStateParam("SEARCHCOMBO_VALUE",searchValuesCombo);
            viewCtx.updateStateOrURLStateParam("SEARCHVAL_COMB",searchValCombo);
	}
            int size = column.length;
            // Every select column whose alias, or column name when it has no alias, equals the
            // searched name gets its own criterion, so two matching select columns add two ANDed
            // conditions.
            for (int count = 0; count < colSize; count++)
            {
                String value = "";
                String comboVal = "";
			if(isAdvancedSearch[0])
		       		comboVal = (String)comboValues[count];
                String columnVal = null;
                if (count < valSize)
                {
                    columnVal = columnValues[count];
                    // Escaping runs before "&#44;" is turned back into a comma, so restored commas
                    // are not escaped.
                    columnVal = getEscapedSearchString(columnVal);
                }
                
                for (int ct = 0; ct < size; ct++)
                {
                    String columnAlias = column[ct].getColumnAlias();
                    String columnName = column[ct].getColumnName();
                    if(columnAlias == null )
                    {
                        columnAlias = columnName;
                    }
                    if (columnAlias.equals(columnNames[count]))
                    {
						int compare = 0;
						int type = column[ct].getType();
                        if (columnVal != null)
                        {
	                        if((colSize != valSize) && (count > valSize-1))
					{
						value = "";
	                        }
				else
				{
					if(columnVal.indexOf("&#44;")== -1)
					{
						value = (String)columnVal;
					}
					else 
					{
						value = columnVal.replaceAll("&#44;",",");
					}
				}
                        }
                        Criteria crit = null;
                        if (!isAdvancedSearch[0])
                        {
                            // In simple mode, VARCHAR columns use compare 2 with the value wrapped
                            // in "*". Other types use compare 0 with the raw value. In both cases
                            // "&#44;" is turned back into a comma.
                            if(type == Types.VARCHAR)
                            {
                                  compare = 2;
					  value = "*"+value+"*";
                            }
                            else
                            {
                                    compare = 0;
					  value = value;
                            }
                            // The full name column matches on any part of the name or the login name
                            if(MSPUtil.isValid(columnAlias) && columnAlias.equals("NAME1") && MSPUtil.isValid(columnName) && columnName.equals("NAME")) {
                            	Criteria pmpFullNameCrit  = new Criteria(new Column("AaaUser","FIRST_NAME"), value, 2, false);
                            	pmpFullNameCrit  = pmpFullNameCrit.or(new Criteria(new Column("AaaUser","LAST_NAME"), value, 2, false));
                            	pmpFullNameCrit  = pmpFullNameCrit.or(new Criteria(new Column("AaaUser","MIDDLE_NAME"), value, 2, false));
                            	pmpFullNameCrit  = pmpFullNameCrit.or(new Criteria(new Column("AaaLogin","NAME"), value, 2, false));
                            	crit  = pmpFullNameCrit;
                            }
                            else{
								crit = new Criteria(column[ct], value, compare, false);
                            }
                        }
                        else
                        {
				
       					try
       					{
       						// A non-numeric operator, an unloadable transformer class or a failure
       						// in formCriteria is printed and leaves crit null, so that column adds
       						// no condition.
       						compare = Integer.parseInt(comboVal);
					
       						if(transformerClassNames[count] == null)
       						{
       							// Columns with no transformer found during the configuration scan
       							// fall back to the default transformer.
       							transformerClassNames[count] = "com.adventnet.client.components.table.web.DefaultTransformer";
       						}
	  						Object transformerClass = WebClientUtil.createInstance(transformerClassNames[count]);
	 						// A class that is not a ColumnTransformer is only logged, and crit
	 						// stays null.
	 						if (ColumnTransformer.class.isAssignableFrom(transformerClass.getClass())) {
								 ColumnTransformer ctObj = (ColumnTransformer) transformerClass;
	  							crit = ctObj.formCriteria(column[ct], value, compare,type);
	 						} else {
	  							log.log(Level.WARNING, "Incompatible class {0} specified as ColumnTransformer", transformerClassNames[count]);
	 						}
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
                        }
			    
                        if (criteria != null)
                        {
					// Conditions accumulate by AND, and a null crit leaves the criteria unchanged.
					// With no starting criteria, the first condition becomes the whole criteria,
					// and it can stay null.
					criteria = (crit != null) ? criteria.and(crit) : criteria;
                        }
                        else
                        {
                           criteria = crit;
                        }
                    }
                }
            }

        return criteria;
}

    // Escapes backslashes and double quotes in a search value
    private static String getEscapedSearchString(String val)
    {
        if(val == null)
        {
            return null;
        }
        if(val.indexOf("\\") != -1)
        {
            // Backslashes are doubled first, so the backslashes added for quotes below are not
            // doubled again. Example: a"b\c becomes a\"b\\c.
            val = val.replaceAll("\\\\", "\\\\\\\\");
        }
        if(val.indexOf("\"") != -1)
        {
            val = val.replaceAll("\"", "\\\\\"");
        }
        return val;
    }
}
