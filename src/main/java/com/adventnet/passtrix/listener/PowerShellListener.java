/*
 * Runs a configured PowerShell command as an external process, passing a script path, resource
 * details and both old and new passwords as separate arguments. executeListener builds two
 * parallel argument lists, one real and one with passwords masked for logging, and hands the real
 * array to execPSCommand. execPSCommand reads standard output on the calling thread and standard
 * error on a second thread, and treats any unfiltered error line as failure by throwing.
 */
package com.adventnet.passtrix.listener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;

public class PowerShellListener implements PMPListenerInterface {

    @Override
    public String executeListener(Properties resource, Properties user, String filepath, String oldPassword) throws Exception {

        // The command is split on whitespace into leading tokens; a null or blank command leaves
        // the script path first, so it becomes the program that is started.
        String command = resource.getProperty("powershellCommand");
        String message = "SUCCESS";
        String resname = resource.getProperty("RESOURCENAME");
        String dnsName = resource.getProperty("IPADDRESS");
        String accname = user.getProperty("LOGINNAME");
        String password = user.getProperty("PASSWORD");
        List<String> cmdTokens = new ArrayList<>();
        List<String> cmdTokensMasked = new ArrayList<>();

        if (command != null && !command.trim().isEmpty()) {
            String[] baseTokens = command.trim().split("\\s+");
            cmdTokens.addAll(Arrays.asList(baseTokens));
            cmdTokensMasked.addAll(Arrays.asList(baseTokens));
        }

        // Argument order is fixed: script path, resource name, IP address, login name, old
        // password, new password; the masked list keeps the same positions with both passwords
        // replaced.
        cmdTokens.add(filepath);
        cmdTokensMasked.add(filepath);
        cmdTokens.add(resname);
        cmdTokensMasked.add(resname);
        cmdTokens.add(dnsName);
        cmdTokensMasked.add(dnsName);
        cmdTokens.add(accname);
        cmdTokensMasked.add(accname);
        cmdTokens.add(oldPassword);
        cmdTokensMasked.add("******");
        cmdTokens.add(password);
        cmdTokensMasked.add("******");

        // Each value stays its own argument, so spaces in a password or resource name are not
        // split by this code.
        String[] cmdArray = cmdTokens.toArray(new String[0]);
        String commandWOPass = String.join(" ", cmdTokensMasked);
        LOG.log(Level.FINE, "Going to execute the powershell command : {0}", commandWOPass);
        execPSCommand(cmdArray);
        // SUCCESS is reached only when execPSCommand did not throw.
        return message;
    }

    /**
     * Throws when stderr carries any line without logMessagewriter; otherwise returns a fixed
     * success text, not the collected stdout.
     */
    public static String execPSCommand(String[] cmdArray) throws Exception {
        StringBuffer output = new StringBuffer();
        StringBuffer errorOutput = new StringBuffer();
        ProcessBuilder processBuilder = new ProcessBuilder(cmdArray);
        Process process = processBuilder.start();
        // Close the process object's standard input stream as we are not handling it
        process.getOutputStream().close();
        // Reading the error stream alongside the process result
        Thread errorReaderThread = new Thread(() -> {
            // StringBuffer is used because this thread appends while the caller reads after join,
            // which orders every append before that read.
            try (BufferedReader errReader = new BufferedReader(new InputStreamReader(process.getErrorStream()))) {
                String errLine;
                while ((errLine = errReader.readLine()) != null) {
                    // Such lines are dropped, so a stderr holding only logMessagewriter lines
                    // leaves errorOutput empty and the call succeeds.
                    if (!errLine.contains("logMessagewriter")) {
                        errorOutput.append(errLine + "\n");
                    }
                }
            } catch (IOException e) {
                LOG.log(Level.WARNING, "Unable to read the powershell error stream", e);
            }
        });
        errorReaderThread.start();
        // Reading the process result
        InputStream stream = process.getInputStream();
        InputStreamReader streamReader = new InputStreamReader(stream);
        BufferedReader reader = new BufferedReader(streamReader);
        String line;
        // Draining stdout here while stderr is read on the other thread keeps either pipe from
        // filling and stalling the child process.
        while ((line = reader.readLine()) != null) {
            output.append(line + "\n");
        }
        // Waiting for the error stream to be fully read
        errorReaderThread.join();

        // Any retained stderr text, even a warning, counts as failure and is put into the
        // exception message.
        if (errorOutput.length() > 0) {
            throw new Exception("The command failed to execute!\n\nResult returned:\n" + errorOutput.toString());
        }
        return "The command executed successfully!";
    }

}
