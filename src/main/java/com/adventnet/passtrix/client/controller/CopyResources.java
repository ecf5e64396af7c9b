package com.adventnet.passtrix.client.controller;

/** State of the copy-resources job: the screens check it while a copy runs. */
public class CopyResources
{
    public static volatile boolean copyStarted = false;
}
