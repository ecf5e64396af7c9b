// Stand-in for the web client's support upload (com.adventnet.client.components.systeminfo.web.SupportZipUtil): posts a support file as multipart form data.
package com.adventnet.client.components.systeminfo.web;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.UUID;

public class SupportZipUtil
{
    /** Posts the file with from, to and message fields to url, through the proxy when a host is given; a non-2xx reply throws. */
    public static void uploadFile(String url, String filePath, String fromAddress, String message, String toAddress,
                                  String proxyHost, String proxyPort, String proxyUser, String proxyPass) throws IOException
    {
        Proxy proxy = proxyHost == null || proxyHost.isEmpty() ? Proxy.NO_PROXY
            : new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, Integer.parseInt(proxyPort)));
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection(proxy);
        if (proxyUser != null && !proxyUser.isEmpty()) {
            con.setRequestProperty("Proxy-Authorization", "Basic " + Base64.getEncoder().encodeToString((proxyUser + ":" + proxyPass).getBytes(StandardCharsets.UTF_8)));
        }
        String boundary = UUID.randomUUID().toString();
        con.setDoOutput(true);
        con.setRequestMethod("POST");
        con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        File file = new File(filePath);
        try (OutputStream out = con.getOutputStream()) {
            String[][] fields = { { "from", fromAddress }, { "to", toAddress }, { "message", message } };
            for (String[] fld : fields) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fld[0] + "\"\r\n\r\n" + (fld[1] == null ? "" : fld[1]) + "\r\n").getBytes(StandardCharsets.UTF_8));
            }
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + file.getName()
                + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            Files.copy(file.toPath(), out);
            out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        int code = con.getResponseCode();
        if (code / 100 != 2) {
            throw new IOException("Support file upload to " + url + " failed: HTTP " + code);
        }
    }
}
