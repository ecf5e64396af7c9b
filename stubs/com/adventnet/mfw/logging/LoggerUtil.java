// Stand-in for the framework server's logging setup: java.util.logging levels and per-tool log files under server.home/logs.
package com.adventnet.mfw.logging;

import java.io.File;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class LoggerUtil {
    /** Sends the root logger to logs/<name>N.txt; limit is the size of one file in bytes (0: no limit). */
    public static void initLog(String name, long limit, boolean append) throws Exception {
        String home = System.getProperty("server.home", ".");
        File dir = new File(home, "logs");
        dir.mkdirs();
        FileHandler fh = new FileHandler(new File(dir, name + "%g.txt").getPath(), (int) Math.min(limit, Integer.MAX_VALUE), 5, append);
        fh.setFormatter(new SimpleFormatter());
        Logger.getLogger("").addHandler(fh);
    }

    /** also: apply the level to the handlers too, so that finer records are written. */
    public static void setLoggerLevel(String loggerName, Level level, boolean also) {
        Logger logger = Logger.getLogger(loggerName);
        logger.setLevel(level);
        if (also) {
            for (Handler h : Logger.getLogger("").getHandlers()) {
                if (h.getLevel().intValue() > level.intValue()) {
                    h.setLevel(level);
                }
            }
        }
    }
}
