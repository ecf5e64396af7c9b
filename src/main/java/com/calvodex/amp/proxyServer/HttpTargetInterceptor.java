package com.calvodex.amp.proxyServer;

/**
 * The interceptor the plain (http) jump server puts on its proxy rule: the exchanges it sees go to
 * the web connection's target (HttpsTargetConnectionUtil).
 */
public class HttpTargetInterceptor {
}
