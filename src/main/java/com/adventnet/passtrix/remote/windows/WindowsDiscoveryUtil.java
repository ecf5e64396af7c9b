/*
 * Runs account, service and scheduled-task discovery on a remote Windows host by passing fields
 * from a JSONObject to native calls on CppCsharpConnect, then shaping what they return.
 * discoverAccounts picks between a direct call and one whose output goes to a temporary UTF-8 file
 * that is read back and deleted. discoverLocalServiceAccounts turns SERVICE_NAME lines into a list
 * of maps. fetchLocalScheduleTasks either runs a PowerShell script remotely, between adding and
 * removing the host in the WinRM trusted hosts, or reads the account SID and lists tasks natively.
 */
package com.adventnet.passtrix.remote.windows;

import com.adventnet.passtrix.CppCsharpConnect;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class WindowsDiscoveryUtil {

    private static final Logger LOGGER = Logger.getLogger(WindowsDiscoveryUtil.class.getName());
    /**
     * Accepts dot-separated labels of letters, digits and hyphens where no label starts or ends
     * with a hyphen: "srv-01.corp.local" matches, while "-srv", "srv-", "a..b" or any text with
     * spaces, quotes or semicolons does not.
     */
    private static final Pattern HOST_NAME_PATTERN = Pattern
            .compile("^((?!-)[a-zA-Z0-9-]+(?<!-))(\\.(?!-)[a-zA-Z0-9-]+(?<!-))*$");

    private static boolean isValidHostName(String hostName) {
        return hostName != null && HOST_NAME_PATTERN.matcher(hostName).matches();
    }

    /**
     * All five keys are read with getString or getBoolean, so a missing key throws from org.json
     * before any native call. The file path is built under the app.home property in both branches,
     * and its millisecond timestamp gives calls made in different milliseconds different files.
     */
    public static String discoverAccounts(JSONObject inputData) {
        boolean isNonAscii = inputData.getBoolean("isNonAscii");
        String dnsName = inputData.getString("dnsName");
        String logName = inputData.getString("logName");
        String password = inputData.getString("password");
        String domainName = inputData.getString("domainName");
        String result = "";
        String fileName = "users__accounts__" + System.currentTimeMillis() + ".txt";
        String filePath = System.getProperty("app.home") + File.separator + "scripts" + File.separator + fileName;
        if (isNonAscii) {
            result = discoverAccountForNonAscii(dnsName, logName, password, domainName, result, filePath);
        } else {
            result = discoverAccountsDirectly(dnsName, logName, password, domainName, result);
        }
        LOGGER.log(Level.FINEST, "Result of the command : {0}" + result);
        return result;
    }

    /**
     * result is returned as passed in if the native call fails; if the call succeeds but the file
     * cannot be read, the native return value is kept instead of the file text. Catching Error as
     * well as Exception keeps failures from the native layer from leaving this method.
     */
    private static String discoverAccountForNonAscii(String dnsName, String logName, String password, String domainName, String result, String filePath) {
        try {
            result = CppCsharpConnect.listUserAccountNonAscii(dnsName, logName, password, domainName, filePath);
            try {
                File fileDir = new File(filePath);
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(Files.newInputStream(fileDir.toPath()), StandardCharsets.UTF_8));
                String strLine = "";
                StringBuilder sb = new StringBuilder();
                // readLine drops line endings, so lines are joined with a newline between them.
                while ((strLine = reader.readLine()) != null) {
                    // Example: file lines "alice" and "bob" give "alice\nbob", with no trailing
                    // newline whatever line endings the file used.
                    if (sb.length() > 0) {
                        sb.append("\n");
                    }
                    sb.append(strLine);
                }
                reader.close();
                // Deletion comes after close, so the reader no longer holds the file open.
                fileDir.delete();
                byte[] bytes = sb.toString().getBytes(StandardCharsets.UTF_8);
                result = new String(bytes, StandardCharsets.UTF_8);
            } catch (Exception e) {
                LOGGER.log(Level.INFO, "Exception occured in listUserAccountNonAscii dll {0}" + e.getMessage());
            }
        } catch (Exception ex) {
            LOGGER.log(Level.INFO, "Exception occured in listuseraccountsnonascii dll {0}" + ex.getMessage());
        } catch (Error er) {
            LOGGER.log(Level.INFO, "Error occured in listuseraccountsnonascii dll {0}" + er.getMessage());
        }
        return result;
    }

    /**
     * Only the password is masked in the logged arguments; the native call gets all four values.
     */
    private static String discoverAccountsDirectly(String dnsName, String logName, String password, String domainName, String result) {
        try {
            String argLog = dnsName + " , " + logName + " , **** , " + dnsName;
            LOGGER.log(Level.FINEST, "Arguments for the listUserAccount {0}" + argLog);
            result = CppCsharpConnect.listUserAccount(dnsName, logName, password, domainName);
            LOGGER.log(Level.INFO, "Calling listUserAccount function in CppCsharpConnect.dll ");
        } catch (Exception ex) {
            LOGGER.log(Level.INFO, "Exception occured in listUserAccount dll {0}" + ex.getMessage());
        } catch (Error er) {
            LOGGER.log(Level.INFO, "Error occured in listUserAccount dll {0}" + er.getMessage());
        }
        return result;
    }

    public static ArrayList discoverLocalServiceAccounts(JSONObject inputData) {
        ArrayList serviceList = new ArrayList<>();
        String result = "";
        String loginName = inputData.getString("loginName");
        String dnsName = inputData.getString("dnsName");
        String accountName = inputData.getString("accountName");
        String domainName = inputData.getString("domainName");
        String userPass = inputData.getString("userPass1");
        try {
            // The login name needs a backslash: "CORP\admin" splits into ["CORP", "admin"] and
            // only "admin" reaches the native call. Without one, priAcc[1] throws, the catch logs
            // it, result stays empty and an empty list is returned.
            String[] priAcc = loginName.split("\\\\");
            String argLog = dnsName + " , " + priAcc[1] + " , **** , " + accountName + " , " + domainName;
            LOGGER.log(Level.INFO, "Arguments for the listLocalService {0}" + argLog);
            result = CppCsharpConnect.listLocalService(dnsName, priAcc[1], userPass, accountName, domainName);
            LOGGER.log(Level.INFO, "Calling listLocalService function in CppCsharpConnect.dll ");
        } catch (Exception ex) {
            LOGGER.log(Level.INFO, "Exception occured in listLocalService dll {0}" + ex.getMessage());
        } catch (Error er) {
            LOGGER.log(Level.INFO, "Error occured in listLocalService dll " + er.getMessage());
        }
        LOGGER.log(Level.FINEST, "Result of the command to fetch the services");
        LOGGER.log(Level.FINEST, result);
        String[] resultArray = result.split("\n");
        if (result.contains("SERVICE_NAME")) {
            // Only lines with SERVICE_NAME add an entry.
            for (String s : resultArray) {
                Hashtable<String, String> hash = new Hashtable<>();
                String temp = s;
                // A line holding SERVICE_NAME without the colon splits into one part and is
                // skipped.
                String[] nameParts = temp.split("SERVICE_NAME:");
                if (nameParts.length > 1) {
                    // Keeps the trimmed text after the colon:
                    // "SERVICE_NAME: Spooler" gives "Spooler".
                    hash.put("SERVICE_NAME", nameParts[1].trim());
                    serviceList.add(hash);
                }
            }
        }
        return serviceList;
    }

    /**
     * isLocal and executeViaPowerShell come from optBoolean, so they are false when absent.
     */
    public static JSONObject fetchLocalScheduleTasks(JSONObject inputData) {
        JSONObject resultData = new JSONObject();
        String result = "";
        String accountName = inputData.getString("accountName");
        String dnsName = inputData.getString("dnsName1");
        String userPass = inputData.getString("userPass1");
        String upn = inputData.getString("upn");
        boolean isLocal = inputData.optBoolean("isLocal");
        boolean executeViaPowerShell = inputData.optBoolean("executeViaPowerShell");
        // The host is checked first because it is placed inside PowerShell command text; a failing
        // name returns {"result": ""} with no process or native call started.
        if (!isValidHostName(dnsName)) {
            LOGGER.log(Level.SEVERE, "Scheduled task discovery aborted: invalid DNS name");
            resultData.put("result", result);
            return resultData;
        }
        if (executeViaPowerShell) {
            String resetuserName = dnsName + "\\" + accountName;
            String resetuserName1 = ".\\" + accountName;
            String fileName1 = "getschtask.ps1";
            String psPath = System.getProperty("server.dir") + File.separator + "scripts" + File.separator + fileName1;
            String powershellCmd = "";
            long id = 1790;
            // Add the host to the WinRM trusted hosts before the remote call
            String setTrustHost = "Set-Item WSMan:\\localhost\\Client\\TrustedHosts -Value \"" + dnsName + "\" -Concatenate -Force";
            powershellCmd = "powershell -command " + setTrustHost;
            LOGGER.log(Level.FINEST, "Powershell command : " + powershellCmd);
            LOGGER.log(Level.INFO, "Powershell command Result in set schdll  : " + ProcessCommandUtil.execProcess(id, powershellCmd, true, false, false, null));
            // The script gets both account forms joined by "#": host "srv1" and account "svc" give
            // "srv1\svc#.\svc".
            result = CppCsharpConnect.remotePowershell(dnsName, upn, userPass, psPath, resetuserName + "#" + resetuserName1);
            // Remove the host from the WinRM trusted hosts again
            String removeTrustHost = "$newvalue = ((Get-ChildItem WSMan:\\localhost\\Client\\TrustedHosts).Value);";
            // Removes the host from the comma-separated list by dropping entries equal to it, so
            // "a,host,b" becomes "a,b", "host,b" becomes "b", and a lone "host" becomes empty.
            removeTrustHost += "$newvalue = (($newvalue -split ',') -ne '" + dnsName + "') -join ',';";
            removeTrustHost += "Set-Item WSMan:\\localhost\\Client\\TrustedHosts $newvalue -Force";
            powershellCmd = "powershell -command " + removeTrustHost;
            LOGGER.log(Level.FINEST, "Powershell command : " + powershellCmd);
            LOGGER.log(Level.INFO, "Powershell command Result in set schdll  : " + ProcessCommandUtil.execProcess(id, powershellCmd, true, false, false, null));
        } else {
            // The SID is read first because listUserSchTask takes it as an argument.
            String sid = CppCsharpConnect.readSID(dnsName, upn, userPass, accountName);
            result = CppCsharpConnect.listUserSchTask(dnsName, upn, isLocal, userPass, accountName, sid);
        }
        resultData.put("result", result);
        return resultData;
    }
}
