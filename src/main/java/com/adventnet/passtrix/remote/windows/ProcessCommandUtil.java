/*
 * Runs external commands through Runtime.exec and gathers their standard output into one string
 * with a newline after each line, giving "NA" when that output is blank or anything throws, or the
 * error-stream text when the caller asks for it. Processes started with an id are listed in
 * processMap, and those whose command contains "wmic" also get a start time in cmdStartTimes; the
 * finally block removes both entries whether the command succeeded or not. The short overloads
 * fill in defaults and reach the six-argument form, which reads either the live output or, after
 * the process exits, a redirect file. The other methods parse such output (marker-delimited lists,
 * scheduled-task lines, a version line) and test input text against jsoup's simple-text list or a
 * script-pattern regex.
 */
package com.adventnet.passtrix.remote.windows;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.FutureTask;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.safety.Safelist;

public class ProcessCommandUtil {

    private static Logger log = Logger.getLogger(ProcessCommandUtil.class.getName());
    // Running processes, listed per id
    static WeakHashMap processMap = new WeakHashMap();
    // Start time of wmic commands (in millisecs)
    static Map cmdStartTimes = Collections.synchronizedMap(new HashMap());

    /**
     * Defaults: error text is returned, no carriage return is sent to the process, and no redirect
     * file is read; each overload below fills in one more argument.
     */
    public static String execProcess(Long resourceID, String command) {
        return execProcess(resourceID, command, true);
    }

    public static String execProcess(Long resourceID, String command, boolean isErrorReturn) {
        return execProcess(resourceID, command, isErrorReturn, false);
    }

    public static String execProcess(Long resourceID, String command, boolean isErrorReturn, boolean isWMI) {
        return execProcess(resourceID, command, isErrorReturn, isWMI, false);
    }

    public static String execProcess(Long resourceID, String command, boolean isErrorReturn, boolean isWMI, boolean doNotPrintCommand) {
        return execProcess(resourceID, command, isErrorReturn, isWMI, doNotPrintCommand, null);
    }

    /**
     * Reads the error stream (or another stream of the command) on its own thread while the output is
     * read, so a command that writes much to it cannot fill its pipe and block before its output ends.
     * The lines are joined as read.
     */
    public static FutureTask<String> readErrorStream(final BufferedReader errorReader) {
        // Lines are joined with no separator, so error lines "a" and "b" come back as "ab"; an
        // empty stream gives "".
        FutureTask<String> errorTask = new FutureTask<String>(() -> {
            String errorText = "";
            String errorLine = errorReader.readLine();
            while (errorLine != null) {
                errorText = errorText + errorLine;
                errorLine = errorReader.readLine();
            }
            return errorText;
        });
        // Each call starts its own thread, which ends when the stream reaches its end or reading
        // throws, and get() then rethrows that failure.
        new Thread(errorTask).start();
        return errorTask;
    }

