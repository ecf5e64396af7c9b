/*
 * Makes the gateway's HTTPS calls to the active server named by CommandServerDetails: a GET that
 * learns the session socket port and passes it to AtSocketClient, and one POST per leftover
 * recording file. Each call builds a fresh HttpClient from the nioclient SSLManager's client
 * context and sends the gateway secret in the appgateway-secret header. Paths and the recording
 * folder come from application.properties once, when the class loads. Both methods log failures
 * and return normally, so a caller learns of success only through isNettyPortFetched or from the
 * files left in the folder.
 */
package com.calvodex.appgateway.server.connector;

import com.adventnet.wms.nioclient.SSLManager;
import com.calvodex.appgateway.server.admin.CommandServerDetails;
import com.calvodex.appgateway.server.components.connection.primary.wmsnioclient.AtSocketClient;
import com.calvodex.appgateway.server.components.secure.AgAuthProvider;
import com.calvodex.appgateway.server.resources.ApplicationProperty;
import com.calvodex.appgateway.server.resources.dto.ServerDetails;
import com.calvodex.appgateway.shared.utils.AppGatewayLogger;

import java.io.File;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * HTTPS calls of the gateway to the web application it is connected to: the port of the web
 * application's session socket, and the upload of session recordings left from an earlier run.
 */
public class PAMHTTPSConnector {

    private static final AppGatewayLogger LOGGER = AppGatewayLogger.getLogger(PAMHTTPSConnector.class.getName());
    /**
     * Fixed at class load, so a later change to the setting is not seen by this class until the
     * process restarts.
     */
    private static final String NETTY_PORT_PATH = ApplicationProperty.getString("ag.pam.netty_port_path", "/AppGateway/nettyPort");
    private static final String RECORDING_UPLOAD_PATH = ApplicationProperty.getString("ag.pam.recording_upload_path", "/AppGateway/recordings");
    /**
     * A relative default, resolved against the process's working directory.
     */
    private static final String RECORDING_DIR = ApplicationProperty.getString("ag.recording.dir", "../recordings");

    /** True once the session socket port has been got from the web application. */
    public static volatile boolean isNettyPortFetched = false;

    private static String baseUrl() {
        ServerDetails server = CommandServerDetails.getActiveServerDetails();
        // The active server is read on every call, so each request goes to whichever server is
        // active at that moment.
        return "https://" + server.hostname() + ":" + server.httpsPort();
    }

    private static HttpClient client() throws Exception {
        // 30 seconds to open the connection; each request separately gets 60 seconds to complete.
        return HttpClient.newBuilder().sslContext(SSLManager.getClientContext()).connectTimeout(Duration.ofSeconds(30)).build();
    }

    private static HttpRequest.Builder request(String url) {
        return HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(60))
                .header("appgateway-secret", AgAuthProvider.getInstance().getAuthToken());
    }

    /** Asks the web application for the port of its session socket and hands it to the socket client. */
    public static void getNettyServerPort() {
        try {
            HttpResponse<String> response = client().send(request(baseUrl() + NETTY_PORT_PATH).GET().build(),
                    HttpResponse.BodyHandlers.ofString());
            // A missing body becomes empty text, which the digits check below then rejects.
            String port = response.body() == null ? "" : response.body().trim();
            // Only a 200 whose trimmed body is all digits counts, e.g. "8443\n" gives 8443 while
            // "" or "port 8443" is refused; the port is passed on as text.
            if (response.statusCode() == 200 && port.matches("\\d+")) {
                AtSocketClient.setNettyPort(port);
                // Written after the port is handed over, and volatile, so a thread that reads true
                // also sees the port already stored.
                isNettyPortFetched = true;
            } else {
                LOGGER.info("[PAMHTTPSConnector]: Session socket port not given, status " + response.statusCode());
            }
        } catch (Exception exception) {
            LOGGER.exception(exception);
        }
    }

    /** Uploads each recording file left in the recording folder; a file is deleted once the web application has taken it. */
    public static void moveFilesOnStartup() {
        // Only plain files directly in the folder are taken; listFiles returns null when the
        // folder is missing or unreadable, and the method then ends quietly.
        File[] files = new File(RECORDING_DIR).listFiles(File::isFile);
        if (files == null) {
            return;
        }
        for (File file : files) {
            try {
                // The name is URL-encoded so spaces or ampersands cannot break the query, e.g. "a
                // b.rec" is sent as a+b.rec.
                String url = baseUrl() + RECORDING_UPLOAD_PATH + "?fileName=" + URLEncoder.encode(file.getName(), StandardCharsets.UTF_8);
                HttpResponse<String> response = client().send(request(url).POST(HttpRequest.BodyPublishers.ofFile(file.toPath())).build(),
                        HttpResponse.BodyHandlers.ofString());
                // Any 2xx status counts as taken: 200 and 204 both give 2 after integer division,
                // while 302 gives 3.
                if (response.statusCode() / 100 == 2) {
                    // A file that cannot be deleted stays in the folder, so a later call uploads
                    // it again.
                    if (!file.delete()) {
                        LOGGER.info("[PAMHTTPSConnector]: Uploaded recording could not be deleted: " + file);
                    }
                } else {
                    LOGGER.info("[PAMHTTPSConnector]: Recording " + file.getName() + " not taken, status " + response.statusCode());
                }
            } catch (Exception exception) {
                // One file's failure is logged and the loop goes on with the rest.
                LOGGER.exception(exception);
            }
        }
    }
}
