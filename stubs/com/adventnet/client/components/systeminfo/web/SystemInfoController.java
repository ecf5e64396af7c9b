// Stand-in for the web client's system information table (the support page's ACSupportInfoView): the static texts of the column list SystemInfoColList (the build), then this server's host, OS, Java and memory.
package com.adventnet.client.components.systeminfo.web;

import com.adventnet.client.components.table.web.TableDatasetModel;
import com.adventnet.client.components.table.web.TableViewController;
import com.adventnet.client.components.table.web.TableViewModel;
import com.adventnet.client.view.web.ViewContext;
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
import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SystemInfoController extends TableViewController
{
    /** One row (NAME, VALUE) per static text of SystemInfoColList, by its display name, then the host, OS, Java, memory and directory. */
    @Override
    public void updateViewModel(ViewContext viewCtx) throws Exception
    {
        List<Object[]> rows = new ArrayList<>();
        SelectQuery q = new SelectQueryImpl(Table.getTable("ACColumnConfiguration"));
        q.addSelectColumn(Column.getColumn("ACColumnConfiguration", "*"));
        q.addJoin(new Join("ACColumnConfiguration", "ACColumnConfigurationList", new String[] {"CONFIGNAME"}, new String[] {"NAME_NO"}, Join.INNER_JOIN));
        q.setCriteria(new Criteria(Column.getColumn("ACColumnConfigurationList", "NAME"), "SystemInfoColList", QueryConstants.EQUAL));
        DataObject d = DataAccess.get(q);
        for (Iterator it = d.getRows("ACColumnConfiguration"); it.hasNext();) {
            Row r = (Row) it.next();
            if (r.get("STATIC_TEXT") != null) {
                rows.add(new Object[] {r.get("DISPLAYNAME"), r.get("STATIC_TEXT")});
            }
        }
        long total = Runtime.getRuntime().totalMemory() / (1024 * 1024);
        long free = Runtime.getRuntime().freeMemory() / (1024 * 1024);
        rows.add(new Object[] {"Host Name", InetAddress.getLocalHost().getHostName()});
        rows.add(new Object[] {"Operating System", System.getProperty("os.name") + " " + System.getProperty("os.version") + " (" + System.getProperty("os.arch") + ")"});
        rows.add(new Object[] {"Java Version", System.getProperty("java.version")});
        rows.add(new Object[] {"Total Memory", total + " MB"});
        rows.add(new Object[] {"Free Memory", free + " MB"});
        rows.add(new Object[] {"Used Memory", (total - free) + " MB"});
        rows.add(new Object[] {"Working Directory", new File(".").getCanonicalPath()});
        TableViewModel model = new TableViewModel(viewCtx);
        model.setTableModel(new TableDatasetModel(List.of("NAME", "VALUE"), rows, rows.size(), rows.size()));
        viewCtx.setViewModel(model);
    }
}
