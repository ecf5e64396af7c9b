// Stand-in for the web client's view creation (com.adventnet.client.components.cv.web.cvcreation.CVUtility): a new table view copied from a template view with its own columns.
package com.adventnet.client.components.cv.web.cvcreation;

import com.adventnet.client.view.ViewModel;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import java.util.Iterator;
import java.util.Properties;

public class CVUtility
{
    /** The new view has the template's configuration and controller, and one column per name (display name and transformer given). */
    public static void createACTableViewFromTemplate(String templateView, String newView, String[] columns, String[] displayNames, String transformer) throws Exception
    {
        ViewModel tpl = WebViewAPI.getViewModel(templateView);
        DataObject src = tpl.getViewConfiguration();
        DataObject dobj = new WritableDataObject();
        for (String table : new String[] { "ViewConfiguration", "ACTableViewConfig", "ACSQLString" }) {
            if (src.containsTable(table)) {
                for (Iterator it = src.getRows(table); it.hasNext();) {
                    Row from = (Row) it.next();
                    Row to = new Row(table);
                    for (Object col : from.getColumns()) {
                        to.set(String.valueOf(col), from.get(String.valueOf(col)));
                    }
                    if (table.equals("ViewConfiguration")) {
                        to.set("VIEWNAME", newView);
                    }
                    dobj.addRow(to);
                }
            }
        }
        for (int i = 0; i < columns.length; i++) {
            Row c = new Row("ACColumnConfiguration");
            c.set("COLUMNALIAS", columns[i]);
            c.set("DISPLAYNAME", displayNames != null && i < displayNames.length ? displayNames[i] : columns[i]);
            c.set("COLUMNINDEX", Long.valueOf(i));
            if (transformer != null) {
                c.set("TRANSFORMER", transformer);
            }
            dobj.addRow(c);
        }
        WebViewAPI.addView(new ViewModel(newView, dobj, tpl.getController(), tpl.getPage(), new Properties()));
    }

    /** The stored view (its rows in the view tables): ViewConfiguration with its ACTableViewConfig and WebViewConfig rows. */
    public static DataObject getViewDetails(String viewName) throws Exception
    {
        SelectQuery q = new SelectQueryImpl(new Table("ViewConfiguration"));
        q.addSelectColumn(new Column("ViewConfiguration", "*"));
        q.addSelectColumn(new Column("ACTableViewConfig", "*"));
        q.addSelectColumn(new Column("WebViewConfig", "*"));
        q.addJoin(new Join("ViewConfiguration", "ACTableViewConfig", new String[] { "VIEWNAME_NO" }, new String[] { "NAME" }, Join.LEFT_JOIN));
        q.addJoin(new Join("ViewConfiguration", "WebViewConfig", new String[] { "VIEWNAME_NO" }, new String[] { "VIEWNAME" }, Join.LEFT_JOIN));
        q.setCriteria(new Criteria(new Column("ViewConfiguration", "VIEWNAME"), viewName, QueryConstants.EQUAL));
        return DataAccess.get(q);
    }
}
