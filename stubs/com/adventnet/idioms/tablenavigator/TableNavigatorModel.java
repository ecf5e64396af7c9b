// Stand-in for the web client's paged table contract (com.adventnet.idioms.tablenavigator.TableNavigatorModel): page length and total rows.
package com.adventnet.idioms.tablenavigator;

public interface TableNavigatorModel
{
    long getTotalRecordsCount();

    int getPageLength();
}
