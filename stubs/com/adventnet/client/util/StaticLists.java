// Stand-in for the web client's static name lists (com.adventnet.client.util.StaticLists): table lists used for view configuration look-ups.
package com.adventnet.client.util;

import java.util.Arrays;
import java.util.List;

public class StaticLists
{
    public static final List<String> VIEWCONFIGURATIONPERS = Arrays.asList("ViewConfiguration", "ACTableViewConfig", "ACColumnConfigurationList", "ACColumnConfiguration", "ACSQLString");
}
