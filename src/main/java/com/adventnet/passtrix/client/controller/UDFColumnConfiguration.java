/*
 * Writes list-view column configurations. createACTableViewFromTemplate copies a template view and
 * its column list under a new name, then adds one column row per entry of viewcols.
 * updateACTableView removes every column row of an existing list, rebuilds them from viewcols, and
 * writes only the difference. viewcols and displayNames are parallel arrays, and both methods
 * choose menus with the same rules.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.components.cv.web.cvcreation.CVUtility;
import com.adventnet.client.util.LookUpUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.PersistenceUtil;
import com.adventnet.persistence.Row;

import java.util.ArrayList;

public class UDFColumnConfiguration extends CVUtility
{
	public static void createACTableViewFromTemplate(String tmpview , String newview , String[] viewcols, String[] displayNames,String transformer) throws Exception
	{
		DataObject dobj = getViewDetails(tmpview);
		DataObject columlistdobj = LookUpUtil.getPersistence().get("ACColumnConfigurationList",new Criteria(new Column("ACColumnConfigurationList","NAME"),tmpview,0)) ;
		// Both fetched objects are rebuilt with constructDO before they are renamed, and both are
		// later passed to add rather than update.
		dobj = PersistenceUtil.constructDO(dobj);
		Row viewrow = dobj.getRow("ViewConfiguration");
		viewrow.set("VIEWNAME",newview);
        columlistdobj = PersistenceUtil.constructDO(columlistdobj);
        columlistdobj.set("ACColumnConfigurationList","NAME",newview);
        Row colList = columlistdobj.getRow("ACColumnConfigurationList");
        // Column 4 of ACTableViewConfig takes the value in column 1 of the renamed list row, which
        // links the new view to the new list.
        dobj.set("ACTableViewConfig",4,colList.get(1));
        for(int i = 0 ; i < viewcols.length ; i++)
        {
        	Row accolumnConfig = new Row("ACColumnConfiguration");
            // Each column row copies the same column 1 value, which ties it to the new list.
            accolumnConfig.set(1,colList.get(1));
            // COLUMNINDEX is 1-based, so viewcols[0] gets 1 and viewcols[2] gets 3.
            accolumnConfig.set("COLUMNINDEX",Integer.valueOf((i+1)));
            accolumnConfig.set(3,viewcols[i]);
     		// Exact names are matched first, then substrings, and the first match wins. For
     		// example, "UDF_LONG_A18" gets UDFSCharMenu rather than CopyMenu. A column that
     		// matches no rule gets no MENUID.
     		if(viewcols[i].equals("IS_FAVOURITE")){
        		accolumnConfig.set("MENUID","IsFavouriteMenu");	
        	}
        	else if(viewcols[i].equals("PASS")){
        		accolumnConfig.set("MENUID","PassMenu");	
        	}
        	else if (viewcols[i].indexOf("UDF_SCHAR")!= -1 || viewcols[i].indexOf("A18")!= -1 || viewcols[i].indexOf("A19")!= -1 || viewcols[i].indexOf("A20")!= -1
     		|| viewcols[i].indexOf("C18")!= -1 || viewcols[i].indexOf("C19")!= -1 || viewcols[i].indexOf("C20")!= -1){
        		accolumnConfig.set("MENUID","UDFSCharMenu");	
        	}
        	else if (viewcols[i].indexOf("UDF_CHAR")!= -1 ){
        		accolumnConfig.set("MENUID","UDFCharMenu");	
        	}
        	else if(viewcols[i].indexOf("UDF_LONG")!= -1 ){
        		accolumnConfig.set("MENUID","CopyMenu");   
        		accolumnConfig.set("ICON","add_copy_icon");
        	}
        	else if(viewcols[i].indexOf("UDF_DATE")!= -1 ){
        		accolumnConfig.set("MENUID","CopyMenu");   
        		accolumnConfig.set("ICON","add_copy_icon");
        	}
            // This uses the same index as viewcols, so a displayNames array shorter than viewcols
            // throws ArrayIndexOutOfBoundsException.
            accolumnConfig.set("DISPLAYNAME",displayNames[i]);
            accolumnConfig.set(5,Boolean.valueOf(true));
            accolumnConfig.set(6,Boolean.valueOf(true));
          	accolumnConfig.set(9,Boolean.valueOf(true));
		 	// A null transformer leaves TRANSFORMER unset on every row.
		 	if(transformer != null)
		 	accolumnConfig.set("TRANSFORMER",transformer);
 		 	columlistdobj.addRow(accolumnConfig);
        }
        LookUpUtil.getPersistence().add(columlistdobj);
		LookUpUtil.getPersistence().add(dobj);
		
	}
	public static void updateACTableView(String existingview , String[] viewcols, String[] displayNames,String transformer) throws Exception
	{
		ArrayList<String> list = new ArrayList<String>();
		list.add("ACColumnConfigurationList");
		list.add("ACColumnConfiguration");
		// Both the list row and its column rows are fetched, so the old column rows can be
		// dropped.
		DataObject existingcolumlistdobj = LookUpUtil.getPersistence().get(list,new Criteria(new Column("ACColumnConfigurationList","NAME"),existingview,0)) ;
		// The clone is edited and the fetched object is left untouched, so the diff below can
		// compare the two.
		DataObject columnlistdobj = (DataObject)existingcolumlistdobj.clone();
		
		// All old column rows are removed, so a column missing from viewcols disappears from the
		// view. The guard covers a list that has no column rows yet.
		if(columnlistdobj.containsTable("ACColumnConfiguration")){
		columnlistdobj.deleteRows("ACColumnConfiguration",(Criteria)null);
		}
		Row colList = columnlistdobj.getRow("ACColumnConfigurationList");
		
		for(int i = 0 ; i < viewcols.length ; i++)
	     {
	     	Row accolumnConfig = new Row("ACColumnConfiguration");
	         accolumnConfig.set(1,colList.get(1));
	         accolumnConfig.set("COLUMNINDEX",Integer.valueOf((i+1)));
	         accolumnConfig.set(3,viewcols[i]);
	      	if(viewcols[i].equals("IS_FAVOURITE")){
	     		accolumnConfig.set("MENUID","IsFavouriteMenu");	
	     	}
	     	else if(viewcols[i].equals("PASS")){
	     		accolumnConfig.set("MENUID","PassMenu");	
	     	}
	     	else if (viewcols[i].indexOf("UDF_SCHAR") != -1 || viewcols[i].indexOf("A18") != -1 || viewcols[i].indexOf("A19") != -1 
	 		|| viewcols[i].indexOf("A20") != -1 || viewcols[i].indexOf("C18") != -1 || viewcols[i].indexOf("C19") != -1 || viewcols[i].indexOf("C20") != -1){

	     		accolumnConfig.set("MENUID","UDFSCharMenu");	
	     	}
	     	else if (viewcols[i].indexOf("UDF_CHAR") != -1){
	     		accolumnConfig.set("MENUID","UDFCharMenu");	
	     	}
	     	else if (viewcols[i].indexOf("UDF_LONG")!= -1 ){
	     		accolumnConfig.set("MENUID","CopyMenu");   
 		   		 accolumnConfig.set("ICON","add_copy_icon");
	     	}
	     	else if (viewcols[i].indexOf("UDF_DATE")!= -1 ){
	     		accolumnConfig.set("MENUID","CopyMenu");   
	     			accolumnConfig.set("ICON","add_copy_icon");
	     	}
	         accolumnConfig.set("DISPLAYNAME",displayNames[i]);
	         accolumnConfig.set(5,Boolean.valueOf(true));
	         accolumnConfig.set(6,Boolean.valueOf(true));
	       	 accolumnConfig.set(9,Boolean.valueOf(true));
				if(transformer != null)
	 		 	accolumnConfig.set("TRANSFORMER",transformer);
	 		 	columnlistdobj.addRow(accolumnConfig);
	     }
		// The diff holds only the rows removed, added or changed between the fetched list and the
		// rebuilt one, and update writes just those rows.
		DataObject changesDO = existingcolumlistdobj.diff(columnlistdobj);
        LookUpUtil.getPersistence().update(changesDO);
        // The cache is cleared only after the update returns; createACTableViewFromTemplate never
        // clears it.
        PMPUtils.clearCacheRepository();
	}
	

}
