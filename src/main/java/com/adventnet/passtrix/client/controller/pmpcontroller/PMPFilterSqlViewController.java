package com.adventnet.passtrix.client.controller.pmpcontroller;

import com.adventnet.client.components.sqlfilter.web.FilterSqlViewController;

/** Base of the program's SQL-backed table views that carry a filter (the audit and user tables). */
public class PMPFilterSqlViewController extends FilterSqlViewController
{
}
