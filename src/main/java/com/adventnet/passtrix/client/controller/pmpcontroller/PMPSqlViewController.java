package com.adventnet.passtrix.client.controller.pmpcontroller;

import com.adventnet.client.components.table.web.SqlViewController;

/** Base of the program's SQL-backed table views. */
public class PMPSqlViewController extends SqlViewController
{
}
