/*
 * Sends one email through the Microsoft Graph sendMail action as the mailbox named by fromAddress.
 * buildSendMailPayload turns the arguments into Graph's JSON message shape, calling
 * buildRecipientArray for each recipient list and embedding an attachment inline as Base64.
 * sendMail then posts that JSON with a bearer token to a URL built from the AzureEnvironment base.
 * Any status other than 200 or 202 is logged and rethrown with the response body.
 */
package com.adventnet.passtrix.mail;

import com.adventnet.passtrix.ProxyServerUtil;
import com.adventnet.passtrix.azuread.AzureEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class MSGraphMailSender
{

    private static final Logger LOGGER = Logger.getLogger(MSGraphMailSender.class.getName());
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json");

    public static void sendMail(String accessToken, String fromAddress, String[] toAddresses, String[] ccAddresses, String[] bccAddresses,
            String subject, String messageBody, String mimeType, String attachmentFilePath, AzureEnvironment azureEnv) throws Exception
    {

        JSONObject payload = buildSendMailPayload(fromAddress, toAddresses, ccAddresses, bccAddresses, subject, messageBody, mimeType, attachmentFilePath);

        OkHttpClient client = ProxyServerUtil.getOkHttpClient();
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, payload.toString());
        // fromAddress goes straight after the environment's base URL, followed by /sendMail, so
        // the sender is chosen by the URL path and never appears in the JSON message.
        Request request = new Request.Builder().url(azureEnv.getGraphSendMailBaseUrl() + fromAddress + "/sendMail").post(body)
                .addHeader("Content-Type", "application/json").addHeader("Authorization", "Bearer " + accessToken).build();

        Response response = client.newCall(request).execute();
        int code = response.code();
        // Read before close, since the body cannot be read afterwards; a missing body becomes an
        // empty string.
        String responseBody = (response.body() != null) ? response.body().string() : "";
        response.close();

        // Graph answers sendMail with 202 Accepted; 200 is accepted as success too, and any other
        // code throws.
        if (code != 202 && code != 200)
        {
            LOGGER.log(Level.SEVERE, "Graph API sendMail failed with code: {0} body: {1}", new Object[]{code, responseBody});
            throw new Exception("Graph API sendMail failed: " + responseBody);
        }
    }

    private static JSONObject buildSendMailPayload(String fromAddress, String[] toAddresses, String[] ccAddresses, String[] bccAddresses,
            String subject, String messageBody, String mimeType, String attachmentFilePath) throws Exception
    {

        JSONObject payload = new JSONObject();
        JSONObject message = new JSONObject();

        message.put("subject", subject);

        JSONObject body = new JSONObject();
        // Any mimeType containing html, e.g. text/html; charset=UTF-8, is sent as HTML; everything
        // else, including null, is sent as plain Text.
        boolean isHtml = mimeType != null && mimeType.contains("html");
        body.put("contentType", isHtml ? "HTML" : "Text");
        body.put("content", messageBody);
        message.put("body", body);

        message.put("toRecipients", buildRecipientArray(toAddresses));
        // Empty CC and BCC arrays are left out of the JSON, but toRecipients is always present,
        // even when it ends up empty.
        if (ccAddresses != null && ccAddresses.length > 0)
        {
            message.put("ccRecipients", buildRecipientArray(ccAddresses));
        }
        if (bccAddresses != null && bccAddresses.length > 0)
        {
            message.put("bccRecipients", buildRecipientArray(bccAddresses));
        }

        if (attachmentFilePath != null && !attachmentFilePath.isEmpty())
        {
            File file = new File(attachmentFilePath);
            // A path naming no existing file adds no attachment and does not fail the send.
            if (file.exists())
            {
                JSONArray attachments = new JSONArray();
                JSONObject attachment = new JSONObject();
                attachment.put("@odata.type", "#microsoft.graph.fileAttachment");
                attachment.put("name", file.getName());
                // Graph file attachments carry their content as standard Base64 inline, so the
                // whole file is read into memory and its encoded form is about a third larger.
                attachment.put("contentBytes", Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath())));
                attachments.put(attachment);
                message.put("attachments", attachments);
            }
        }
        payload.put("message", message);
        // Asks Graph not to keep a copy of the message in the sender's Sent Items.
        payload.put("saveToSentItems", "false");

        return payload;
    }

    /**
     * Builds Graph's recipient shape, each item {"emailAddress": {"address": ...}}, trimming
     * entries and skipping null or blank ones; no address parsing happens here.
     */
    private static JSONArray buildRecipientArray(String[] addresses)
    {
        JSONArray recipients = new JSONArray();
        if (addresses != null)
        {

            for (String addr : addresses)
            {
                if (addr != null && !addr.trim().isEmpty())
                {
                    JSONObject recipient = new JSONObject();
                    JSONObject emailAddress = new JSONObject();
                    emailAddress.put("address", addr.trim());
                    recipient.put("emailAddress", emailAddress);
                    recipients.put(recipient);
                }
            }
        }
        return recipients;
    }
}
