// Stand-in for the web client's SelectQuery table controller (com.adventnet.client.components.table.web.TableRetrieverAction).
package com.adventnet.client.components.table.web;

public class TableRetrieverAction extends TableViewController
{
}
