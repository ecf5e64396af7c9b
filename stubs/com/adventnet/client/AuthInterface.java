// Stand-in for the web client's authentication hook (com.adventnet.client.AuthInterface): the product's value encryption.
package com.adventnet.client;

public interface AuthInterface
{
    Object encrypt(Object value) throws Exception;
}
