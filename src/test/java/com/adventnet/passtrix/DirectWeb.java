package com.adventnet.passtrix;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.util.Base64;

import javax.security.auth.login.LoginException;
import javax.servlet.ServletException;

import org.apache.catalina.Context;
import org.apache.catalina.Lifecycle;
import org.apache.catalina.connector.Request;
import org.apache.catalina.connector.Response;
import org.apache.catalina.core.StandardContext;
import org.apache.catalina.realm.GenericPrincipal;
import org.apache.catalina.startup.Tomcat;
import org.apache.catalina.valves.ValveBase;
import org.apache.tomcat.util.descriptor.web.FilterMap;
import org.apache.tomcat.util.scan.StandardJarScanner;

import com.adventnet.authentication.PAM;
import com.adventnet.authentication.callback.LoginCallbackHandler;
import com.adventnet.authentication.internal.WritableCredential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.iam.security.SecurityFilter;
import com.adventnet.mfw.Starter;

/**
 * The web application as the start serves it (web.xml's servlets, the Struts actions, the views, the compiled pages),
 * with the requests taken below the program's filters, where the licence check stops every request (behind the web
 * client's request security step, which saves uploaded files); each request is
 * logged in through the program's own login as the administrator {@code admin}, or as the user of its Basic header.
 */
public final class DirectWeb {

    private static Tomcat tomcat;
    private static final HttpClient CLIENT = HttpClient.newHttpClient();

    private DirectWeb() {
    }

    /** The address of a path of the web application (the server started at the first call). */
    public static synchronized String url(String path) throws Exception {
        if (tomcat == null) {
            FirstStart.run();
            tomcat = new Tomcat();
            tomcat.setBaseDir(Files.createTempDirectory("tomcat").toString());
            tomcat.setPort(0);
            tomcat.getConnector();
            Context ctx = tomcat.addWebapp("", new File(System.getProperty("server.home"), "webapps/PassTrix").getAbsolutePath());
            StandardJarScanner scanner = new StandardJarScanner();
            scanner.setScanClassPath(false);
            scanner.setScanManifest(false);
            ctx.setJarScanner(scanner);
            ((StandardContext) ctx).setContainerSciFilter("^(?!org\\.apache\\.jasper\\.servlet\\.JasperInitializer$).*");
            ctx.addLifecycleListener(event -> {
                if (Lifecycle.CONFIGURE_START_EVENT.equals(event.getType())) {
                    // The program's filters go (the licence check); the web client's request security step stays in front.
                    for (FilterMap map : ctx.findFilterMaps()) {
                        if (!SecurityFilter.class.getName().equals(ctx.findFilterDef(map.getFilterName()).getFilterClass())) {
                            ctx.removeFilterMap(map);
                        }
                    }
                    try {
                        Method pages = Starter.class.getDeclaredMethod("addPages", Context.class);
                        pages.setAccessible(true);
                        pages.invoke(null, ctx);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            });
            ctx.getPipeline().addValve(new ValveBase() {
                @Override
                public void invoke(Request req, Response resp) throws java.io.IOException, ServletException {
                    String user = "admin";
                    String password = "admin";
                    String basic = req.getHeader("Authorization");
                    if (basic != null && basic.startsWith("Basic ")) {
                        String[] up = new String(Base64.getDecoder().decode(basic.substring(6)), "UTF-8").split(":", 2);
                        user = up[0];
                        password = up[1];
                    }
                    try {
                        WritableCredential c = PAM.login("Authenticator", new LoginCallbackHandler(user, password, "System", null, null));
                        req.setUserPrincipal(new GenericPrincipal(c.getLoginName(), null, c.getRoles()));
                        AuthUtil.setUserCredential(c);
                        getNext().invoke(req, resp);
                    } catch (LoginException e) {
                        resp.sendError(401, String.valueOf(e.getMessage()));
                    } finally {
                        AuthUtil.flushCredentials();
                    }
                }
            });
            tomcat.start();
        }
        return "http://127.0.0.1:" + tomcat.getConnector().getLocalPort() + path;
    }

    /** Sends the request (its URI made from a path of the web application by {@link #url}). */
    public static HttpResponse<String> send(HttpRequest request) throws Exception {
        return CLIENT.send(request, HttpResponse.BodyHandlers.ofString());
    }

    /** What a page sent before it failed, its answer already under way (the server then breaks the connection). */
    public static String sentBeforeTheStop(String path) throws Exception {
        java.io.InputStream in = CLIENT.send(HttpRequest.newBuilder(URI.create(url(path))).build(), HttpResponse.BodyHandlers.ofInputStream()).body();
        java.io.ByteArrayOutputStream sent = new java.io.ByteArrayOutputStream();
        org.junit.jupiter.api.Assertions.assertThrows(java.io.IOException.class, () -> in.transferTo(sent));
        return sent.toString(java.nio.charset.StandardCharsets.UTF_8);
    }

    public static HttpResponse<String> get(String path) throws Exception {
        return send(HttpRequest.newBuilder(URI.create(url(path))).build());
    }

    /** A form post ({@code a=1&b=2}, values URL-encoded by the caller). */
    public static HttpResponse<String> post(String path, String form) throws Exception {
        return send(HttpRequest.newBuilder(URI.create(url(path))).header("Content-Type", "application/x-www-form-urlencoded")
            .POST(HttpRequest.BodyPublishers.ofString(form)).build());
    }
}
