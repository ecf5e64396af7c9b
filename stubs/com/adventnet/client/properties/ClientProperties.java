// Stand-in for the web client's settings (com.adventnet.client.properties.ClientProperties): system property client.useCompression.
package com.adventnet.client.properties;

public class ClientProperties
{
    public static boolean useCompression = Boolean.getBoolean("client.useCompression");
}
