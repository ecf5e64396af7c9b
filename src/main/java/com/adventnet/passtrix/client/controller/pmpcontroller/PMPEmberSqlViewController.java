package com.adventnet.passtrix.client.controller.pmpcontroller;

import com.adventnet.client.components.table.web.SqlViewController;

/** Base of the program's SQL-backed table views served to the Ember client. */
public class PMPEmberSqlViewController extends SqlViewController
{
}
