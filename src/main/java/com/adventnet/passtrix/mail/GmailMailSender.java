/*
 * Sends one email through the Gmail REST send endpoint for the account that owns the access token.
 * sendMail first has buildRawMessage assemble a full MIME message with JavaMail, using
 * toInternetAddresses to turn address strings into parsed recipients. It then puts the URL-safe
 * Base64 of those bytes in a JSON body under the key raw and posts it with a bearer token. Any
 * status other than 200 or 202 is logged and rethrown as an exception carrying the response body.
 */
package com.adventnet.passtrix.mail;

import com.adventnet.passtrix.ProxyServerUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class GmailMailSender
{

    private static final Logger LOGGER = Logger.getLogger(GmailMailSender.class.getName());
    /**
     * The users/me path sends as the account the token was issued for; fromAddress only fills the
     * From header.
     */
    private static final String GMAIL_SENDMAIL_URL = "https://gmail.googleapis.com/gmail/v1/users/me/messages/send";
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json");

    public static void sendMail(String accessToken, String fromAddress, String[] toAddresses, String[] ccAddresses, String[] bccAddresses,
            String subject, String messageBody, String mimeType, String attachmentFilePath) throws Exception
    {

        String rawMessage = buildRawMessage(fromAddress, toAddresses, ccAddresses, bccAddresses, subject, messageBody, mimeType, attachmentFilePath);
        JSONObject payload = new JSONObject();
        payload.put("raw", rawMessage);

        OkHttpClient client = ProxyServerUtil.getOkHttpClient();
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, payload.toString());
        Request request = new Request.Builder().url(GMAIL_SENDMAIL_URL).post(body).addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + accessToken).build();

        Response response = client.newCall(request).execute();
        int code = response.code();
        // The body is read before close because it cannot be read afterwards; a missing body
        // becomes an empty string in the error message.
        String responseBody = (response.body() != null) ? response.body().string() : "";
        response.close();

        // Only 200 and 202 count as success; for example a 401 logs the code and body, then
        // throws.
        if (code != 200 && code != 202)
        {
            LOGGER.log(Level.SEVERE, "Gmail API sendMail failed with code: {0} body: {1}", new Object[]{code, responseBody});
            throw new Exception("Gmail API sendMail failed: " + responseBody);
        }
    }

    private static String buildRawMessage(String fromAddress, String[] toAddresses, String[] ccAddresses, String[] bccAddresses,
            String subject, String messageBody, String mimeType, String attachmentFilePath) throws Exception
    {

        // An empty Properties session is enough because JavaMail only serializes the message here
        // and never sends it itself.
        Session session = Session.getInstance(new Properties());
        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(fromAddress));

        // TO is always set, even to an empty array when every entry is blank; CC and BCC are set
        // only for non-empty arrays, though their entries may still all be blank.
        message.setRecipients(Message.RecipientType.TO, toInternetAddresses(toAddresses));
        if (ccAddresses != null && ccAddresses.length > 0)
        {
            message.setRecipients(Message.RecipientType.CC, toInternetAddresses(ccAddresses));
        }
        if (bccAddresses != null && bccAddresses.length > 0)
        {
            message.setRecipients(Message.RecipientType.BCC, toInternetAddresses(bccAddresses));
        }
        // Giving UTF-8 lets a non-ASCII subject be written as encoded header words.
        message.setSubject(subject, "UTF-8");

        // mimeType is used as the body's content type as given, e.g. text/html; charset=UTF-8;
        // null or empty falls back to plain UTF-8 text.
        String contentType = (mimeType != null && !mimeType.isEmpty()) ? mimeType : "text/plain; charset=UTF-8";

        // A path that is set but names no existing file is ignored and the mail goes out as a
        // single-part message.
        if (attachmentFilePath != null && !attachmentFilePath.isEmpty() && new File(attachmentFilePath).exists())
        {
            MimeMultipart multipart = new MimeMultipart();
            MimeBodyPart textPart = new MimeBodyPart();
            textPart.setContent(messageBody, contentType);
            multipart.addBodyPart(textPart);

            MimeBodyPart attachPart = new MimeBodyPart();
            FileDataSource source = new FileDataSource(attachmentFilePath);
            attachPart.setDataHandler(new DataHandler(source));
            // Only the file's base name becomes the attachment name, keeping the directory path
            // out of the message.
            attachPart.setFileName(new File(attachmentFilePath).getName());
            multipart.addBodyPart(attachPart);

            message.setContent(multipart);
        }
        else
        {
            message.setContent(messageBody, contentType);
        }
        // saveChanges fills in derived headers such as Message-ID and the MIME headers before
        // writeTo serializes the message.
        message.saveChanges();

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        message.writeTo(outputStream);
        // The raw field takes URL-safe Base64, so the URL encoder, which writes - and _ in place
        // of + and /, is used rather than the basic one.
        return Base64.getUrlEncoder().encodeToString(outputStream.toByteArray());
    }

    private static InternetAddress[] toInternetAddresses(String[] addresses) throws Exception
    {

        List<InternetAddress> list = new ArrayList<>();
        if (addresses != null)
        {

            for (String addr : addresses)
            {
                if (addr != null && !addr.trim().isEmpty())
                {
                    list.add(new InternetAddress(addr.trim()));
                }
            }
        }
        return list.toArray(new InternetAddress[0]);
    }
}
