/*
 * Each field is filled once, when the class loads, by looking up its key through
 * AuditConstants.getI18NMsg. The texts are therefore in whatever language that lookup gives at
 * load time, and later changes to the lookup do not reach them.
 */
package com.adventnet.passtrix;

/**
 * Operation types of the resource audit for the file transfers of remote (SFTP) sessions: a
 * transfer that starts or that the user cancels. The failures are in AuditConstants.
 */
public class AMPPMPAuditConstants {

    public static String uploadInitiated = AuditConstants.getI18NMsg("java.audit.sftp.upload.initiated");

    public static String uploadCancelled = AuditConstants.getI18NMsg("java.audit.sftp.upload.cancelled");

    public static String downloadInitiated = AuditConstants.getI18NMsg("java.audit.sftp.download.initiated");

    public static String downloadCancelled = AuditConstants.getI18NMsg("java.audit.sftp.download.cancelled");

    public static String transferInitiated = AuditConstants.getI18NMsg("java.audit.sftp.transfer.initiated");

    public static String transferCancelled = AuditConstants.getI18NMsg("java.audit.sftp.transfer.cancelled");
}
