/*
 * Runs a password-reset listener script delivered in a task request: the Base64 file content is
 * decoded into a per-organization, per-account folder, made executable when the target is not
 * Windows, run as a process with the old and new passwords as arguments, and deleted after it
 * runs. The command is built twice, once for execution and once with passwords masked for the log.
 * Every Throwable is caught into response fields, and the finally block sets isErrorOrException
 * and isPwdResetListenerDone.
 */
package com.adventnet.passtrix.spi.reset.listener;

import com.adventnet.passtrix.remote.windows.ProcessCommandUtil;
import com.adventnet.passtrix.security.PMPCodeViolationCheck;
import com.adventnet.taskexecutor.AgRunnerTaskData;
import com.adventnet.taskexecutor.AppgatewayTaskExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class PasswordResetListener implements AppgatewayTaskExecutor {

    private static final Logger LOGGER = Logger.getLogger(PasswordResetListener.class.getName());

    @Override
    public void execute(AgRunnerTaskData resource) {
        LOGGER.log(Level.INFO, "came inside password reset listener method");
        JSONObject requestData = resource.inputJson();
        JSONObject response = resource.outputJson();
        boolean isError = false;
        boolean isListenerDone = false;
        try {
            String cmd[];
            String commandWoPwd = "";
            // accountId serves both as the process id for execProcess and as a folder in the path.
            Long processId = requestData.getLong("accountId");
            String fileStr = requestData.getString("file");
            String fileName = requestData.getString("filename");
            String resourceName = requestData.getString("resourcename");
            String accountName = requestData.getString("accountname");
            String dnsName = requestData.getString("dnsname");
            String oldPassword = requestData.getString("oldPassword");
            String password = requestData.getString("newPassword");
            String params = requestData.getString("params");
            // orgId uses optLong, so a missing value becomes 0 and names the folder 0.
            Long orgId = requestData.optLong("orgId");
            Long accountId = requestData.getLong("accountId");
            boolean isWindows = requestData.optBoolean("isWindows");
            boolean isFromAG = requestData.optBoolean("fromAG");
            // Checked before any path is built, so the name cannot add a directory part or point
            // at a parent folder.
            if (!isPlainFileName(fileName)) {
                throw new IllegalArgumentException("Invalid listener file name");
            }
            // createFileFromEncodedData repeats this choice of base folder to rebuild the same
            // path for its access check.
            String serverHome = isFromAG ? System.getProperty("app.home") : System.getProperty("server.dir");
            String filePath = serverHome + File.separator + "listeners" + File.separator + orgId + File.separator + accountId + File.separator + fileName;
            createFileFromEncodedData(fileStr, filePath, orgId, isFromAG, accountId);
            if (!isWindows) {
                LOGGER.log(Level.FINE, "Going to execute the chmod command");
                ProcessCommandUtil.execProcess(new Long(25000), new String[]{"chmod", "a+u+x", filePath}, true, false, false, null);
            }
            List<String> cmdTokens = new ArrayList<>();  // For command execution
            List<String> cmdTokensMasked = new ArrayList<>(); // For logging with masked values
            // Adding pre-command parameters if they exist
            if (requestData.has("preCommand")) {
                String preCommand = requestData.getString("preCommand");
                if (preCommand != null && !preCommand.trim().equals("")) {
                    // Whitespace runs split the text: "sudo  -u svc" becomes ["sudo", "-u",
                    // "svc"], and these come before the script path, so the first token is the
                    // program that is started.
                    String[] preCommandTokens = preCommand.trim().split("\\s+");
                    cmdTokens.addAll(Arrays.asList(preCommandTokens));
                    cmdTokensMasked.addAll(Arrays.asList(preCommandTokens));
                }
            }
            // Add required parameters
            cmdTokens.add(filePath);
            cmdTokensMasked.add(filePath);
            cmdTokens.add(resourceName);
            cmdTokensMasked.add(resourceName);
            cmdTokens.add(dnsName);
            cmdTokensMasked.add(dnsName);
            cmdTokens.add(accountName);
            cmdTokensMasked.add(accountName);
            // Each password stays one list element, never split, so spaces in it do not create
            // extra arguments; the masked list gets "*****" at the same position.
            cmdTokens.add(oldPassword);
            cmdTokensMasked.add("*****");
            cmdTokens.add(password);
            cmdTokensMasked.add("*****");
            if (params != null && !params.trim().equals("")) {
                String[] paramTokens = params.trim().split("\\s+");
                cmdTokens.addAll(Arrays.asList(paramTokens));
                cmdTokensMasked.addAll(Arrays.asList(paramTokens));
            }
            cmd = cmdTokens.toArray(new String[0]);
            commandWoPwd = String.join(" ", cmdTokensMasked);

            LOGGER.log(Level.INFO, "Going to execute the command : {0}" + commandWoPwd);
            ProcessCommandUtil.execProcess(processId, cmd, true, false, false, null);
            // Set only after execProcess returns, so an exception there leaves
            // isPwdResetListenerDone false.
            isListenerDone = true;
            String listener_home = serverHome + File.separator + "listeners" + File.separator + orgId;

            // deleteFile catches its own exceptions, so a failed removal does not mark the reset
            // as an error.
            deleteFile(listener_home, filePath);

        } catch (Throwable e) {
            isError = true;
            response.put("EXCEPTION_NAME", e.getMessage());
            response.put("errorData", e.getStackTrace());
            LOGGER.log(Level.SEVERE, "Exception occurred in password reset listener {0}" + e.getMessage());
        } finally {
            response.put("isErrorOrException", isError);
            response.put("isPwdResetListenerDone", isListenerDone);
        }
        LOGGER.log(Level.INFO, "Job Completed for password reset listener method");
    }

    /**
     * getName() drops any directory part, so "run.sh" passes while "sub/run.sh" yields "run.sh"
     * and fails the comparison; "." and ".." are rejected by name because getName returns them
     * unchanged.
     */
    private static boolean isPlainFileName(String fileName) {
        return fileName != null && !fileName.isEmpty() && !".".equals(fileName) && !"..".equals(fileName)
                && new File(fileName).getName().equals(fileName);
    }

    @Override
    public boolean preProcessData(AgRunnerTaskData resource) {
        return false;
    }

    @Override
    public Integer taskTypeGroup() {
        return 3;
    }

    @Override
    public String taskTypeName() {
        return "PasswordResetListener";
    }

    /**
     * Deletes only when both paths are non-null, the file exists and
     * PMPCodeViolationCheck.isFileAccessAllowed returns true for the home and file; exceptions are
     * logged, not thrown.
     */
    public static void deleteFile(String homeLocation, String fileLocation) {
        try {
            if (fileLocation != null && homeLocation != null) {
                File file = new File(fileLocation);
                if (file.exists()) {
                    if (PMPCodeViolationCheck.isFileAccessAllowed(homeLocation, fileLocation, false)) {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "File removal failed {0}", e.getMessage());
        }
    }

    /**
     * Parent folders and an empty file are created before the access check. The expected path is
     * then rebuilt from orgId, accountId and the file's name alone and checked against the
     * listeners/orgId folder; if refused, the file stays empty. Malformed Base64 makes decode
     * throw IllegalArgumentException to the caller.
     */
    public static void createFileFromEncodedData(String encodededStr, String outputFilePath, Long orgId, boolean isFromAG, Long accountId) throws Exception {
        File file = new File(outputFilePath);
        File parentDir = file.getParentFile();
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }
        if (!file.exists()) {
            file.createNewFile();
        }

        String serverHome = isFromAG ? System.getProperty("app.home") : System.getProperty("server.dir");
        String url = serverHome + File.separator + "listeners" + File.separator + orgId + File.separator + accountId + File.separator + file.getName();
        String listener_home = serverHome + File.separator + "listeners" + File.separator + orgId;

        if (PMPCodeViolationCheck.isFileAccessAllowed(listener_home, url, false)) {
            byte[] decodedBytes = Base64.getDecoder().decode(encodededStr);
            try (FileOutputStream fos = new FileOutputStream(outputFilePath)) {
                fos.write(decodedBytes);
            }
        }
    }
}
