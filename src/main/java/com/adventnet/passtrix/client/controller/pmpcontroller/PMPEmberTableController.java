package com.adventnet.passtrix.client.controller.pmpcontroller;

import com.adventnet.client.components.table.web.TableViewController;

/** Base of the Ember client's table views built from a select query. */
public class PMPEmberTableController extends TableViewController
{
}
