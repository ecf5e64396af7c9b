// Stand-in for the web client's client-rendered table controller (com.adventnet.client.components.table.CSRTableController): a SelectQuery table whose rows the page fetches.
package com.adventnet.client.components.table;

import com.adventnet.client.components.table.web.TableViewController;

public class CSRTableController extends TableViewController
{
}
