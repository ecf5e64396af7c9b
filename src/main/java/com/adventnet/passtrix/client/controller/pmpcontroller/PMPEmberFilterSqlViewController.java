package com.adventnet.passtrix.client.controller.pmpcontroller;

/** Base of the Ember client's SQL-backed table views that carry a filter. */
public class PMPEmberFilterSqlViewController extends PMPEmberSqlViewController
{
}
