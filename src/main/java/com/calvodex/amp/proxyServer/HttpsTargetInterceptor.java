package com.calvodex.amp.proxyServer;

/**
 * The interceptor the secure (https) jump server puts on its proxy rule.
 */
public class HttpsTargetInterceptor extends HttpTargetInterceptor {
}
