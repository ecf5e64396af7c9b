// Stand-in for the web client's page layout set-up (com.adventnet.pimclient.PimClientConstants): loads the layout map before a page asks for it.
package com.adventnet.pimclient;

public class PimClientConstants
{
    public static void initMenuItems() throws Exception
    {
        PimClientMapping.mapping();
    }

    public static void initializeConnectionView() throws Exception
    {
        PimClientMapping.mapping();
    }
}
