/*
 * Sends one mail, optionally with a single file attached, over SMTP or SMTPS. The constructors
 * only store the settings. sendMessage builds a fresh JavaMail session from them, then the MIME
 * message, then a transport that is connected, used and closed within that one call. Nothing is
 * shared between calls, so each send opens its own connection. The OAuth constructor sets up
 * XOAUTH2 by sending the token where a password would go.
 */
package com.adventnet.passtrix.client.util;

import java.io.File;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * One mail through the configured SMTP server. The connection type is the mail settings' choice:
 * "ssl" (SMTPS), "tls" (STARTTLS required), "tlsifavail" (STARTTLS when offered) or "never".
 * A user name (with its password, or with an OAuth access token) makes the connection authenticated.
 */
public class SmtpMailer
{
    private final String server;
    private final String port;
    private final String from;
    private final String[] to;
    private final String subject;
    private final String[] cc;
    private final String[] bcc;
    private final String user;
    private final String password;
    /**
     * Always lower case and never null, because the private constructor normalizes it; the equals
     * checks in sendMessage depend on that.
     */
    private final String connectType;
    private final String accessToken;

    public SmtpMailer(String server, String port, String from, String[] to, String subject, String[] cc, String user, String password, String connectType)
    {
        this(server, port, from, to, subject, cc, null, user, password, connectType);
    }

    public SmtpMailer(String server, String port, String from, String[] to, String subject, String[] cc, String[] bcc, String user, String password, String connectType)
    {
        this(server, port, from, to, subject, cc, bcc, user, password, connectType, null);
    }

    /** XOAUTH2 with the access token; the sender's address is the login. */
    public SmtpMailer(String server, String port, String from, String[] to, String subject, String[] cc, String[] bcc, String accessToken)
    {
        // The login is the sender address and the type is "tls", so STARTTLS is required and the
        // password stays null.
        this(server, port, from, to, subject, cc, bcc, from, null, "tls", accessToken);
    }

    private SmtpMailer(String server, String port, String from, String[] to, String subject, String[] cc, String[] bcc, String user, String password, String connectType, String accessToken)
    {
        this.server = server;
        this.port = port;
        this.from = from;
        this.to = to;
        this.subject = subject;
        this.cc = cc;
        this.bcc = bcc;
        this.user = user;
        this.password = password;
        // Lower-casing lets "TLS" or "SSL" match; a null type becomes "never", which turns both
        // STARTTLS properties off.
        this.connectType = connectType == null ? "never" : connectType.toLowerCase();
        this.accessToken = accessToken;
    }

    /** Sends message as mimeType ("text/html;charset=UTF-8" ...); a non-empty attachmentPath adds that file. */
    public void sendMessage(String message, String attachmentPath, String mimeType) throws Exception
    {
        boolean ssl = connectType.equals("ssl");
        String protocol = ssl ? "smtps" : "smtp";
        // Authentication needs a non-blank user and also a password or a token, so a user given
        // with neither connects without logging in.
        boolean auth = user != null && !user.trim().equals("") && (password != null || accessToken != null);
        Properties props = new Properties();
        props.put("mail." + protocol + ".host", server);
        // A null or blank port sets no port property, so JavaMail uses the protocol's default
        // port.
        if (port != null && !port.trim().equals("")) {
            props.put("mail." + protocol + ".port", port.trim());
        }
        props.put("mail." + protocol + ".auth", String.valueOf(auth));
        // These keys stay under "mail.smtp" even for "ssl", where both come out false; for
        // "tlsifavail" STARTTLS is attempted but not required.
        props.put("mail.smtp.starttls.enable", String.valueOf(connectType.equals("tls") || connectType.equals("tlsifavail")));
        props.put("mail.smtp.starttls.required", String.valueOf(connectType.equals("tls")));
        if (accessToken != null) {
            // With a token, XOAUTH2 is the only mechanism offered, so connect sends the token
            // instead of a password.
            props.put("mail." + protocol + ".auth.mechanisms", "XOAUTH2");
        }
        // No Authenticator is given; credentials reach the server only through the connect call
        // below.
        Session session = Session.getInstance(props);

        MimeMessage mail = new MimeMessage(session);
        mail.setFrom(new InternetAddress(from));
        addRecipients(mail, Message.RecipientType.TO, to);
        addRecipients(mail, Message.RecipientType.CC, cc);
        addRecipients(mail, Message.RecipientType.BCC, bcc);
        mail.setSubject(subject, "UTF-8");
        // Without an attachment the body is the whole content; with one, a multipart holds the
        // body first and then the file.
        if (attachmentPath != null && !attachmentPath.equals("")) {
            Multipart parts = new MimeMultipart();
            MimeBodyPart body = new MimeBodyPart();
            body.setContent(message, mimeType);
            parts.addBodyPart(body);
            MimeBodyPart attachment = new MimeBodyPart();
            File file = new File(attachmentPath);
            attachment.setDataHandler(new DataHandler(new FileDataSource(file)));
            // The attachment is named after the last part of the path, so "/tmp/report.pdf"
            // arrives as "report.pdf".
            attachment.setFileName(file.getName());
            parts.addBodyPart(attachment);
            mail.setContent(parts);
        }
        else {
            mail.setContent(message, mimeType);
        }
        mail.setSentDate(new java.util.Date());
        // saveChanges fills in the headers that follow from the content before it is sent.
        mail.saveChanges();

        Transport transport = session.getTransport(protocol);
        try {
            if (auth) {
                // The port is not passed here and comes from the session properties; the token,
                // when present, takes the password's place.
                transport.connect(server, user, accessToken != null ? accessToken : password);
            }
            else {
                transport.connect();
            }
            // getAllRecipients covers TO, CC and BCC, so BCC addresses are delivered too.
            transport.sendMessage(mail, mail.getAllRecipients());
        }
        finally {
            // Closing in finally releases the connection even when connecting or sending throws.
            transport.close();
        }
    }

    private static void addRecipients(MimeMessage mail, Message.RecipientType type, String[] addresses) throws Exception
    {
        if (addresses == null) {
            return;
        }
        for (String address : addresses) {
            // Null and blank entries are skipped, and each address is trimmed before it is parsed.
            if (address != null && !address.trim().equals("")) {
                mail.addRecipient(type, new InternetAddress(address.trim()));
            }
        }
    }
}
