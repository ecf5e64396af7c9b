/*
 * Inherits all REST API error handling from RestAPIErrorHandlerImpl unchanged.
 */
package com.calvodex.pmp.adsf;

import com.calvodex.ads.fw.api.RestAPIErrorHandlerImpl;

public class PMPAPIErrorHandler extends RestAPIErrorHandlerImpl
{

}
