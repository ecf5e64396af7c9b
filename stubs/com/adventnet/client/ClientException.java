// Stand-in for the web client's checked error (com.adventnet.client.ClientException).
package com.adventnet.client;

public class ClientException extends Exception
{
    public ClientException(String message)
    {
        super(message);
    }

    public ClientException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
