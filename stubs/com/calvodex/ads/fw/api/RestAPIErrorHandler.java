// Stand-in for the integration framework's REST API error description hook.
package com.calvodex.ads.fw.api;

import java.util.Properties;

public interface RestAPIErrorHandler {
    Properties getErrorProperties(String errorCode);

    Properties getErrorProperties(String errorCode, Properties params);
}
