// Stand-in for the web client's filled table cache (com.adventnet.client.components.table.template.FillTable): table HTML kept per view or template.
package com.adventnet.client.components.table.template;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FillTable
{
    public static final Map<String, String> tablehtmlmap = new ConcurrentHashMap<>();
}
