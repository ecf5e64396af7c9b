/*
 * Contract with one method, which takes recipient arrays, the message text, an optional file with
 * its MIME type, and a threading flag.
 */
package com.calvodex.passtrix.framework.mailservice;

import java.io.File;

/** Sends one mail, with an optional attachment, through the configured mail server. */
public interface MailAPI {

	boolean mailService(String fromAddress, String[] toAddress, String[] ccAddress, String[] bccAddres,
			String subject, String message, File file, String mimetype, boolean sendInSameThread)
			throws Exception;
}
