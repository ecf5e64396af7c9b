// Stand-in for the web client's menu table names (com.adventnet.clientframework.MENU).
package com.adventnet.clientframework;

public final class MENU
{
    public static final String TABLE = "Menu";
    public static final String MENUID = "MENUID";
    public static final String DISPLAYNAME = "DISPLAYNAME";
}