    public static String execProcess(Long resourceID, String command, boolean isErrorReturn, boolean isWMI, boolean doNotPrintCommand, String redirectFile) {

        BufferedReader reader = null;
        BufferedReader ebr = null;
        Process proc = null;
        File resultFile = null;
        FileReader fr = null;
        try {
            String result = "";
            Runtime rt = Runtime.getRuntime();
            // The single string is split into arguments by Runtime.exec; a failure here jumps to
            // the catch with proc still null.
            proc = rt.exec(command);

            if (resourceID != null) {
                addProcess(resourceID, proc);

                // The check is a case-sensitive substring test over the whole command, so "wmic"
                // anywhere in it counts.
                if (command.indexOf("wmic") != -1) {
                    cmdStartTimes.put(proc, new Long(System.currentTimeMillis()));
                }
            }

            // To avoid wmi prompt
            if (isWMI) {
                // Sends one carriage return and then closes stdin, so a command waiting for a
                // keystroke gets it and then sees end of input instead of waiting forever.
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(proc.getOutputStream()));
                bufferedWriter.write('\r');
                bufferedWriter.flush();
                bufferedWriter.close();
            }

            // The error reader starts before any output is read so both pipes are drained at the
            // same time.
            final BufferedReader errorReader = new BufferedReader(new InputStreamReader(proc.getErrorStream()));
            FutureTask<String> errorTask = readErrorStream(errorReader);

            if (redirectFile != null) {
                resultFile = new File(redirectFile);
                // Polls every five seconds until the process exits, so the file is read only once
                // the command has finished writing it; in this branch the process's own stdout is
                // not read.
                while (proc.isAlive()) {
                    Thread.sleep(5 * 1000);
                }
                fr = new FileReader(redirectFile);
                reader = new BufferedReader(fr);
            } else {
                reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
            }
            String line = reader.readLine();
            while (line != null) {
                // Each line gets "\n" whatever ending it had, so "a\r\nb" becomes "a\nb\n".
                result = result + line + "\n";
                line = reader.readLine();
            }
            ebr = errorReader;
            // Blocks until the error thread has read to end of stream, which happens at the latest
            // when the process exits.
            String eResult = errorTask.get();
            proc.waitFor();

            // Error text is always logged, but it replaces the output only when isErrorReturn is
            // set; otherwise the output is returned as if no error occurred.
            if (!eResult.equals("")) {
                log.log(Level.SEVERE, "Error occurred while fetching the result of the command");
                if (isErrorReturn) {
                    return eResult;
                }
            }
            // Output made only of whitespace, such as " \n", trims to "" and is reported as "NA".
            if (result.trim().equals("")) {
                return "NA";
            }
            return result;
        } catch (Exception ex) {
            // Covers a failed exec, an interrupted sleep or wait, an unreadable redirect file and
            // a failure rethrown by errorTask.get().
            log.log(Level.SEVERE, "Exception occurred while executing the command : {0} " + ex.getMessage());
            return "NA";
        } finally {
            // proc is null when exec threw; removeProcess then returns at once.
            if (resourceID != null) {
                removeProcess(resourceID, proc);
                cmdStartTimes.remove(proc);
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    log.log(Level.SEVERE, "Exception occurred while closing the buffered reader");
                }
            }
            if (ebr != null) {
                try {
                    ebr.close();
                } catch (Exception e) {
                    log.log(Level.SEVERE, "Exception occurred while closing the reader ");
                }
            }
            // The redirect file is deleted only when it was opened for reading, so a file that
            // could not be opened is left in place.
            if (fr != null) {
                try {
                    fr.close();
                    resultFile.delete();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Same flow as the single-string form, but each array element is passed to the process as one
     * argument without further splitting.
     */
    public static String execProcess(Long resourceID, String[] commandArray, boolean isErrorReturn, boolean isWMI, boolean doNotPrintCommand, String redirectFile) {

        BufferedReader reader = null;
        BufferedReader ebr = null;
        Process proc = null;
        File resultFile = null;
        FileReader fr = null;
        try {
            String result = "";
            Runtime rt = Runtime.getRuntime();
            proc = rt.exec(commandArray);

            if (resourceID != null) {
                addProcess(resourceID, proc);

                // Null elements are skipped, and the first element containing "wmic" records the
                // start time and stops the scan.
                loop: for (String command : commandArray) {
                    if (command == null) {
                        continue;
                    } else if (command.indexOf("wmic") != -1) {
                        cmdStartTimes.put(proc, new Long(System.currentTimeMillis()));
                        break loop;
                    }
                }
            }

            // To avoid wmi prompt
            if (isWMI) {
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(proc.getOutputStream()));
                bufferedWriter.write('\r');
                bufferedWriter.flush();
                bufferedWriter.close();
            }

            final BufferedReader errorReader = new BufferedReader(new InputStreamReader(proc.getErrorStream()));
            FutureTask<String> errorTask = readErrorStream(errorReader);

            if (redirectFile != null) {
                resultFile = new File(redirectFile);
                while (proc.isAlive()) {
                    Thread.sleep(5 * 1000);
                }
                fr = new FileReader(redirectFile);
                reader = new BufferedReader(fr);
            } else {
                reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
            }
            String line = reader.readLine();
            while (line != null) {
                result = result + line + "\n";
                line = reader.readLine();
            }
            ebr = errorReader;
            String eResult = errorTask.get();
            proc.waitFor();

            if (!eResult.equals("")) {
                log.log(Level.SEVERE, "Error occurred while fetching the result of the command");
                if (isErrorReturn) {
                    return eResult;
                }
            }
            if (result.trim().equals("")) {
                return "NA";
            }
            return result;
        } catch (Exception ex) {
            log.log(Level.SEVERE, "Exception occurred while executing the command : {0} " + ex.getMessage());
            return "NA";
        } finally {
            if (resourceID != null) {
                removeProcess(resourceID, proc);
                cmdStartTimes.remove(proc);
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    log.log(Level.SEVERE, "Exception occurred while closing the buffered reader");
                }
            }
            if (ebr != null) {
                try {
                    ebr.close();
                } catch (Exception e) {
                    log.log(Level.SEVERE, "Exception occurred while closing the reader ");
                }
            }
            if (fr != null) {
                try {
                    fr.close();
                    resultFile.delete();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * The list is looked up or created under the map's lock, so two callers with the same id share
     * one list; the add itself runs after the lock is released.
     */
    static void addProcess(Long AccountID, Process proc) {
        List procList = null;
        synchronized (processMap) {
            procList = (List) processMap.get(AccountID);
            if (procList == null) {
                procList = new ArrayList();
                processMap.put(AccountID, procList);
            }
        }
        procList.add(proc);
    }

    /**
     * Removes the first entry equal to proc; an id's list stays in the map even when it becomes
     * empty.
     */
    static void removeProcess(Long AccountID, Process proc) {

        if (proc == null) {
            return;
        }
        List procList = (List) processMap.get(AccountID);
        if (procList == null) {
            log.log(Level.INFO, "Process list is null during remove: {0}" + AccountID);
            return;
        }
        boolean rmv = procList.remove(proc);
        if (rmv) {
            log.log(Level.INFO, "Removed Process from list for {0}" + AccountID);
        }
    }

    /**
     * Collects the lines after a line containing the start marker, up to the first line that
     * begins with the end marker, skipping blank lines. For "x", "__PMP__LIST__START__", "Pool1",
     * "", "Pool2", "__PMP__LIST__END__" the result is [Pool1, Pool2]; lines are added untrimmed.
     */
    public static ArrayList<String> getAppPoolList(String appPoolListString) {
        ArrayList<String> appPoolList = new ArrayList<String>();
        boolean add = false;

        String[] apLines = appPoolListString.split("\\r?\\n");
        String line;
        for (int i = 0; i < apLines.length; i++) {
            line = apLines[i];

            // The start-marker line itself is never added.
            if (!add && line.indexOf("__PMP__LIST__START__") != -1) {
                add = true;
            } else if (add && line.indexOf("__PMP__LIST__END__") != 0 && !line.trim().equals("")) {
                appPoolList.add(line);
            } else if (line.indexOf("__PMP__LIST__END__") != -1) {
                add = false;
                break;
            }
        }
        return appPoolList;
    }

    /**
     * Every double quote becomes the token PMP_DQ_CHAR, so a"b becomes aPMP_DQ_CHARb; null gives
     * null.
     */
    public static String escapeSpecialChar(String password) throws Exception {

        String passwd = null;

        if (password != null) {
            passwd = password.replaceAll("\"", "PMP_DQ_CHAR");
        }
        return passwd;
    }

    /**
     * Runs the scheduled-task tool against the host and returns the names of tasks whose run-as
     * user equals domainName\accountName, ignoring case.
     */
    public static ArrayList getSchTasksListForResource(Long AccountID, String dnsName1, String userName1, String userPass1, String domainName, String accountName) throws Exception {

        ArrayList<String> schTasksList = new ArrayList<String>();
        String result = null;
        String accountNameWithDomainName = domainName + "\\" + accountName;
        String[] commandArray = new String[]{"..\\SchTasksV2\\SchTasksV2.exe", dnsName1, userName1, domainName, userPass1};
        // Same command with the password replaced by asterisks, used only for logging.
        String cmdWoPwd = "..\\SchTasksV2\\SchTasksV2.exe " + dnsName1 + " " + userName1 + " " + domainName + " ********";

        log.log(Level.FINEST, "Using SchTasksV2.exe");
        log.log(Level.FINEST, "Command going to execute {0}  " + cmdWoPwd);

        // Error text is returned here in place of output, so it goes through the same line
        // parsing; "NA" or error text without the separator yields an empty list.
        result = ProcessCommandUtil.execProcess(AccountID, commandArray, true, false, false, null);
        log.log(Level.FINEST, "Result of the command {0} " + result);
        String resultArray[] = result.split("\n");
        if (resultArray != null) {
            int len = resultArray.length;
            for (int i = 0; i < len; i++) {
                Hashtable<String, String> hash = new Hashtable<String, String>();

                String line = resultArray[i];
                log.log(Level.FINEST, "Value from the line @  : {0} " + line);
                // A line such as "Backup___PMP___CORP\svc" splits into task "Backup" and user
                // "CORP\svc", which matches domain "corp" and account "SVC".
                if (line.indexOf("___PMP__") != -1) {
                    String lineArray[] = line.split("___PMP___");
                    String taskName = lineArray[0];
                    String runAsUser = lineArray[1];
                    if (accountNameWithDomainName != null && runAsUser.toUpperCase().equals(accountNameWithDomainName.toUpperCase())) {
                        hash.put(taskName, runAsUser);
                        schTasksList.add(taskName);
                    }
                }
            }
        }
        return schTasksList;
    }

    // Runs a command without registering the process under an id
    public static String execProcess(String command) throws Exception {

        log.log(Level.FINEST, "in WindowsPasswordReset - execProcess");

        String result = "";
        BufferedReader reader = null;
        String line = "";

        Runtime rt = Runtime.getRuntime();
        // Unlike the id-based forms, nothing is registered, blank output is returned as is rather
        // than as "NA", and exceptions reach the caller.
        Process proc = rt.exec(command);
        // The error stream, which is not returned, is drained on its own thread, and the output is
        // read before the wait, so a command that writes much to either pipe cannot block on it.
        new Thread(() -> {
            try {
                proc.getErrorStream().transferTo(OutputStream.nullOutputStream());
            } catch (IOException e) {
                // The stream is closed: nothing is left to drain.
            }
        }).start();

        reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
        line = reader.readLine();

        while (line != null) {
            result = result + line + "\n";
            line = reader.readLine();
        }
        // Waits only after all output is read, so the process has closed stdout before this
        // returns.
        proc.waitFor();

        log.log(Level.FINEST, "Result of executing the pspasswd command:: {0}" + result);
        return result;

    }

    // check if dot net is installed or not
    public static String checkDotNetVersion() {

        // Stays empty when the output contains "ERROR" or parsing fails.
        String dotNetVersion = "";
        try {
            long processResourceId = 1795;
            String command = "checkdotnetversion.bat";
            String command_filePath = System.getProperty("app.home") + File.separator + "bin" + File.separator + command;
            // The batch path under app.home/bin is wrapped in double quotes before being run.
            command_filePath = '\"' + command_filePath + '\"';

            String outResponse = ProcessCommandUtil.execProcess(processResourceId, command_filePath);
            log.log(Level.INFO, outResponse);

            if (outResponse.contains("ERROR") == false) {
                // Strips newlines and spaces, then turns REG_SZ into the only separator; "
                // Version  REG_SZ  4.8\n" becomes "VersionREG_SZ4.8", then "Version 4.8", and
                // element 1 is "4.8". Output "NA" splits into one element, so indexing throws and
                // is caught, leaving "".
                String contentArray[] = outResponse.replace("\n", "").replace(" ", "").replace("REG_SZ", " ").split(" ");
                dotNetVersion = contentArray[1];
                log.log(Level.INFO, "DotNet version = {0}" + contentArray[1]);
            }
        } catch (Exception e) {
            log.log(Level.INFO, " Error in checking the dll " + e.getMessage());
        }
        return dotNetVersion;
    }

    /**
     * Returns true when jsoup's simple-text cleaning changes the normalized input, for example
     * when "<script>x</script>" is cleaned away; returns false when the check is disabled and true
     * when anything throws, including null input.
     */
    public static boolean isWhiteListed(String input, boolean enableHtmlWhiteList) {

        try {

            boolean isWhiteListed;

            if (enableHtmlWhiteList == false) {
                isWhiteListed = false;
                return isWhiteListed;
            };

            // Ampersands are escaped first because jsoup writes them escaped, so a plain "&" alone
            // does not make the cleaned text differ.
            input = input.replaceAll("&", "&amp;");
            // \p{Print} covers printable ASCII only, so non-ASCII letters such as é are removed
            // along with control characters.
            input = input.replaceAll("[^\\p{Print}]", "");
            input = removeDuplicateWhitespace(input).trim();

            String safeText = Jsoup.clean(input, Safelist.simpleText());

            if (!safeText.equals(input)) {
                isWhiteListed = true;
            } else {
                isWhiteListed = false;
            }

            return isWhiteListed;

        } catch (Exception e) {
            log.log(Level.INFO, e.getMessage());
            return true;
        }
    }

    /**
     * Returns true when the lowercased input contains any of the script patterns below, false when
     * the check is disabled, the input is blank or anything throws; null input throws at the first
     * replace and so returns false.
     */
    public static boolean isBlackListed(String input, boolean enableHtmlBlackList) {

        try {

            boolean isBlackListed;

            if (enableHtmlBlackList == false) {
                isBlackListed = false;
                return isBlackListed;
            };

            // Quotes and ampersands are escaped before matching, so patterns see "&quot;" where
            // the input had a double quote.
            input = input.replaceAll("&", "&amp;");
            input = input.replaceAll("\"", "&quot;");

            // Matches common script and html injection vectors
            String regEx = "(?:\\b(?:(?:type\\b\\W*?\\b(?:text\\b\\W*?\\b(?:j(?:ava)?|ecma|vb)|application\\b\\W*?\\bx-(?:java|vb))script|c(?:opyparentfolder|reatetextrange)|get(?:special|parent)folder)\\b|on(?:(?:mo(?:use(?:o(?:ver|ut)|down|move|up)|ve)|key(?:press|down|up)|c(?:hange|lick)|s(?:elec|ubmi)t|(?:un)?load|dragdrop|resize|focus|blur)\\b\\W*?=|abort\\b)|(?:l(?:owsrc\\b\\W*?\\b(?:(?:java|vb)script|shell)|ivescript)|(?:href|url)\\b\\W*?\\b(?:(?:java|vb)script|shell)|background-image|mocha):|(s|d|u)(?:(?:tyle\\b\\W*=.*\\bexpression\\b\\W*|ettimeout\\b\\W*?)\\(|(rc|ata|rl)\\b\\W*?\\b(?:(?:java|vb)script|shell|http|https):)|a(?:ctivexobject\\b|lert\\b\\W*?\\())|<(?:(?:body\\b.*?\\b(?:backgroun|onloa)d|input\\b.*?\\btype\\b\\W*?\\bimage|script)\\b|!\\[cdata\\[)|(?:\\.(?:(?:execscrip|addimpor)t|(?:fromcharcod|cooki)e|innerhtml)|\\@import)\\b)";

            if (input == null || input.trim().equals("")) {
                return false; // blank input is not treated as blacklisted
            }

            // Lowercasing lets the all-lowercase patterns match any case, so "<SCRIPT>" is caught
            // by the "<script" branch.
            boolean isRegexFound = validateInputFind(regEx, input.toLowerCase());

            if (isRegexFound) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            log.log(Level.INFO, e.getMessage());
            return false;
        }
    }

    /**
     * Every run of whitespace, including tabs and newlines, becomes one space: "a \t\n b" gives "a
     * b". The pattern is compiled on each call.
     */
    public static String removeDuplicateWhitespace(CharSequence input) {
        String patternStr = "\\s+";
        String replaceStr = " ";

        // Compile regular expression
        Pattern pattern = Pattern.compile(patternStr);

        // Replace duplicate whitespaces with " "
        Matcher matcher = pattern.matcher(input);
        return matcher.replaceAll(replaceStr).toString();
    }

    /**
     * find() succeeds when the pattern matches anywhere in the input, not only the whole string;
     * an invalid pattern throws PatternSyntaxException.
     */
    public static boolean validateInputFind(String pattern, String input) {
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(input);

        return m.find();
    }
}
