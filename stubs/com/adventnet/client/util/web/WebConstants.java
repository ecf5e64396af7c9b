// Stand-in for the web client's constants (com.adventnet.client.util.web.WebConstants): names shared by controllers and pages.
package com.adventnet.client.util.web;

public interface WebConstants
{
    String VIEW_CTX = "VIEW_CTX";
    String SSOID = "SSOID";
}
