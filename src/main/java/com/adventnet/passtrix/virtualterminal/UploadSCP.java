/*
 * Runs browser-driven SFTP sessions on target resources: opening a session, browsing and sorting
 * folders, uploading, downloading, copying between resources and deleting remote files. A session
 * lives under a key of the form <resourceId>_PMP_<millis>_AID_<auditId> in four static maps, which
 * hold the owner's browsing SftpClient, the SSH connection, the account name and a SessionState of
 * transfer counts plus a UI-open flag. Navigation methods check that the caller owns the key, move
 * the browsing client and relist. Transfers open their own SftpClient on the same connection, save
 * a transfer record, push progress notifications and write audits. A copy between two resources is
 * reported in two legs: the download into the server temp folder covers 0-50 percent and the
 * upload from it covers 50-100. The session is disconnected only once no transfer is active or
 * reserved and the UI flag is cleared.
 */
package com.adventnet.passtrix.virtualterminal;

import com.adventnet.cli.transport.Credentials;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.AMPPMPAuditConstants;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AutologonUtils;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.PassTrixFilter;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.MSPWebClientUtil;
import com.adventnet.passtrix.discovery.AMPConnector;
import com.adventnet.passtrix.notification.enums.PushNotificationType;
import com.adventnet.passtrix.notification.util.PushNotificationUtil;
import com.adventnet.passtrix.security.PMPCodeViolationCheck;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.calvodex.passtrix.framework.persistence.PasstrixliteUtil;
import com.maverick.sftp.FileTransferProgress;
import com.maverick.sftp.SftpFile;
import com.maverick.sftp.SftpStatusException;
import com.maverick.ssh.SshClient;
import com.maverick.ssh1.Ssh1Client;
import com.maverick.ssh2.Ssh2Client;
import com.sshtools.sftp.SftpClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadSCP {

  /**
   * Transfer status codes, saved with the transfer record and sent as TRANSFER_STATUS;
   * sendTransferStatusToUser picks its payload layout from these values.
   */
  public static final int IN_PROGRESS = 0;
  public static final int COMPLETED = 1;
  public static final int FAILED = 2;
  public static final int CANCELLED = 3;

  /**
   * Operation type codes, sent as TRANSFER_TYPE. They decide which source and destination paths
   * and which icon the IN_PROGRESS payload carries.
   */
  public static final int UPLOAD = 0;
  public static final int DOWNLOAD = 1;
  public static final int TRANSFER = 2;
  public static final int DELETE = 3;

  /**
   * Formats times for notifications and file listings in the JVM default zone: abbreviated month,
   * day, year, and a 12-hour clock with an AM/PM marker.
   */
  private static final DateTimeFormatter DATE_TIME_FORMATTER = 
      DateTimeFormatter.ofPattern("MMM d, yyyy hh:mm a");
  
  private static Logger log = Logger.getLogger(UploadSCP.class.getName());

  /**
   * Maps the session key to (owner user id, browsing SftpClient). A key present here means the
   * session is live. isSFTPSessionAccessible compares the caller against the stored owner, and
   * navigation moves this one client's working folder.
   */
  private static final Map<String, AbstractMap.SimpleEntry<Long, SftpClient>> SSH_OBJ = 
      new ConcurrentHashMap<String, AbstractMap.SimpleEntry<Long, SftpClient>>();
  /**
   * Maps the session key to the underlying SSH connection. createTransferSFTPClient opens a
   * separate SftpClient on it for each transfer, and disconnectSFTP disconnects it.
   */
  private static final Map<String, SshClient> SSH_CLIENT_MAP = 
      new ConcurrentHashMap<String, SshClient>();
  /**
   * Maps the session key to the account name used in resource audits. When the entry is gone,
   * addSFTPStatusAudit falls back to the audit record's LOGINNAME.
   */
  private static final Map<String, String> ACC_NAME_MAP = 
      new ConcurrentHashMap<>();
  /**
   * Maps the session key to its transfer counters and UI flag. closeSFTPSessionIfNoActiveTransfers
   * disconnects a session only when its state here reports it idle.
   */
  private static final Map<String, SessionState> SESSION_ACTIVITY_BY_KEY = 
      new ConcurrentHashMap<>();

  /**
   * Tracks what keeps a session open. activeTransferCount counts running and reserved transfers,
   * and reservedTransferCount counts reservations not yet claimed by a started transfer. The two
   * id sets let a cancel request find and stop one transfer. Every field is atomic or concurrent,
   * so progress callbacks and request threads update them without a lock.
   */
  private static final class SessionState {

    private final AtomicInteger activeTransferCount;
    private final AtomicInteger reservedTransferCount;
    private final AtomicBoolean isUiSessionActive;
    private final Set<Long> activeTransferIds;
    private final Set<Long> transferCancellationRequests;

    private SessionState() {
      this(0, false);
    }

    /**
     * getRemoteDirectory uses (0, true): no transfers yet, but the browsing UI is open. The
     * no-argument form starts idle with the UI closed.
     */
    private SessionState(int transferCount, boolean isUiSessionActive) {
      this.activeTransferCount = new AtomicInteger(transferCount);
      this.reservedTransferCount = new AtomicInteger(0);
      this.isUiSessionActive = new AtomicBoolean(isUiSessionActive);
      this.activeTransferIds = ConcurrentHashMap.newKeySet();
      this.transferCancellationRequests = ConcurrentHashMap.newKeySet();
    }

    private void incrementTransfer() {
      this.activeTransferCount.incrementAndGet();
    }

    /**
     * The count never goes below zero, so an extra completion call on a count of 0 leaves it at 0
     * rather than -1.
     */
    private int decrementTransferAndGet() {
      return this.activeTransferCount.updateAndGet(
        currentCount -> currentCount > 0 ? currentCount - 1 : 0
      );
    }

    /**
     * Claims one reservation if any exists, otherwise counts a new transfer. Example: after
     * reserveTransfer(2) the state is active 2, reserved 2. Two registerTransfer calls bring
     * reserved to 0 and leave active at 2, and a third raises active to 3. A null id still adjusts
     * the counts but is not added to activeTransferIds.
     */
    private void registerTransfer(Long transferId) {
      if (transferId != null) {
        this.activeTransferIds.add(transferId);
      }
      int reservedCount = this.reservedTransferCount.getAndUpdate(
        currentCount -> currentCount > 0 ? currentCount - 1 : 0
      );
      if (reservedCount > 0) {
        // Reservation already accounted for this transfer lifecycle.
        return;
      }
      incrementTransfer();
    }

    /**
     * Counts the transfer as active before it has an id, so the session cannot auto-close between
     * the request and registerTransfer. It also reopens the UI flag.
     */
    private void reserveTransfer() {
      incrementTransfer();
      this.reservedTransferCount.incrementAndGet();
      openUiSession();
    }

    /**
     * Lowers only the reservation count. The active count added by reserveTransfer stays until a
     * matching unregister.
     */
    private void removeReservedTransfer() {
      this.reservedTransferCount.decrementAndGet();
    }

    /**
     * Bulk form of reserveTransfer. A count of 3 adds 3 to both counters, to be claimed by three
     * later registerTransfer calls.
     */
    private void reserveTransfer(int count) {
      this.activeTransferCount.addAndGet(count);
      this.reservedTransferCount.getAndUpdate(
        activeTransfers -> activeTransfers + count
      );
      openUiSession();
    }

    /**
     * Removes the id from both sets, and decrements only if the id was still registered. A second
     * call for the same id returns the current count unchanged, so the repeated completion calls
     * made by the transfer methods have no extra effect. A null id always decrements.
     */
    private int unregisterTransferAndGet(Long transferId) {
      if (transferId != null) {
        this.transferCancellationRequests.remove(transferId);
        if (!this.activeTransferIds.remove(transferId)) {
          return this.activeTransferCount.get();
        }
      }
      return decrementTransferAndGet();
    }

    /**
     * Matches ids that are still active or awaiting cancellation, which lets
     * findSSHObjKeyByTransferId locate the owning session.
     */
    private boolean hasTransfer(Long transferId) {
      return transferId != null && (activeTransferIds.contains(transferId)
          || transferCancellationRequests.contains(transferId));
    }

    /**
     * A request for an id that is not currently active is ignored, so a cancel that arrives after
     * completion has no effect.
     */
    private void requestTransferCancellation(Long transferId) {
      if (transferId != null && activeTransferIds.contains(transferId)) {
        this.transferCancellationRequests.add(transferId);
      }
    }

    private boolean isTransferCancellationRequested(Long transferId) {
      return transferId != null && transferCancellationRequests.contains(transferId);
    }

    private void clearTransferCancellationRequest(Long transferId) {
      if (transferId != null) {
        transferCancellationRequests.remove(transferId);
      }
    }

    private void openUiSession() {
      this.isUiSessionActive.set(true);
    }

    private void closeUiSession() {
      this.isUiSessionActive.set(false);
    }

    /**
     * Idle means no active transfers, no reserved transfers and the UI flag cleared. Any one of
     * these keeps the session connected.
     */
    private boolean hasNoActiveTransfersOrUiSessions() {
      return this.activeTransferCount.get() <= 0 && this.reservedTransferCount.get() <= 0
          && !this.isUiSessionActive.get();
    }
  }

  /**
   * Copies each multipart file into the server temp folder, then uploads it with a dedicated SFTP
   * client into the browsing client's current folder, reporting progress and writing audits per
   * file. A successful file moves the loop on to the next one. The first failing file ends the
   * request with a failure response, so later files are not attempted.
   */
  public static JSONObject uploadLocalFiles(HttpServletRequest request) throws Exception {

    JSONObject response = new JSONObject();
    // The session key has the form <resourceId>_PMP_<millis>_AID_<auditId>. clientTransferKey is
    // echoed back in every notification payload.
    String key = request.getParameter("sshObj");
    String clientTransferKey = request.getParameter("CLIENT_TRANSFER_KEY");

    String userName = "N/A";
    String ipAddress = "";
    String fileName = "";
    String folderName = "";
    // Stays 0 until a transfer record is saved. The outer finally passes it to
    // markTransferCompletedAndCloseIfNoActiveTransfers, where an id of 0 forces the idle check
    // even though nothing was registered.
    Long transferId = 0L;
    try {

      userName = PasstrixliteUtil.getUserName(request);
      ipAddress = ClientUtil.getRemoteHost(request);
      Long userId = PersistenceHandler.getUserId(request);

      // Rejects unknown keys and keys owned by another user before anything is written; the
      // foreign-user case is also audited inside isSFTPSessionAccessible.
      if (!isSFTPSessionAccessible(key, userId, userName, ipAddress)) {
        log.log(Level.SEVERE, "Users don't have permission to access this SFTP session");
        response.put("IS_SUCCESS", false);
        response.put("MESSAGE", I18NUtil.getMsg(
            "java.sftp_error_message.unauthorised_access_to_sftp_session_upload"));
        return response;
      }

      String filePath = PasstrixliteUtil.getSystemProperty("server.dir") + File.separator
          + "file_copy_temp_dir";
      // Without the multipart attribute no file is processed, and the still-empty response is
      // returned.
      if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
        ArrayList<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
        if (filesList.size() == 0) {
          response.put("IS_SUCCESS", false);
          response.put("MESSAGE", I18NUtil.getMsg("java.sftp.file.filesize.failed_no_file"));
          return response;
        }
        for (UploadedFileItem uploadedFileItem : filesList) {
          File f = uploadedFileItem.getUploadedFile();
          String fieldName = uploadedFileItem.getFieldName();
          fileName = uploadedFileItem.getFileName();
          // Parses the resource and audit ids from the key. Example: "12_PMP_999_AID_34" gives rId
          // 12 from the text before _PMP_, and auditId 34 from the text after the five-character
          // _AID_ marker.
          Long rId = Long.parseLong(key.substring(0, key.indexOf("_PMP_")));
          String resourceName = PersistenceHandler.getResourceName(rId);
          Long auditId = Long.parseLong(key.substring(key.indexOf("_AID_") + 5));
          // The temp copy is named after the client-supplied file name. isFileAccessAllowed below
          // checks this path against the temp folder before anything is written to it.
          String finalFilepath = filePath + File.separator + fileName;
          long trasnsferStartedTime = System.currentTimeMillis();
          // The destination is the browsing client's current folder. It is read here because the
          // dedicated transfer client opened later starts in its own folder and is moved there
          // with cd.
          String toFilePath = UploadSCP.getPwd(key);

          // A one-element array, so the anonymous progress callback can update it while the catch
          // block still reads the last percentage for the FAILED record.
          Integer[] progress_percentage = { 0 };
          // isCancelled is polled repeatedly. This flag makes the cancel bookkeeping run once, and
          // it tells the catch below that the failure was a cancellation.
          AtomicBoolean cancellationHandled = new AtomicBoolean(false);

          // Creates the IN_PROGRESS record whose id keys the cancel requests, notifications and
          // status updates for this file.
          transferId = AMPConnector.ampAccess.saveSFPTransferDetails(auditId, key,
              ipAddress, resourceName, "", toFilePath,
              fileName, uploadedFileItem.getFileSize(), trasnsferStartedTime,
              IN_PROGRESS);

          // Registers the id in the session state, consuming a reservation from
          // markTransferInitiated if one exists, so the session cannot auto-close mid-upload.
          markTransferStarted(key, transferId);

          try {
            // A missing or zero-byte temp file returns a failure at once; the outer finally still
            // unregisters the transfer.
            if (f.exists() && f.length() != 0) {
              // Items under any other field name are skipped without copying or uploading.
              if ("UPLOAD".equals(fieldName)) {
                if (PMPCodeViolationCheck.isFileAccessAllowed(filePath, finalFilepath, false)) {
                  try (FileChannel sourceChannel = new FileInputStream(f).getChannel();
                      FileChannel destChannel = new FileOutputStream(finalFilepath).getChannel();) {
                    // Copies the whole uploaded item into the temp path in one transferFrom call;
                    // the remote put reads from this copy.
                    destChannel.transferFrom(sourceChannel, 0, sourceChannel.size());
                  }

                  // Final local copies, so the anonymous callback can capture these values.
                  long fileSize = f.length();
                  final String finalIpAddress = ipAddress;
                  final String finalIpAddress1 = ipAddress;
                  final String finalUserName = userName;
                  final Long finalTransferId = transferId;
                  // Read on the request thread so sendTransferStatusToUser can restore this
                  // organization for notifications sent from the callbacks.
                  String orgId = MSPUtil.getOrgIdFromThreadLocal();
                  FileTransferProgress uploadProgress = new FileTransferProgress() {

                    public void started(long bytesTotal, String remoteFile) {
                      // Drops any cancel request left over for this id before the first byte, then
                      // sends the full-detail 0 percent notification and audits the start.
                      clearTransferCancellationRequest(key, finalTransferId);
                      sendTransferStatusToUser(userId, auditId, finalTransferId,
                              key, 0, "", UPLOAD, IN_PROGRESS, uploadedFileItem.getFileName(),
                              clientTransferKey,
                              finalIpAddress, resourceName, "", toFilePath, fileSize,
                              trasnsferStartedTime, null,
                              I18NUtil.getMsg("java.sftp.transferState.upload_in_progress",
                              new String[] { resourceName }), orgId);
                      addSFTPStatusAudit(key, AMPPMPAuditConstants.uploadInitiated,
                              I18NUtil.getMsg("java.audit.reason.sftp_upload.started",
                              new String[] { "SFTP", uploadedFileItem.getFileName(), toFilePath }),
                              finalUserName,
                              finalIpAddress1);
                    }

                    @Override
                    public boolean isCancelled() {
                      // The first true poll records CANCELLED with the last percentage, notifies
                      // the user, audits and unregisters the transfer. Later polls only return
                      // true.
                      if (isTransferCancellationRequested(key, finalTransferId)) {
                        if (cancellationHandled.compareAndSet(false, true)) {
                          // Flags the shared response as cancelled and adds the temp path. If put
                          // then throws, the catch below adds the cancelled message.
                          response.put("IS_CANCELLED", true);
                          response.put("TEMP_FILE", finalFilepath);
                          AMPConnector.ampAccess.updateTransferStatus(finalTransferId,
                              CANCELLED, progress_percentage[0]);
                          sendTransferStatusToUser(userId, auditId, finalTransferId, key,
                              progress_percentage[0], null,
                              UPLOAD, CANCELLED, null, clientTransferKey, null, null, null, null,
                              null, trasnsferStartedTime, System.currentTimeMillis(), I18NUtil.getMsg("java.sftp.transferState.upload_cancelled"), orgId);
                          clearTransferCancellationRequest(key, finalTransferId);
                          addSFTPStatusAudit(key, AMPPMPAuditConstants.uploadCancelled,
                              I18NUtil.getMsg("java.sftp.transferState.upload_cancelled_audit_reason"),
                              finalUserName, finalIpAddress1);
                          markTransferCompletedAndCloseIfNoActiveTransfers(key, finalTransferId);
                        }
                        return true;
                      }
                      return false;
                    }

                    @Override
                    public void progressed(long bytesSoFar) {
                      if (fileSize > 0) {
                        // Truncates to a whole percent: 523 of 1000 bytes gives 52.
                        int percentage = (int) (((double) bytesSoFar / fileSize) * 100);
                        // Only a multiple of 5 above the last computed value is sent.
                        // progress_percentage is updated on every call, so 10 is sent once when
                        // first reached, and later calls still at 10 send nothing.
                        if (percentage % 5 == 0 && percentage > progress_percentage[0]) {
                          // The 5 percent message repeats the full file details; other steps send
                          // only the percentage and title.
                          if (percentage == 5) {
                            sendTransferStatusToUser(userId, auditId, finalTransferId, key,
                                    percentage, "", UPLOAD, IN_PROGRESS, uploadedFileItem.getFileName(), clientTransferKey,
                                    finalIpAddress, resourceName, "", toFilePath, fileSize,
                                    trasnsferStartedTime, null,
                                    I18NUtil.getMsg("java.sftp.transferState.upload_in_progress",
                                    new String[] { resourceName }), orgId);
                          } else {
                            sendTransferStatusToUser(userId, auditId, finalTransferId, key,
                                    percentage, null,
                                    UPLOAD, IN_PROGRESS, null, clientTransferKey, null, null, null,
                                    null, null, trasnsferStartedTime, null, I18NUtil.getMsg("java.sftp.transferState.upload_in_progress",
                                    new String[] { resourceName }), orgId);
                          }
                        }
                        progress_percentage[0] = percentage;
                      }
                    }

                    @Override
                    public void completed() {
                      // Marks the record COMPLETED, sends 100 percent with end time and duration,
                      // and unregisters. The finally and the outer finally unregister again, which
                      // does nothing once the id is gone.
                      AMPConnector.ampAccess.updateTransferStatus(finalTransferId, COMPLETED);
                      UploadSCP.sendTransferStatusToUser(userId, auditId, finalTransferId, key,
                              100, "",
                              UPLOAD, COMPLETED, null, clientTransferKey, null, null, null, null,
                              null, trasnsferStartedTime, System.currentTimeMillis(), I18NUtil.getMsg("java.sftp.transferState.upload_completed"), orgId);
                      clearTransferCancellationRequest(key, finalTransferId);
                      markTransferCompletedAndCloseIfNoActiveTransfers(key, finalTransferId);
                    }
                  };

                SftpClient transferSftpClient = null;
                try {
                  // A fresh client on the session's SSH connection, so the upload's cd does not
                  // move the browsing client. The finally closes it whatever happens.
                  transferSftpClient = createTransferSFTPClient(key);
                  transferSftpClient.cd(toFilePath);
                  // Reads back the resolved folder for the success and failure audit messages.
                  folderName = transferSftpClient.pwd();
                  transferSftpClient.put(finalFilepath, uploadProgress);
                } finally {
                  closeTransferSFTPClient(transferSftpClient);
                  // Unregisters even when put throws, so a failed upload cannot leave the session
                  // counted as busy.
                  markTransferCompletedAndCloseIfNoActiveTransfers(key, transferId);
                }
                  response.put("IS_SUCCESS", true);
                  response.put("MESSAGE", I18NUtil.getMsg("amp.sftp.upload.file.success"));
                  addSFTPStatusAudit(key, AuditConstants.uploadSFTP,
                          I18NUtil.getMsg("java.audit.reason.sftp_upload.success",
                          new String[] { fileName, folderName, "SFTP" }), userName, ipAddress);
                  // Clears any late cancel flag and deletes the temp copy once the upload has
                  // succeeded, then continues with the next file.
                  clearTransferCancellationRequest(key, transferId);
                  File tempFile = new File(finalFilepath);
                  tempFile.delete();
                  continue;
                } else {
                  // A refused path is audited as accessForbidden, and the thrown exception is
                  // handled by the per-file catch as a failed upload.
                  PersistenceHandler.userAudit("System", userName, ipAddress, AuditConstants.accessForbidden,
                      "Tried to access unauthorized file while uploading file " + finalFilepath);
                  throw new Exception(
                      "Tried to access unauthorized file while uploading file "
                          + finalFilepath);
                }

              }
            } else {
              response.put("IS_SUCCESS", false);
              response.put("MESSAGE",
                  I18NUtil.getMsg("js.sftp.file.filesize.failed_0bytes"));
              return response;
            }
          } catch (Exception exception) {
            log.log(Level.SEVERE, exception.getMessage(), exception);
            // The callback already recorded and announced the cancellation, so only the response
            // is set here.
            if (cancellationHandled.get()) {
              response.put("IS_SUCCESS", false);
              response.put("MESSAGE", I18NUtil.getMsg("java.sftp.transfer_status.cancelled"));
              return response;
            }
            // Records FAILED with the last computed percentage and the exception message, notifies
            // without an organization id, unregisters and audits, then stops processing further
            // files.
            clearTransferCancellationRequest(key, transferId);
            AMPConnector.ampAccess.updateTransferStatus(transferId, FAILED, progress_percentage[0],
                exception.getMessage());
            UploadSCP.sendTransferStatusToUser(userId, auditId, transferId, key, progress_percentage[0],
                    exception.getMessage(),
                    UPLOAD,
                    FAILED, null, clientTransferKey, null, null, null, null,
                    null, trasnsferStartedTime, System.currentTimeMillis(), I18NUtil.getMsg("java.sftp.transferState.upload_failed"));
            markTransferCompletedAndCloseIfNoActiveTransfers(key, transferId);
            response.put("IS_SUCCESS", false);
            response.put("MESSAGE", I18NUtil.getMsg("amp.sftp.upload.file.failed"));
            addSFTPStatusAudit(key, AuditConstants.uploadSFTPFailed,
                I18NUtil.getMsg("java.audit.reason.sftp_upload_fail.generic_msg",
                    new String[] {fileName, folderName, "SFTP"}),
                userName,
                ipAddress);
            return response;
          }
        }
      }
    } catch (Exception e) {
      // Reached for errors outside the per-file try, such as the user lookup or key parsing. The
      // response carries a generic failure, and an audit is written.
      e.printStackTrace();
      log.log(Level.SEVERE, "Exception in Uploading local files ", e);
      response.put("IS_SUCCESS", false);
      response.put("MESSAGE", I18NUtil.getMsg("amp.sftp.upload.file.failed"));
      addSFTPStatusAudit(key, AuditConstants.uploadSFTPFailed,
          I18NUtil.getMsg("java.audit.reason.sftp_upload_fail.generic_msg",
              new String[] {fileName, folderName, "SFTP"}),
          userName,
          ipAddress);
      return response;
    } finally {
      // Unregisters the most recent transferId again. For an id already removed this changes
      // nothing, and for the initial 0 it triggers the idle-session check.
      markTransferCompletedAndCloseIfNoActiveTransfers(key, transferId);
    }
    return response;
  }

  /**
   * Connects through the hop chain with credArray[0] as the target. On successful authentication
   * it registers a new session under a freshly built key and returns the first listing. IS_SUCCESS
   * is added only on that path. An unauthenticated client returns the caller's response unchanged,
   * and an exception adds only a reason.
   */
  public static JSONObject getRemoteDirectory(Credentials[] credArray, Long targerResId,
      Long userId, String hostname, String account, JSONObject response, Long auditId) {

    VTConnector connector = new VTConnector(credArray);
    connector.setIsTerminal(false);
    connector.targetCred = credArray[0];
    SshClient ssh = null;
    // Puts the current millisecond into the key. For example, resource 12, millis 999 and audit 34
    // give "12_PMP_999_AID_34".
    long id = System.currentTimeMillis();

    try {
      connector.connectSsh();
      ssh = connector.getSSHClient();
      // An SSH1 client is disconnected here. The Ssh2Client cast that follows then throws, so the
      // catch sets reason and no session is registered.
      if (ssh instanceof Ssh1Client) {
        log.log(Level.SEVERE, "{0} is an SSH1 server!! SFTP is not supported", hostname);
        ssh.disconnect();
      } else {
        log.log(Level.FINEST, "{0} is an SSH2 server", hostname);
      }
      Ssh2Client ssh2 = (Ssh2Client) ssh;

      if (ssh.isAuthenticated()) {
        SftpClient sftp = new SftpClient(ssh2);
        final String key = targerResId + "_PMP_" + id + "_AID_" + auditId;
        // Registers the session in all four maps with the caller as owner. The UI flag is already
        // set, so no transfer completion can close the session while it is being browsed.
        UploadSCP.setSshClientObj(key, ssh);
        SSH_OBJ.put(key, new AbstractMap.SimpleEntry<>(userId, sftp));
        ACC_NAME_MAP.put(key, account);
        SESSION_ACTIVITY_BY_KEY.put(key, new SessionState(0, true));
        // Lists the default folder sorted by name, ascending.
        JSONObject[] nameDir = listFiles(sftp, 0, 0);
        response.put("nameDirPair", nameDir);
        response.put("defaultDir", sftp.getDefaultDirectory());
        response.put("isConnected", true);
        response.put("sshObj", key);
        response.put("file_transfer_limit", UploadSCP.getSFTPFileSizeLimitInMB());
        response.put("IS_SUCCESS", true);
        // Links the session key to the user's SSO session id taken from the request filter;
        // disconnectSFTP removes this link.
        AutologonUtils.addUserAndRemoteSessionMapping(PassTrixFilter.sessionIDSSOFromCookie.get(),
            key, "SFTP");
      }
    } catch (Exception e) {
      log.log(Level.SEVERE, "Exception in getting remote directotry contents ", e);
      response.put("reason", e.getMessage());
    }
    return response;
  }

  /**
   * Lists the client's current folder sorted by colType and sortOrder, skipping . and .., and
   * returns directories first and then files, each group in sorted order. An entry whose
   * attributes cannot be read is logged and left out. A failing ls returns an empty array.
   */
  public static JSONObject[] listFiles(SftpClient sftp, int colType, int sortOrder) {
    try {
      ArrayList<JSONObject> fileArray = new ArrayList<JSONObject>();
      SftpFile[] ls = sftp.ls();
      // index - 1 is the number of files added so far, which marks where the directory block ends.
      AtomicInteger index = new AtomicInteger(1);
      // sortFiles reorders ls in place, so its return value is not needed.
      sortFiles(colType, sortOrder, ls);
      Arrays.asList(ls).forEach(sftpFile -> {
        String fileName = sftpFile.getFilename();
        if (!(".".equals(fileName) || "..".equals(fileName))) {
          JSONObject nameDirPair = new JSONObject();
          nameDirPair.put("name", fileName);
          try {
            nameDirPair.put("directory", sftpFile.isDirectory());
            nameDirPair.put("modified_time", getFormattedTimeString(sftpFile.getAttributes().getModifiedDateTime()));
            if (!sftpFile.isDirectory()) {
              nameDirPair.put("file_size",
                  UploadSCP.convertBytes_To_KB(sftpFile.getAttributes().getSize().longValue()));
            }
            // statLink gets the bare name, which resolves against the client's current folder.
            nameDirPair.put("last_accessed_time", getFormattedTimeString(sftp.statLink(fileName).getAccessedDateTime()));
            if (sftpFile.isDirectory()) {
              try {
                // A listing attempt on the directory decides the permission flag: success gives
                // true, and any exception gives false.
                sftp.ls(fileName, 5);
                nameDirPair.put("permission", true);
              } catch (Exception exception) {
                log.log(Level.SEVERE, "Error while checking ls permission", exception);
                log.log(Level.SEVERE, "Exception in traversal and listing files and directories", exception);
                nameDirPair.put("permission", false);
              }
              // Inserts the directory before the file block. Example for sorted [a dir, b file, c
              // dir]: a goes to 0, giving [a]; b is appended, giving [a, b] with index now 2; c
              // goes to 2 - 1 = 1, giving [a, c, b].
              fileArray.add(fileArray.size() - (index.get() - 1), nameDirPair);
            } else {
              nameDirPair.put("permission", true);
              // Files are numbered from 1 in sorted order for the index field.
              nameDirPair.put("index", "remoteFile" + index.getAndIncrement());
              nameDirPair.put("idDesc", "remoteFileDESC" + index.get());
              fileArray.add(nameDirPair);
            }
          } catch (Exception exception) {
            log.log(Level.SEVERE, exception.getMessage(), exception);
          }
        }
      });
      return fileArray.toArray(new JSONObject[0]);
    } catch (Exception e) {
      log.log(Level.SEVERE, "Exception in traversal and listing files and directories", e);
      e.printStackTrace();
    }
    return new JSONObject[0];

  }

  /**
   * Sorts the array in place through the Arrays.asList view, which writes through to the array.
   * The two digits pick the sort: colType 0 is case-insensitive name, 1 modified time, 2 size and
   * 3 access time; sortOrder 0 is ascending and 1 descending. Example: colType 2 with sortOrder 1
   * gives "21", size descending. Other combinations fall back to name ascending, and an entry
   * whose attribute read fails sorts as 0.
   */
  private static SftpFile[] sortFiles(int colType, int sortOrder, SftpFile[] sftpFiles) {
    switch (String.format("%d%d", colType, sortOrder)) {
      case "00": {
        Arrays.asList(sftpFiles).sort(Comparator.comparing(sftpFile -> sftpFile.getFilename().toLowerCase()));
        break;
      }
      case "01": {
        // The cast is needed because chaining reversed() stops the lambda's parameter type from
        // being inferred from the target type.
        Arrays.asList(sftpFiles).sort(Comparator.comparing(sftpFile -> ((SftpFile) sftpFile).getFilename().toLowerCase()).reversed());
        break;
      }
      case "10": {
        Arrays.asList(sftpFiles).sort(Comparator.comparing(sftpFile -> {
          try {
            return sftpFile.getAttributes().getModifiedTime().longValue();
          } catch (Exception exception) {
            log.log(Level.SEVERE, exception.getMessage(), exception);
            return 0L;
          }
        }));
        break;
      }
      case "11": {
        Arrays.asList(sftpFiles).sort(Comparator.comparing(sftpFile -> {
          try {
            return ((SftpFile) sftpFile).getAttributes().getModifiedTime().longValue();
          } catch (Exception exception) {
            log.log(Level.SEVERE, exception.getMessage(), exception);
            return 0L;
          }
        }).reversed());
        break;
      }
      case "20": {
        Arrays.asList(sftpFiles).sort(Comparator.comparing(sftpFile -> {
          try {
            return sftpFile.getAttributes().getSize().longValue();
          } catch (Exception exception) {
            log.log(Level.SEVERE, exception.getMessage(), exception);
            return 0L;
          }
        }));
        break;
      }
      case "21": {
        Arrays.asList(sftpFiles).sort(Comparator.comparing(sftpFile -> {
          try {
            return ((SftpFile) sftpFile).getAttributes().getSize().longValue();
          } catch (Exception exception) {
            log.log(Level.SEVERE, exception.getMessage(), exception);
            return 0L;
          }
        }).reversed());
        break;
      }
      case "30": {
        Arrays.asList(sftpFiles).sort(Comparator.comparing(sftpFile -> {
          try {
            return sftpFile.getAttributes().getAccessedTime().longValue();
          } catch (Exception exception) {
            log.log(Level.SEVERE, exception.getMessage(), exception);
            return 0L;
          }
        }));
        break;
      }
      case "31": {
        Arrays.asList(sftpFiles).sort(Comparator.comparing(sftpFile -> {
          try {
            return ((SftpFile) sftpFile).getAttributes().getAccessedTime().longValue();
          } catch (Exception exception) {
            log.log(Level.SEVERE, exception.getMessage(), exception);
            return 0L;
          }
        }).reversed());
        break;
      }
      default: {
        Arrays.asList(sftpFiles).sort(Comparator.comparing(sftpFile -> sftpFile.getFilename().toLowerCase()));
        break;
      }
    }
    return sftpFiles;
  }

  /**
   * Moves the browsing client into dirName and relists by name, ascending; getDirectory works out
   * defaultDir from the new listing. An error is logged and returns a response without
   * isConnected.
   */
  public static JSONObject cdUp(String dirName, String key, Long userId, String userName,
      String ipAddress) {
    JSONObject response = new JSONObject();

    if (!isSFTPSessionAccessible(key, userId, userName, ipAddress)) {
      log.log(Level.SEVERE, "Users don't have permission to access this SFTP session");
      response.put("IS_SUCCESS", false);
      response.put("MESSAGE", I18NUtil.getMsg(
          "java.sftp_error_message.unauthorised_access_to_sftp_session_navigation"));
      return response;
    }

    try {
      SftpClient sftp = SSH_OBJ.get(key).getValue();
      sftp.cd(dirName);
      JSONObject[] nameDir = listFiles(sftp, 0, 0);
      response.put("nameDirPair", nameDir);
      response.put("defaultDir", getDirectory(sftp, dirName));
      response.put("isConnected", true);
      response.put("sshObj", key);
    } catch (Exception e) {
      e.printStackTrace();
      log.log(Level.SEVERE, "Exception in traversal cdUp", e);
    }
    return response;
  }

  /**
   * Derives the current folder's absolute path from the listing. It uses the parent of the last
   * non-dot entry; failing that, the parent of "." joined with dirName; failing that, "/".
   * Example: an empty folder whose "." entry reports parent "/home", with dirName "docs", gives
   * "/home/docs". An error while listing returns an empty string.
   */
  public static String getDirectory(SftpClient sftp, String dirName) {
    try {
      String path = "";
      String beforePath = "";
      SftpFile[] ls = sftp.ls();
      for (int i = 0; i < ls.length; i++) {
        String fileName = ls[i].getFilename();

        if (!(".".equals(fileName) || "..".equals(fileName))) {
          try {
            SftpFile p = ls[i].getParent();
            path = p.getAbsolutePath();
          } catch (Exception e) {
            log.log(Level.SEVERE, "Exception in getting path", e);
            e.printStackTrace();
            path = "";
          }
        }

        if (".".equals(fileName)) {
          try {
            SftpFile p = ls[i].getParent();
            beforePath = p.getAbsolutePath();
          } catch (Exception e) {
            log.log(Level.SEVERE, "Exception in getting path", e);
            e.printStackTrace();
            beforePath = "";
          }
        }
      }
      if ("".equals(path) && !"".equals(beforePath)) {
        path = beforePath + "/" + dirName;
      }
      if ("".equals(path) && "".equals(beforePath)) {
        path = "/";
      }
      return path;
    } catch (Exception e) {
      log.log(Level.SEVERE, "Exception in listing folder contents", e);
      e.printStackTrace();
      return "";
    }
  }

  /**
   * Moves the browsing client up one folder and relists. getDirectory gets an empty dirName, so in
   * an empty folder the fallback path ends with a slash.
   */
  public static JSONObject cdBack(String key, Long userId, String userName, String ipAddress) {

    JSONObject response = new JSONObject();

    if (!isSFTPSessionAccessible(key, userId, userName, ipAddress)) {
      log.log(Level.SEVERE, "Users don't have permission to access this SFTP session");
      response.put("IS_SUCCESS", false);
      response.put("MESSAGE", I18NUtil.getMsg(
          "java.sftp_error_message.unauthorised_access_to_sftp_session_navigation"));
      return response;
    }
    try {
      SftpClient sftp = SSH_OBJ.get(key).getValue();
      sftp.cdup();
      JSONObject[] nameDir = listFiles(sftp, 0, 0);
      response.put("nameDirPair", nameDir);
      response.put("defaultDir", getDirectory(sftp, ""));
      response.put("isConnected", true);
      response.put("sshObj", key);
    } catch (Exception e) {
      e.printStackTrace();
      log.log(Level.SEVERE, "Exception in going back a directory", e);
    }
    return response;
  }

  /**
   * disconnectSFTP returns early when the key has no browsing client, so the account and state
   * entries are removed here as well. The response always reports isConnected false.
   */
  public static JSONObject removeSSHObj(String key) {
    disconnectSFTP(key);
    ACC_NAME_MAP.remove(key);
    SESSION_ACTIVITY_BY_KEY.remove(key);
    JSONObject response = new JSONObject();
    response.put("isConnected", false);
    return response;
  }

  /**
   * Fetches one remote file from dir into the server temp folder with a dedicated SFTP client,
   * either as a plain download or as the first leg of a copy to destResName. The result carries
   * TRANSFER_ID and the start time, and IS_SUCCESS ends false on any failure. The success audit
   * here is written only for plain downloads; transfersFiles audits a completed copy.
   */
  public static JSONObject downloadFilesRemotely(String name, String dir, String key,
      String ipAddress, String userName, String srcDir, String srcResName, String destDir,
      String destResName, boolean isTransfer, Long userId, String clientTransferKey,
      String srcHostName, String destHostName) {
    final JSONObject resultJson = new JSONObject();
    try {
      resultJson.put("IS_SUCCESS", true);
      String filePath = PasstrixliteUtil.getSystemProperty("server.dir") +
          File.separator + "file_copy_temp_dir";
      final Long auditId = Long.parseLong(key.substring(key.indexOf("_AID_") + 5));
      Long.parseLong(key.substring(0, key.indexOf("_PMP_")));
      final String toResource = isTransfer ? destResName : "";
      long transferStartedTime = System.currentTimeMillis();
      UploadSCP.getPwd(key);
      // Sizes the file through the browsing client. getFileSize treats name as a comma-separated
      // list and returns 0 when the session is gone.
      final Long fileSize = UploadSCP.getFileSize(key, dir, name);
      // A copy record names the destination resource as its target and a download names the client
      // IP, with type TRANSFER or DOWNLOAD to match.
      Long transferId = AMPConnector.ampAccess.saveSFPTransferDetails(auditId, key,
          srcResName, isTransfer ? toResource : ipAddress, dir, "", name,
          fileSize, transferStartedTime, isTransfer ? TRANSFER : DOWNLOAD);
      markTransferStarted(key, transferId);
      resultJson.put("TRANSFER_ID", transferId);
      resultJson.put("TRANSFER_STARTED_TIME", transferStartedTime);
      Integer[] progress_percentage = { 0 };
      AtomicBoolean cancellationHandled = new AtomicBoolean(false);

      SftpClient transferSftpClient = null;
      try {
        transferSftpClient = createTransferSFTPClient(key);
        String orgId = MSPUtil.getOrgIdFromThreadLocal();
        FileTransferProgress downloadProgress = new FileTransferProgress() {

          @Override
          public void started(long bytesTotal, String remoteFile) {
            clearTransferCancellationRequest(key, transferId);
            if (isTransfer) {
              sendTransferStatusToUser(userId, auditId, transferId, key, 0, "",
                      TRANSFER, IN_PROGRESS, name, clientTransferKey, srcResName,
                      toResource, dir, destDir, fileSize, transferStartedTime, null,
                      I18NUtil.getMsg("java.sftp.transferState.transfer_in_progress",
                      new String[] { srcResName }), orgId);
              addSFTPStatusAudit(key, AMPPMPAuditConstants.transferInitiated,
                      I18NUtil.getMsg("java.audit.reason.sftp_transfer.started",
                      new String[] { "SFTP", name, srcResName, destResName }),
                      userName,
                      ipAddress);
            } else {
              sendTransferStatusToUser(userId, auditId, transferId, key, 0, "",
                      DOWNLOAD, IN_PROGRESS, name, clientTransferKey, srcResName, ipAddress,
                      dir, "", fileSize, transferStartedTime, null,
                      I18NUtil.getMsg("java.sftp.transferState.download_in_progress",
                      new String[] { srcResName }), orgId);
              addSFTPStatusAudit(key, AMPPMPAuditConstants.downloadInitiated,
                      I18NUtil.getMsg("java.audit.reason.sftp_download.started",
                      new String[] { "SFTP", name, dir }), userName, ipAddress);
            }
          }

          @Override
          public boolean isCancelled() {
            // The first poll after a cancel request is handled once: it records CANCELLED with the
            // last percentage, notifies and audits by type, and unregisters. It also sets
            // DOWNLOAD_FILE false in the result.
            if (isTransferCancellationRequested(key, transferId)
                && cancellationHandled.compareAndSet(false, true)) {
              if (isTransferCancellationRequested(key, transferId)) {
                AMPConnector.ampAccess.updateTransferStatus(transferId, CANCELLED,
                    progress_percentage[0]);
                if (isTransfer) {
                  sendTransferStatusToUser(userId, auditId, transferId, key,
                          progress_percentage[0], null,
                          TRANSFER, CANCELLED, null, clientTransferKey, null, null, null, null,
                          null, transferStartedTime, System.currentTimeMillis(), I18NUtil.getMsg("java.sftp.transferState.transfer_cancelled"), orgId);
                  clearTransferCancellationRequest(key, transferId);
                  addSFTPStatusAudit(key, AMPPMPAuditConstants.transferCancelled,
                          I18NUtil.getMsg("java.sftp.transferState.transfer_cancelled_audit_reason"),
                          userName, ipAddress);
                  markTransferCompletedAndCloseIfNoActiveTransfers(key, transferId);
                } else {
                  sendTransferStatusToUser(userId, auditId, transferId, key,
                          progress_percentage[0], null,
                          DOWNLOAD, CANCELLED, null, clientTransferKey, null, null, null, null,
                          null, transferStartedTime, System.currentTimeMillis(), I18NUtil.getMsg("java.sftp.transferState.download_cancelled"), orgId);
                  clearTransferCancellationRequest(key, transferId);
                  addSFTPStatusAudit(key, AMPPMPAuditConstants.downloadCancelled,
                          I18NUtil.getMsg("java.sftp.transferState.download_cancelled_audit_reason"),
                          userName, ipAddress);
                  markTransferCompletedAndCloseIfNoActiveTransfers(key, transferId);
                }
              }
              resultJson.put("DOWNLOAD_FILE", false);
              resultJson.put("IS_SUCCESS", true);
              return true;
            }
            // Every poll without a cancellation sets IS_SUCCESS false; the put after get returns
            // sets it back to true.
            resultJson.put("IS_SUCCESS", false);
            return false;
          }

          @Override
          public void progressed(long bytesSoFar) {
            if (fileSize > 0) {
              int percentage = (int) (((double) bytesSoFar / fileSize) * 100);
              // For a copy this leg fills only the first half of the bar: 60 percent of bytes read
              // is reported as 30.
              percentage = isTransfer ? (percentage / 2) : percentage;
              if (percentage % 5 == 0 && percentage > progress_percentage[0]) {
                if (percentage == 5) {
                  if (isTransfer) {
                    sendTransferStatusToUser(userId, auditId, transferId, key, percentage, "",
                            TRANSFER, IN_PROGRESS, name, clientTransferKey, srcResName, toResource,
                            dir, destDir, fileSize, transferStartedTime, null,
                            I18NUtil.getMsg("java.sftp.transferState.transfer_in_progress",
                            new String[] { srcResName }), orgId);
                  } else {
                    sendTransferStatusToUser(userId, auditId, transferId, key, percentage, "",
                            DOWNLOAD, IN_PROGRESS, name, clientTransferKey, srcResName, ipAddress,
                            dir, "", fileSize, transferStartedTime, null,
                            I18NUtil.getMsg("java.sftp.transferState.download_in_progress",
                            new String[] { srcResName }), orgId);
                  }
                } else {
                  sendTransferStatusToUser(userId, auditId, transferId, key, percentage, null,
                          isTransfer ? TRANSFER : DOWNLOAD, IN_PROGRESS, null, clientTransferKey, null, null, null,
                          null, null, transferStartedTime, null,
                          isTransfer ? I18NUtil.getMsg("java.sftp.transferState.transfer_in_progress",
                              new String[] { srcResName })
                              : I18NUtil.getMsg("java.sftp.transferState.download_in_progress",
                              new String[] { srcResName }), orgId);
                }
              }
              progress_percentage[0] = percentage;
            }
          }

          @Override
          public void completed() {
            // In copy mode the record is marked COMPLETED, but the user sees 50 percent
            // IN_PROGRESS for the upload leg in transfersFiles to continue from.
            AMPConnector.ampAccess.updateTransferStatus(transferId, COMPLETED);
            if (isTransfer) {
              UploadSCP.sendTransferStatusToUser(userId, auditId, transferId, key, 50, "",
                      TRANSFER, IN_PROGRESS, null, clientTransferKey, null, null, null,
                      null, null, transferStartedTime, System.currentTimeMillis(), I18NUtil.getMsg("java.sftp.transferState.transfer_in_progress",
                      new String[] { toResource }), orgId);
              clearTransferCancellationRequest(key, transferId);
              markTransferCompletedAndCloseIfNoActiveTransfers(key, transferId);
            } else {
              UploadSCP.sendTransferStatusToUser(userId, auditId, transferId, key, 100, "",
                      DOWNLOAD, COMPLETED, null, clientTransferKey, null, null, null, null,
                      null, transferStartedTime, System.currentTimeMillis(), I18NUtil.getMsg("java.sftp.transferState.download_in_progress"), orgId);
              clearTransferCancellationRequest(key, transferId);
              resultJson.put("TRANSFER_END_TIME", System.currentTimeMillis());
              markTransferCompletedAndCloseIfNoActiveTransfers(key, transferId);
            }
          }
        };
        // The temp path is checked against the temp folder before the remote file is written to
        // it; a refusal is audited and fails the download.
        String localFilePath = filePath + File.separator + name;
        if (!PMPCodeViolationCheck.isFileAccessAllowed(filePath, localFilePath, false)) {
          PersistenceHandler.userAudit("System", userName, ipAddress, AuditConstants.accessForbidden,
              "Tried to access unauthorized file while downloading file " + localFilePath);
          throw new Exception(
              "Tried to access unauthorized file while downloading file " + localFilePath);
        }
        // The remote path joins dir and name with a forward slash.
        transferSftpClient.get(dir + "/" + name,
            localFilePath, downloadProgress);
        resultJson.put("IS_SUCCESS", true);
      } catch (Exception exception) {
        // A cancellation already handled by the callback is rethrown as a plain exception, which
        // skips the FAILED record; the outer catch still sets IS_SUCCESS false and writes the
        // failure audit.
        if (cancellationHandled.get()) {
          throw new Exception("Transfer Cancelled");
        }
        // Records FAILED with the last computed percentage, notifies by type and unregisters, then
        // rethrows so the outer catch writes the audit.
        clearTransferCancellationRequest(key, transferId);
        resultJson.put("DOWNLOAD_FILE", false);
        resultJson.put("IS_SUCCESS", false);
        AMPConnector.ampAccess.updateTransferStatus(transferId, FAILED, progress_percentage[0],
            exception.getMessage());
        if (isTransfer) {
          sendTransferStatusToUser(userId, auditId, transferId, key, progress_percentage[0], exception.getMessage(),
                  TRANSFER, FAILED, null, clientTransferKey, null, null, null, null,
                  null, transferStartedTime, System.currentTimeMillis(), I18NUtil.getMsg("java.sftp.transferState.transfer_failed"));
          markTransferCompletedAndCloseIfNoActiveTransfers(key, transferId);
        } else {
          sendTransferStatusToUser(userId, auditId, transferId, key, progress_percentage[0], exception.getMessage(),
                  DOWNLOAD, FAILED, null, clientTransferKey, null, null, null, null,
                  null, transferStartedTime, System.currentTimeMillis(), I18NUtil.getMsg("java.sftp.transferState.download_failed"));
          markTransferCompletedAndCloseIfNoActiveTransfers(key, transferId);
        }
        throw exception;
      } finally {
        closeTransferSFTPClient(transferSftpClient);
      }
      if (!isTransfer) {
        addSFTPStatusAudit(key, AuditConstants.downloadSFTP,
                I18NUtil.getMsg("java.audit.reason.sftp_download.success",
                new String[] { name, dir, "SFTP" }), userName, ipAddress);
      }
    } catch (Exception e) {
      if (!isTransfer) {
        addSFTPStatusAudit(
                key,
                AuditConstants.downloadSFTPFailed,
                I18NUtil.getMsg("java.audit.reason.sftp_download_fail.generic_msg",
                new String[]{ name, dir, "SFTP" }),
                userName,
                ipAddress);
      } else {
        addSFTPStatusAudit(
                key,
                AuditConstants.transferSFTPFailed,
                I18NUtil.getMsg("java.audit.reason.sftp_transfer_fail_single.generic_msg",
                new String[]{ name, srcDir, srcResName, destDir, destResName, "SFTP" }),
                userName,
                ipAddress);
      }
      e.printStackTrace();
      log.log(Level.SEVERE, "Exception in download files remotely", e);
      resultJson.put("IS_SUCCESS", false);
    }
    return resultJson;
  }

  /** The file of the session's remote folder, fetched through the session's SFTP client; null on failure. */
  public static byte[] downloadFilesRemotely(String name, String dir, final String key, String ipAddress, String userName) {
    try {
      SftpClient sftp = SSH_OBJ.get(key).getValue();
      String filePath = System.getProperty("server.dir") + File.separator + "file_copy_temp_dir";
      String localFilePath = filePath + File.separator + name;
      // The temp path must pass isFileAccessAllowed against the temp folder before get writes to
      // it; a refusal falls to the catch and yields null.
      if (!PMPCodeViolationCheck.isFileAccessAllowed(filePath, localFilePath, false)) {
        throw new Exception("Tried to access unauthorized file while downloading file " + localFilePath);
      }
      sftp.get(dir + "/" + name, localFilePath);
      // The returned bytes are read from the temp copy that get just wrote.
      File fileData = new File(filePath, name);
      Long rId = Long.parseLong(key.substring(0, key.indexOf("_PMP_")));
      String resourceName = PersistenceHandler.getResourceName(rId);
      // The download audit is written only when both ipAddress and userName are given.
      if (ipAddress != null && userName != null) {
        PersistenceHandler.resourceAudit(resourceName, ACC_NAME_MAP.get(key) + "", userName, ipAddress, AuditConstants.downloadSFTP, name + " File Downloaded");
      }
      return java.nio.file.Files.readAllBytes(fileData.toPath());
    } catch (Exception e) {
      log.log(Level.SEVERE, "Exception in download files remotely", e);
    }
    return null;
  }

  /** Writes the data as the file into the session's current remote folder (key), audited as copied from the session keyDESC. */
  public static JSONObject transfersFiles(byte[] data, String fileName, String key, String keyDESC, String ipAddress, String userName) {
    try {
      String filePath = System.getProperty("server.dir") + File.separator + "file_copy_temp_dir";
      String finalFilepath = filePath + File.separator + fileName;
      if (!PMPCodeViolationCheck.isFileAccessAllowed(filePath, finalFilepath, false)) {
        throw new Exception("Tried to access unauthorized file while transferring file " + finalFilepath);
      }
      // Writes the bytes into the temp folder, then put sends that temp file through the browsing
      // client of key.
      try (java.io.OutputStream out = new FileOutputStream(finalFilepath)) {
        out.write(data);
      }
      SftpClient sftp = SSH_OBJ.get(key).getValue();
      sftp.put(finalFilepath);
      JSONObject response = new JSONObject();
      response.put("isConnected", false);
      Long rId = Long.parseLong(key.substring(0, key.indexOf("_PMP_")));
      String resourceName = PersistenceHandler.getResourceName(rId);
      Long rIdDESC = Long.parseLong(keyDESC.substring(0, keyDESC.indexOf("_PMP_")));
      String resourceNameDESC = PersistenceHandler.getResourceName(rIdDESC);
      // The reason names the source session (keyDESC) and the destination session (key) by
      // resource and account; any failure returns null.
      String reason = fileName + " successfully copied from " + resourceNameDESC + " resource " + ACC_NAME_MAP.get(keyDESC) + " account to " + resourceName + " resource " + ACC_NAME_MAP.get(key) + " account";
      PersistenceHandler.resourceAudit(resourceName, "N/A", userName, ipAddress, AuditConstants.transferSFTP, reason);
      response.put("IS_SUCCESS", true);
      response.put("MESSAGE", reason);
      return response;
    } catch (Exception e) {
      log.log(Level.SEVERE, "Exception in transfering files to remote machine", e);
    }
    return null;
  }

  /**
   * Zips the named files from homeDir into homeDir/resultFileName, deleting each source once it
   * has been added. Names failing MSPUtil.isValid and files that do not exist are skipped
   * silently. Names refused by isFileAccessAllowed are audited when user and IP are given. Any I/O
   * error ends the zip and writes one bulk failure audit.
   */
  public static void writeFilesToZip(String homeDir, String[] fileNames, String resultFileName,
      String key, String pwd, String userName, String ipAddress) {

    try (FileOutputStream fos = new FileOutputStream(homeDir + File.separator + resultFileName);
        ZipOutputStream zos = new ZipOutputStream(fos)) {
      for (String fName : fileNames) {
        if (MSPUtil.isValid(fName)) {
          if (PMPCodeViolationCheck.isFileAccessAllowed(homeDir, homeDir + File.separator + fName,
              false)) {
            File srcFile = new File(homeDir + File.separator + fName);
            if (srcFile.exists()) {
              try (FileInputStream fis = new FileInputStream(srcFile);) {
                zos.putNextEntry(new ZipEntry(fName));

                // Copies in 1 KB chunks; read returns -1 at end of file, which ends the loop.
                byte[] buffer = new byte[1024];
                int length;
                while ((length = fis.read(buffer)) > 0) {
                  zos.write(buffer, 0, length);
                }
                zos.closeEntry();
              }
              // The source is deleted after its entry is closed and its input stream has been
              // released by try-with-resources.
              srcFile.delete();
            }
          } else {
            if (ipAddress != null && userName != null) {
              addSFTPStatusAudit(key, AuditConstants.downloadSFTPFailed,
                      I18NUtil.getMsg("java.audit.sftp.download_fail2.reason",
                      new String[]{ fName, pwd, "SFTP", homeDir }),
                      userName,
                      ipAddress);
            }
          }
        }
      }
    } catch (Exception exe) {
      if (ipAddress != null && userName != null) {
        addSFTPStatusAudit(key, AuditConstants.downloadSFTPFailed,
                I18NUtil.getMsg("java.audit.reason.sftp_download_fail_bulk.generic_msg",
                new String[]{ pwd, "SFTP" }),
                userName,
                ipAddress);
      }
    }
  }

  /**
   * Second leg of a copy: uploads the temp copy of fileName into the current folder of the session
   * named by key, with a dedicated client, moving the bar from 50 to 100. The caller supplies
   * transferId. Success returns IS_SUCCESS true with an HTML-encoded message, and a cancellation
   * returns a cancelled response. Any other failure records FAILED and returns null.
   */
  public static JSONObject transfersFiles(String fileName, String key, String keyDESC,
      String ipAddress, String userName, String srcDir, String srcResName, String destDir,
      String destResName, String srcHostName, String destHostName, String clientTransferKey,
      long userId, Long transferId) {
    AtomicBoolean cancellationHandled = new AtomicBoolean(false);
    // Starts at 50 because the download leg has already covered the first half.
    Integer[] progress_percentage = { 50 };
    JSONObject response = new JSONObject();
    Long auditId = Long.parseLong(key.substring(key.indexOf("_AID_") + 5));
    long transferStartedTime = System.currentTimeMillis();
    long fileSize = getFileSize(key, srcDir, fileName);

    // Registers the id on this session, so a later cancel request for it is found here.
    markTransferStarted(key, transferId);

    try {
      String filePath = PasstrixliteUtil.getSystemProperty("server.dir") + File.separator
          + "file_copy_temp_dir";
      String finalFilepath = filePath + File.separator + fileName;
      if (!PMPCodeViolationCheck.isFileAccessAllowed(filePath, finalFilepath, false)) {
        PersistenceHandler.userAudit("System", userName, ipAddress, AuditConstants.accessForbidden,
            "Tried to access unauthorized file while transferring file " + finalFilepath);
        throw new Exception(
            "Tried to access unauthorized file while transferring file " + finalFilepath);
      }
      response.put("TEMP_FILE", finalFilepath);

      SftpClient transferSftpClient = null;
      try {
        transferSftpClient = createTransferSFTPClient(key);
        // Moves the new client to the browsing client's current folder, so put writes into the
        // folder that session currently shows.
        transferSftpClient.cd(getPwd(key));
        String orgId = MSPUtil.getOrgIdFromThreadLocal();
        FileTransferProgress transferProgress = new FileTransferProgress() {
          @Override
          public void started(long bytesTotal, String remoteFile) {
            clearTransferCancellationRequest(key, transferId);
            sendTransferStatusToUser(userId, auditId, transferId, key, 50,
                    "", TRANSFER, IN_PROGRESS, fileName, clientTransferKey,
                    srcResName, destResName, srcDir, destDir, fileSize,
                    transferStartedTime, null,
                    I18NUtil.getMsg("java.sftp.transferState.transfer_in_progress",
                    new String[] { destResName }), orgId);
          }

          @Override
          public boolean isCancelled() {
            if (isTransferCancellationRequested(key, transferId)) {
              if (cancellationHandled.compareAndSet(false, true)) {
                AMPConnector.ampAccess.updateTransferStatus(transferId,
                    CANCELLED, progress_percentage[0]);
                sendTransferStatusToUser(userId, auditId, transferId, key,
                        progress_percentage[0], null,
                        TRANSFER,
                        CANCELLED, null, clientTransferKey, null, null, null, null,
                        null, transferStartedTime, System.currentTimeMillis(), I18NUtil.getMsg("java.sftp.transferState.transfer_cancelled"), orgId);
                clearTransferCancellationRequest(key, transferId);
                addSFTPStatusAudit(key, AMPPMPAuditConstants.transferCancelled,
                        I18NUtil.getMsg("java.sftp.transferState.transfer_cancelled_audit_reason"),
                        userName,
                        ipAddress);
                markTransferCompletedAndCloseIfNoActiveTransfers(key, transferId);
              }
              return true;
            }
            return false;
          }

          @Override
          public void progressed(long bytesSoFar) {
            if (fileSize > 0) {
              int percentage = (int) (((double) bytesSoFar / fileSize) * 100);
              // Maps upload progress onto 50-100: 60 percent of bytes gives 50 + 30 = 80.
              percentage = 50 + (percentage / 2);
              if (percentage % 5 == 0 && percentage > progress_percentage[0]) {
                if (percentage == 5) {
                  sendTransferStatusToUser(userId, auditId, transferId, key,
                          percentage, "",
                          TRANSFER,
                          IN_PROGRESS, fileName, clientTransferKey, srcResName, destResName, srcDir,
                          destDir, fileSize, transferStartedTime, null,
                          I18NUtil.getMsg("java.sftp.transferState.transfer_in_progress",
                          new String[] { destResName }), orgId);
                } else {
                  sendTransferStatusToUser(userId, auditId, transferId, key,
                          percentage, null,
                          TRANSFER,
                          IN_PROGRESS, null, clientTransferKey, null, null, null, null,
                          null, transferStartedTime, null, I18NUtil.getMsg("java.sftp.transferState.transfer_in_progress",
                          new String[] { destResName }), orgId);
                }
              }
              progress_percentage[0] = percentage;
            }
          }

          @Override
          public void completed() {
            // Marks the record COMPLETED and sends 100 percent with the end time as the final
            // notification for the whole copy.
            AMPConnector.ampAccess.updateTransferStatus(transferId, COMPLETED);
            sendTransferStatusToUser(userId, auditId, transferId, key, 100,
                    "", TRANSFER, COMPLETED,
                    null, clientTransferKey, null, null, null, null, null, transferStartedTime,
                    System.currentTimeMillis(), I18NUtil.getMsg("java.sftp.transferState.transfer_completed"), orgId);
            clearTransferCancellationRequest(key, transferId);
            markTransferCompletedAndCloseIfNoActiveTransfers(key, transferId);
          }
        };
        transferSftpClient.put(finalFilepath, transferProgress);
      } finally {
        // Only closes the client here. Unregistering the transfer is left to completed, the cancel
        // path or the catch.
        closeTransferSFTPClient(transferSftpClient);
      }
      response.put("isConnected", false);
      Long rId = Long.parseLong(key.substring(0, key.indexOf("_PMP_")));
      String resourceName = PersistenceHandler.getResourceName(rId);
      Long rIdDESC = Long.parseLong(keyDESC.substring(0, keyDESC.indexOf("_PMP_")));
      String resourceNameDESC = PersistenceHandler.getResourceName(rIdDESC);
      String reason = fileName + " successfully copied from " + resourceNameDESC
          + " resource " + ACC_NAME_MAP.get(keyDESC) + " account to "
          + resourceName + " resource " + ACC_NAME_MAP.get(key) + " account";
      addSFTPStatusAudit(key, AuditConstants.transferSFTP,
              I18NUtil.getMsg("java.audit.reason.sftp_transfer.success",
              new String[] { fileName, srcDir, srcResName, destDir, destResName, "SFTP" }),
              userName,
              ipAddress);
      response.put("IS_SUCCESS", true);
      // The reason embeds resource and account names and is HTML-encoded before it goes into
      // MESSAGE.
      response.put("MESSAGE", PasstrixliteUtil.encodeHTML(reason));
    } catch (Exception exception) {
      log.log(Level.SEVERE, "Exception in transfering files to remote machine", exception);
      if (cancellationHandled.get()) {
        response.put("IS_SUCCESS", false);
        response.put("MESSAGE", I18NUtil.getMsg("java.sftp.transfer_status.cancelled"));
        return response;
      }
      clearTransferCancellationRequest(key, transferId);
      AMPConnector.ampAccess.updateTransferStatus(transferId, FAILED, progress_percentage[0],
          exception.getMessage());
      sendTransferStatusToUser(userId, auditId, transferId, key, progress_percentage[0],
              exception.getMessage(), TRANSFER, FAILED, null,
              clientTransferKey, null, null, null, null, null, transferStartedTime, System.currentTimeMillis(), I18NUtil.getMsg("java.sftp.transferState.transfer_failed"));
      markTransferCompletedAndCloseIfNoActiveTransfers(key, transferId);
      response.put("IS_SUCCESS", false);
      response.put("MESSAGE", I18NUtil.getMsg("java.sftp.transferState.transfer_failed"));
      addSFTPStatusAudit(key, AuditConstants.transferSFTPFailed,
              I18NUtil.getMsg("java.audit.reason.sftp_transfer_fail_single.generic_msg",
              new String[] { fileName, srcDir, srcResName, destDir, destResName, "SFTP" }),
              userName,
              ipAddress);
      // A plain failure returns null rather than the response built above.
      return null;
    }
    return response;
  }

  /**
   * True only when the key names a live session owned by userId. An unknown key returns false
   * without an audit. A session owned by someone else writes an accessForbidden audit, whose own
   * failure is only logged, and returns false.
   */
  public static boolean isSFTPSessionAccessible(String key, Long userId, String userName,
      String ipAddress) {
    if (!SSH_OBJ.containsKey(key)) {
      return false;
    } else if (!userId.equals(SSH_OBJ.get(key).getKey())) {
      Long.parseLong(key.substring(0, key.indexOf("_PMP_")));
      try {
        PersistenceHandler.userAudit(
                I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
                userName,
                ipAddress,
                AuditConstants.accessForbidden,
                I18NUserUtil.getMsg("java.sftp.audit_reason.unauthorised_access_to_sftp_session", userName));
      } catch (Exception exception) {
        log.log(Level.SEVERE, exception.getMessage(), exception);
      }
      return false;
    }
    return true;
  }

  public static void setSshClientObj(String key, SshClient sshClient) {
    SSH_CLIENT_MAP.put(key, sshClient);
  }

  /**
   * Tears a session down: it quits the browsing client, drops the session's map entries,
   * disconnects the SSH connection and removes the SSO link. A key without a browsing client
   * returns at once. Every exception is logged, never thrown.
   */
  public static void disconnectSFTP(final String key) {
    try {
      if (!SSH_OBJ.containsKey(key)) {
        log.log(Level.FINER, "SSH Session Not Available");
        return;
      }
      final SftpClient sftpClient = SSH_OBJ.get(key).getValue();
      if (sftpClient != null) {
        if (!sftpClient.isClosed()) {
          sftpClient.quit();
        }
      }
      // The state is removed before the SSH disconnect, so findSSHObjKeyByTransferId stops seeing
      // this session's transfers from here on.
      SSH_OBJ.remove(key);
      SESSION_ACTIVITY_BY_KEY.remove(key);
      log.log(Level.FINER, "SFTP Client Connection Closed");
      final SshClient sshClient = SSH_CLIENT_MAP.get(key);
      if (sshClient != null && sshClient.isConnected()) {
        sshClient.disconnect();
      }
      SSH_CLIENT_MAP.remove(key);
      if (ACC_NAME_MAP.containsKey(key)) {
        ACC_NAME_MAP.remove(key);
      }
      AutologonUtils.removeUserAndRemoteSessionMapping(PassTrixFilter.sessionIDSSOFromCookie.get(),
          new String[] { key });
      log.log(Level.FINER, "SSH Client Connection Closed");
    } catch (Exception exe) {
      log.log(Level.SEVERE, "Exception in closing SFTP session", exe);
    }
  }

  /**
   * Opens a new SftpClient on the session's SSH connection. It throws when the key is unknown, the
   * connection is down or the connection is not SSH2. Callers close the client with
   * closeTransferSFTPClient.
   */
  private static SftpClient createTransferSFTPClient(String sshObjKey) throws Exception {
    if (!SSH_CLIENT_MAP.containsKey(sshObjKey)) {
      throw new Exception("SSH session not available");
    }
    SshClient sshClient = SSH_CLIENT_MAP.get(sshObjKey);
    if (sshClient == null || !sshClient.isConnected()) {
      throw new Exception("SSH session not connected");
    }
    if (!(sshClient instanceof Ssh2Client)) {
      throw new Exception("SSH2 session required for SFTP transfer");
    }
    return new SftpClient((Ssh2Client) sshClient);
  }

  /**
   * Accepts null. Close errors are logged at FINER and swallowed, so they cannot replace the
   * transfer's own outcome.
   */
  private static void closeTransferSFTPClient(SftpClient transferSftpClient) {
    if (transferSftpClient == null) {
      return;
    }
    try {
      if (!transferSftpClient.isClosed()) {
        transferSftpClient.quit();
      }
    } catch (Exception exception) {
      log.log(Level.FINER, "Error while closing dedicated transfer SFTP client", exception);
    }
  }

  /**
   * Sums the sizes of the named files in dirName through the browsing client, stopping as soon as
   * the whole-MB total exceeds the limit. The separator is / when dirName contains one, otherwise
   * a backslash, and a file whose stat fails adds 0. Example with the 2048 MB default: a total of
   * 2,148,000,000 bytes is 2048 MB after integer division and still passes; one more MB fails.
   */
  public static boolean isFileWithinLimit(List<String> fileNames, String sessionKey,
      String dirName) {
    long fileSize = 0;
    SftpClient sftpClient = SSH_OBJ.get(sessionKey).getValue();
    boolean isLinux = dirName.contains("/");
    for (String fileName : fileNames) {
      String filepath = isLinux ? dirName + "/" + fileName : dirName + "\\" + fileName;
      try {
        fileSize += sftpClient.stat(filepath).getSize().longValue();
      } catch (Exception exception) {
        log.log(Level.SEVERE, exception.getMessage(), exception);
      }
      if (fileSize != 0 && UploadSCP.convertBytes_To_MB(fileSize) > UploadSCP.getSFTPFileSizeLimitInMB()) {
        return false;
      }
    }
    return true;
  }

  /**
   * Integer division rounds down: 1,572,864 bytes (1.5 MB) gives 1.
   */
  public static long convertBytes_To_MB(long bytes) {
    return bytes / 1048576;
  }

  /**
   * Rounds down: 1,536 bytes gives 1.
   */
  public static long convertBytes_To_KB(long bytes) {
    return bytes / 1024;
  }

  /**
   * Defaults to 2048 when SFTP_TRANSFER_LIMIT is not configured; a non-numeric value makes
   * Long.valueOf throw.
   */
  public static Long getSFTPFileSizeLimitInMB() {
    String limit = PMPUtils.getConfiguration("SFTP_TRANSFER_LIMIT");
    return (limit == null) ? 2048 : Long.valueOf(limit);
  }

  /**
   * Deletes each named entry of the browsing client's current folder, audits each result, and
   * saves one detail row per name with status, size and times through updateDeleteTransferDetails.
   * Zero successes give the failed message. Some successes give IS_SUCCESS true with the partial
   * message. All successes keep the initial success message. Example: 3 names with 2 deleted gives
   * IS_SUCCESS true and the partial message.
   */
  public static JSONObject deleteSFTPFiles(String[] fileNames, String sshObjKey, String userName,
      String ipAddress) {

    JSONObject resultJson = new JSONObject();
    resultJson.put("IS_SUCCESS", true);
    resultJson.put("MESSAGE", I18NUtil.getMsg("java.sftp.remove_files.success_message"));
    SftpClient sftp = SSH_OBJ.get(sshObjKey).getValue();
    AtomicInteger temp = new AtomicInteger();
    JSONArray deleteOperationDetails = new JSONArray();
    final Long auditId = Long.parseLong(sshObjKey.substring(sshObjKey.indexOf("_AID_") + 5));
    Long rId = Long.parseLong(sshObjKey.substring(0, sshObjKey.indexOf("_PMP_")));
    String fromResource = PersistenceHandler.getResourceName(rId);
    Arrays.stream(fileNames).forEach(file_name -> {
      boolean isDirectory = false;
      String auditReason = "";
      long transferStartTime = System.currentTimeMillis();
      long transferEndTime = transferStartTime;
      int transferStatus = FAILED;
      String failureReason = null;
      long fileSize = 0;
      try {
        // The entry is stat'ed before removal, so a missing name fails here with size 0. It is
        // audited with the file wording, since isDirectory is still false.
        isDirectory = sftp.stat(file_name).isDirectory();
        fileSize = sftp.stat(file_name).getSize().longValue();
        sftp.rm(file_name, true, true);
        transferStatus = COMPLETED;
        transferEndTime = System.currentTimeMillis();
        auditReason = isDirectory
            ? I18NUtil.getMsg(
                "java.sftp.remove_file.audit_message_folder.success_reason",
                new String[] { file_name, sftp.pwd(), "SFTP" })
            : I18NUtil.getMsg(
                "java.sftp.remove_file.audit_message.success_reason",
                new String[] { file_name, sftp.pwd(), "SFTP" });
        addSFTPStatusAudit(sshObjKey, AuditConstants.sftpDeleteSuccess, auditReason, userName,
                ipAddress);
        temp.getAndIncrement();
      } catch (Exception exception) {
        transferEndTime = System.currentTimeMillis();
        failureReason = exception.getMessage();
        resultJson.put("IS_SUCCESS", false);
        resultJson.put("MESSAGE", exception.getMessage());
        try {
          auditReason = isDirectory
              ? I18NUtil.getMsg("java.audit.reason.sftp_delete_folder_fail.generic_msg",
                  new String[] {file_name, sftp.pwd(), "SFTP"})
              : I18NUtil.getMsg("java.audit.reason.sftp_delete_file_fail.generic_msg",
                  new String[] {file_name, sftp.pwd(), "SFTP"});
          addSFTPStatusAudit(sshObjKey, AuditConstants.sftpDeleteFailed,
                  auditReason, userName, ipAddress);
        } catch (Exception exception1) {
          log.log(Level.SEVERE, "Error while adding SFTP download failure audit", exception1);
        }
        log.log(Level.SEVERE, exception.getMessage(), exception);
      }
      deleteOperationDetails.put(new JSONObject()
          .put("FILE_NAME", file_name)
          .put("FILE_SIZE", fileSize)
          .put("TRANSFER_START_TIME", transferStartTime)
          .put("TRANSFER_END_TIME", transferEndTime)
          .put("TRANSFER_STATUS", transferStatus)
          .put("FAILURE_REASON", failureReason == null ? JSONObject.NULL : failureReason));
    });

    AMPConnector.ampAccess.updateDeleteTransferDetails(auditId, sshObjKey, fromResource,
        sftp.pwd(), deleteOperationDetails);

    if (temp.get() == 0) {
      resultJson.put("IS_SUCCESS", false);
      resultJson.put("MESSAGE", I18NUtil.getMsg("java.audit.reason.sftp_delete_failed_reason"));
    } else if (temp.get() < fileNames.length) {
      resultJson.put("IS_SUCCESS", true);
      resultJson.put("MESSAGE",
          I18NUtil.getMsg("java.audit.reason.sftp_delete_partially_failed_reason"));
    }
    return resultJson;
  }

  /**
   * Navigates the browsing client and relists with the requested sort. isBack goes up one folder.
   * Otherwise a valid dirName is first probed by listing it, and a failing probe returns
   * IS_FOLDER_ACCESS_FAILURE without changing folder. An invalid dirName just relists the current
   * folder. defaultDir is the client's pwd after the move.
   */
  public static JSONObject operateFolder(String key, Long userId, String userName, String ipAddress,
      int colType, int sortOrder, boolean isBack, String dirName) {
    JSONObject response = new JSONObject();
    if (!isSFTPSessionAccessible(key, userId, userName, ipAddress)) {
      log.log(Level.SEVERE, "Users don't have permission to access this SFTP session");
      response.put("IS_SUCCESS", false);
      response.put("MESSAGE",
          I18NUtil.getMsg("java.sftp_error_message.unauthorised_access_to_sftp_session_navigation"));
      return response;
    }
    try {
      SftpClient sftp = SSH_OBJ.get(key).getValue();
      if (isBack) {
        sftp.cdup();
      } else if (MSPWebClientUtil.isValid(dirName)) {
        try {
          sftp.ls(dirName, 5);
        } catch (Exception exception) {
          log.log(Level.SEVERE, "Exception in changing directory", exception);
          response.put("IS_SUCCESS", false);
          response.put("IS_FOLDER_ACCESS_FAILURE", true);
          response.put("MESSAGE", I18NUtil.getMsg("java.sftp_error_message.change_directory_failed"));
          return response;
        }
        sftp.cd(dirName);
      }
      JSONObject[] nameDir = listFiles(sftp, colType, sortOrder);
      response.put("nameDirPair", nameDir);
      response.put("defaultDir", sftp.pwd());
      response.put("isConnected", true);
      response.put("sshObj", key);
    } catch (Exception exception) {
      log.log(Level.SEVERE, "Exception in operating a directory", exception);
    }
    return response;
  }

  /**
   * Prefixing "" turns the stored name into a String; a missing key gives an empty string.
   */
  public static String getAccNameFromMap(String key) {
    if (ACC_NAME_MAP.containsKey(key)) {
      return "" + ACC_NAME_MAP.get(key);
    }
    return "";
  }

  /**
   * Writes a resource audit for the session's resource. The account comes from ACC_NAME_MAP, or,
   * once disconnectSFTP has removed that entry, from the LOGINNAME of the audit record named in
   * the key. That fallback is used when an upload's success audit runs after the session has
   * auto-closed. Failures are only logged.
   */
  public static void addSFTPStatusAudit(String key, String operationType, String reason,
      String loggedInUser, String ipAddress) {
    try {
      Long rId = Long.parseLong(key.substring(0, key.indexOf("_PMP_")));
      String resourceName = PersistenceHandler.getResourceName(rId);
      if (ACC_NAME_MAP.containsKey(key)) {
        PersistenceHandler.resourceAudit(resourceName, getAccNameFromMap(key), loggedInUser, ipAddress, operationType,
            reason);
      } else {
        Long auditId = Long.parseLong(key.substring(key.indexOf("_AID_") + 5));
        Properties props = AutoLogonHelperUtil.getAuditValues(auditId);
        PersistenceHandler.resourceAudit(resourceName, props.getProperty("LOGINNAME"), loggedInUser, ipAddress, operationType,
            reason);
      }
    } catch (Exception exception) {
      log.log(Level.SEVERE, exception.getMessage(), exception);
    }
  }

  /**
   * The browsing client's current folder, or "N/A" when the session is gone.
   */
  public static String getPwd(String sshObjKey) {
    if (SSH_OBJ.containsKey(sshObjKey)) {
      return SSH_OBJ.get(sshObjKey).getValue().pwd();
    }
    return "N/A";
  }

  /**
   * Finds the session that owns the id by scanning all states, then flags the id; the running
   * transfer's isCancelled poll picks the flag up. Unknown or finished ids are ignored.
   */
  public static void requestTransferCancel(Long transferId) {
    String sshObjKey = findSSHObjKeyByTransferId(transferId);
    if (sshObjKey == null) {
      return;
    }
    SessionState sessionState = SESSION_ACTIVITY_BY_KEY.get(sshObjKey);
    if (sessionState != null) {
      sessionState.requestTransferCancellation(transferId);
    }
  }

  /**
   * Like the two-argument form, but finds the session by scanning all states first.
   */
  private static boolean isTransferCancellationRequested(Long transferId) {
    String sshObjKey = findSSHObjKeyByTransferId(transferId);
    if (sshObjKey == null) {
      return false;
    }
    SessionState sessionState = SESSION_ACTIVITY_BY_KEY.get(sshObjKey);
    return sessionState != null && sessionState.isTransferCancellationRequested(transferId);
  }

  private static boolean isTransferCancellationRequested(String sshObjKey, Long transferId) {
    if (transferId == null || sshObjKey == null) {
      return false;
    }
    SessionState sessionState = SESSION_ACTIVITY_BY_KEY.get(sshObjKey);
    return sessionState != null && sessionState.isTransferCancellationRequested(transferId);
  }

  private static void clearTransferCancellationRequest(Long transferId) {
    String sshObjKey = findSSHObjKeyByTransferId(transferId);
    if (sshObjKey != null) {
      clearTransferCancellationRequest(sshObjKey, transferId);
    }
  }

  private static void clearTransferCancellationRequest(String sshObjKey, Long transferId) {
    if (transferId == null || sshObjKey == null) {
      return;
    }
    SessionState sessionState = SESSION_ACTIVITY_BY_KEY.get(sshObjKey);
    if (sessionState != null) {
      sessionState.clearTransferCancellationRequest(transferId);
    }
  }

  /**
   * A linear scan over every session. It returns the first one whose state still lists the id as
   * active or cancel-requested, or null.
   */
  public static String findSSHObjKeyByTransferId(Long transferId) {
    if (transferId == null) {
      return null;
    }
    for (Map.Entry<String, SessionState> entry : SESSION_ACTIVITY_BY_KEY.entrySet()) {
      if (entry.getValue().hasTransfer(transferId)) {
        return entry.getKey();
      }
    }
    return null;
  }

  /**
   * Reserves one transfer for a live session before its record exists, so the session stays open
   * until registerTransfer claims the reservation; unknown keys are ignored. compute makes
   * creating the state and reserving one atomic step per key.
   */
  public static void markTransferInitiated(String sshObjKey) {
    if (sshObjKey == null || !SSH_OBJ.containsKey(sshObjKey)) {
      return;
    }
    SESSION_ACTIVITY_BY_KEY.compute(sshObjKey, (key, sessionState) -> {
      if (sessionState == null) {
        sessionState = new SessionState();
      }
      sessionState.reserveTransfer();
      return sessionState;
    });
  }

  /**
   * Reserves count transfers for a live session in one atomic step.
   */
  public static void markTransferInitiated(String sshObjKey, int count) {
    if (sshObjKey == null || !SSH_OBJ.containsKey(sshObjKey)) {
      return;
    }
    SESSION_ACTIVITY_BY_KEY.compute(sshObjKey, (key, sessionState) -> {
      if (sessionState == null) {
        sessionState = new SessionState();
      }
      sessionState.reserveTransfer(count);
      return sessionState;
    });
  }


  /**
   * Lowers only the reserved count of a live session and leaves in place the active count that the
   * reservation added.
   */
  public static void decreaseReservedTransfer(String sshObjKey) {
    if (sshObjKey == null || !SSH_OBJ.containsKey(sshObjKey)) {
      return;
    }
    SESSION_ACTIVITY_BY_KEY.compute(sshObjKey, (key, sessionState) -> {
      if (sessionState == null) {
        sessionState = new SessionState();
      }
      sessionState.removeReservedTransfer();
      return sessionState;
    });
  }

  /**
   * Unlike markTransferInitiated, this creates a state even for a key without a browsing client,
   * then registers the id, claiming a reservation if one is present.
   */
  public static void markTransferStarted(String sshObjKey, Long transferId) {
    SESSION_ACTIVITY_BY_KEY
        .computeIfAbsent(sshObjKey, key -> new SessionState())
        .registerTransfer(transferId);
  }

  /**
   * Unregisters the id, then runs the auto-close check when the count reaches 0 or when the id is
   * 0 because no record was created. Example: with two uploads active, the first to finish leaves
   * 1 and no check runs. The second leaves 0, and the session closes if the UI flag is also
   * cleared.
   */
  private static void markTransferCompletedAndCloseIfNoActiveTransfers(String sshObjKey, Long transferId) {
    SessionState sessionState = SESSION_ACTIVITY_BY_KEY.get(sshObjKey);
    if (sessionState == null) {
      log.log(Level.FINER, "Session state unavailable for key {0}; skipping transfer completion close check",
              sshObjKey);
      return;
    }
    int updatedCount = sessionState.unregisterTransferAndGet(transferId);
    if (updatedCount == 0 || transferId == 0) {
      closeSFTPSessionIfNoActiveTransfers(sshObjKey);
    }
  }

  /**
   * A session that still shows transfers, reservations or an open UI stays connected; errors are
   * logged.
   */
  private static void closeSFTPSessionIfNoActiveTransfers(String sshObjKey) {
    try {
      if (!SSH_OBJ.containsKey(sshObjKey)) {
        return;
      }
      SessionState sessionState = SESSION_ACTIVITY_BY_KEY.get(sshObjKey);
      if (sessionState == null) {
        log.log(Level.FINER, "Session state unavailable for key {0}; skipping auto close",
                sshObjKey);
        return;
      }

      if (sessionState.hasNoActiveTransfersOrUiSessions()
          && SESSION_ACTIVITY_BY_KEY.remove(sshObjKey, sessionState)) {
        // Disconnect only when this call removed the idle session state.
        disconnectSFTP(sshObjKey);
      }
    } catch (Exception exception) {
      log.log(Level.SEVERE, "Error while closing SFTP session for inactive transfer state", exception);
    }
  }

  /**
   * Adds up the sizes of a comma-separated list of names in filePath; for example, "a.txt,b.log"
   * stats filePath/a.txt and filePath/b.log. When the server answers "No such file", the name is
   * retried with a backslash separator. Other failures add 0, and an unknown session returns 0.
   */
  public static long getFileSize(String sshObjKey, String filePath, String fileNames) {
    long fileSize = 0;
    if (SSH_OBJ.containsKey(sshObjKey)) {
      SftpClient sftp = SSH_OBJ.get(sshObjKey).getValue();
      for (String fileName : fileNames.split(",")) {
        try {
          fileSize += sftp.stat(filePath + "/" + fileName).getSize().longValue();
        } catch (SftpStatusException statusException) {
          if ("No such file".equalsIgnoreCase(statusException.getMessage())) {
            try {
              fileSize += sftp.stat(filePath + "\\" + fileName).getSize().longValue();
            } catch (Exception exception) {
              log.log(Level.SEVERE, "Unable to get size of file {0}", fileName);
              log.log(Level.SEVERE, exception.getMessage(), exception);
            }
          } else {
            log.log(Level.SEVERE, "Unable to get size of file {0}", fileName);
            log.log(Level.SEVERE, statusException.getMessage(), statusException);
          }
        } catch (Exception exception) {
          log.log(Level.SEVERE, "Unable to get size of file {0}", fileName);
          log.log(Level.SEVERE, exception.getMessage(), exception);
        }
      }
    }
    return fileSize;
  }

  /**
   * Same as the nineteen-argument form with no organization id, so the thread's current
   * organization is left as it is.
   */
  public static void sendTransferStatusToUser(Long userId, Long auditId, Long transferId,
      String sshObjKey, int percentage, String message, int type, int status, String fileName,
      String clientTransferKey, String fromResource, String toResource, String fromFilePath,
      String toFilePath, Long fileSize, Long transferStartTime, Long transferEndTime, String title) {

    sendTransferStatusToUser(
            userId,
            auditId,
            transferId,
            sshObjKey,
            percentage,
            message,
            type,
            status,
            fileName,
            clientTransferKey,
            fromResource,
            toResource,
            fromFilePath,
            toFilePath,
            fileSize,
            transferStartTime,
            transferEndTime,
            title,
            null
    );
  }

  /**
   * Pushes one live SFTP_TRANSFERS_LIST update to the transfer owner alone, with a payload that
   * depends on the status. IN_PROGRESS at 0 or 5 percent carries the full card: file, resources,
   * paths, size, start time and icon. At 50 and 100 only copies get a new title, and other
   * percentages carry just the number. COMPLETED, FAILED and CANCELLED add end time, duration and
   * styling. Any error is logged, not thrown.
   */
  public static void sendTransferStatusToUser(Long userId, Long auditId, Long transferId,
      String sshObjKey, int percentage, String message, int type, int status, String fileName,
      String clientTransferKey, String fromResource, String toResource, String fromFilePath,
      String toFilePath, Long fileSize, Long transferStartTime, Long transferEndTime, String title, String orgId) {

    try {
      Set<Long> targetUsers = Collections.singleton(userId);
      Map<String, Object> payload = PushNotificationUtil.mapOf("AUDITID", auditId, "TRANSFER_ID", transferId, "PERCENTAGE",
          percentage, "SSH_KEY", sshObjKey, "CLIENT_TRANSFER_KEY", clientTransferKey, "TRANSFER_TYPE", type);

      payload.put("TRANSFER_START_TIME_MS", transferStartTime);

      switch (status) {
        case IN_PROGRESS: {
          switch (percentage) {
            case 0:
            case 5: {
              payload.put("PERCENTAGE", percentage);
              payload.put("FILE_NAME", fileName);
              payload.put("TRANSFER_STATUS", status);
              payload.put("FROM_RESOURCE", fromResource);
              payload.put("TO_RESOURCE", toResource);
              // Downloads omit the source path, and uploads and deletes omit the destination path.
              if (DOWNLOAD != type) {
                payload.put("FROM_FILE_PATH", fromFilePath);
                payload.put("SHOW_SOURCE_LOCATION", true);
              }
              if (UPLOAD != type && DELETE != type) {
                payload.put("TO_FILE_PATH", toFilePath);
                payload.put("SHOW_DESTINATION_LOCATION", true);
              }
              // Shows MB and falls back to KB under 1 MB: 500,000 bytes gives "0 MB", then "488
              // KB".
              String size = convertBytes_To_MB(fileSize) + " MB";
              if ("0 MB".equals(size)) {
                size = UploadSCP.convertBytes_To_KB(fileSize) + " KB";
              }

              payload.put("FILE_SIZE", size);
              payload.put("TRANSFER_START_TIME", getFormattedTimeString(transferStartTime));
              payload.put("TRANSFER_END_TIME", "-");
              payload.put("PERCENTAGE", percentage);
              payload.put("transferEndPoints", new String[] { fromResource, toResource });
              payload.put("operation_title", title);
              payload.put("progress_bar_class", "varient-uploading");

              if (UPLOAD == type) {
                payload.put("title_icon", "icon-export");
              } else if (DOWNLOAD == type) {
                payload.put("title_icon", "icon-import");
              } else if (TRANSFER == type) {
                payload.put("title_icon", "icon-file-transfer");
              }
              payload.put("title_icon_color", "deepskyblue");
              break;
            }
            case 50: {
              if (TRANSFER == type) {
                payload.put("operation_title", title);
              }
              break;
            }
            case 100: {
              if (TRANSFER == type) {
                payload.put("operation_title", title);
                payload.put("TRANSFER_END_TIME", getFormattedTimeString(transferEndTime));
              }
              break;
            }
            default:
              payload.put("PERCENTAGE", percentage);
          }
          break;
        }
        case COMPLETED:
          payload.put("progress_percentage", "100");
          payload.put("progress_bar_class", "varient-completed");
          payload.put("title_icon", "icon-success");
          payload.put("title_icon_color", "green");
          payload.put("TRANSFER_END_TIME", getFormattedTimeString(transferEndTime));
          payload.put("TOTAL_DURATION", AMPConnector.ampAccess.getTotalTimeTaken(transferStartTime, transferEndTime));
          payload.put("operation_title", title);
          payload.put("TRANSFER_STATUS", status);
          break;
        case FAILED:
          payload.put("TRANSFER_END_TIME", getFormattedTimeString(transferEndTime));
          payload.put("operation_title", title);
          payload.put("FAILURE_REASON", message);
          payload.put("progress_percentage", percentage);
          payload.put("progress_bar_class", "varient-failed");
          payload.put("title_icon", "icon-clear");
          payload.put("title_icon_color", "red");
          payload.put("TRANSFER_STATUS", status);
          payload.put("TOTAL_DURATION", AMPConnector.ampAccess.getTotalTimeTaken(transferStartTime, transferEndTime));
          break;
        case CANCELLED:
          payload.put("TRANSFER_END_TIME", getFormattedTimeString(transferEndTime));
          payload.put("operation_title", title);
          payload.put("progress_bar_class", "varient-failed");
          payload.put("title_icon", "icon-clear");
          payload.put("title_icon_color", "red");
          payload.put("TRANSFER_STATUS", status);
          payload.put("TOTAL_DURATION", AMPConnector.ampAccess.getTotalTimeTaken(transferStartTime, transferEndTime));
          break;
        default:
          break;
      }

      // Restores the organization captured on the request thread before the notification call.
      if (orgId != null) {
        PushNotificationUtil.setOrganizationInThreadLocal(orgId);
      }
      PushNotificationUtil.updateLiveNotification(targetUsers, PushNotificationType.SFTP_TRANSFERS_LIST, payload, false);
    } catch (Exception exception) {
      log.log(Level.SEVERE, "Error while sending SFTP transfer status to user", exception);
    }
  }

  /**
   * Clears the UI flag of the session. While transfers are still active the session stays open,
   * and each later completion rechecks. Otherwise the idle check runs now, and a pending
   * reservation still keeps the session open. A missing state is reported as already closed.
   */
  public static JSONObject decrementUISession(String sshObjKey) {
    JSONObject response = new JSONObject();
    try {
      if (sshObjKey == null) {
        response.put("IS_SUCCESS", false);
        response.put("MESSAGE", "SSH session key is required");
        return response;
      }

      SessionState sessionState = SESSION_ACTIVITY_BY_KEY.get(sshObjKey);
      if (sessionState == null) {
        response.put("IS_SUCCESS", true);
        response.put("MESSAGE", "UI session already closed");
        return response;
      }

      sessionState.closeUiSession();

      if (sessionState.activeTransferCount.get() > 0) {
        response.put("IS_SUCCESS", true);
        response.put("MESSAGE", "UI session closed. Active transfers will continue.");
        return response;
      }

      closeSFTPSessionIfNoActiveTransfers(sshObjKey);
      response.put("IS_SUCCESS", true);
      response.put("MESSAGE", "UI session closed successfully");
    } catch (Exception exception) {
      log.log(Level.SEVERE, exception.getMessage(), exception);
      response.put("IS_SUCCESS", false);
      response.put("MESSAGE", "Error: " + exception.getMessage());
    }
    return response;
  }

  private static String getFormattedTimeString(Date date) {
    return DATE_TIME_FORMATTER.format(date.toInstant().atZone(ZoneId.systemDefault()));
  }

  private static String getFormattedTimeString(long millis) {
    return DATE_TIME_FORMATTER.format(Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()));
  }
}
