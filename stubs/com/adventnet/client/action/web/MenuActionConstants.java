// Stand-in for the web client's menu constants (com.adventnet.client.action.web.MenuActionConstants).
package com.adventnet.client.action.web;

public interface MenuActionConstants
{
    int LINK = 1;
    int DROPDOWN = 2;
}
