// Stand-in for the framework tools' console writer: prints to standard output.
package com.adventnet.tools.prevalent;

public class ConsoleOut {
    public static void print(Object msg) {
        System.out.print(msg);
        System.out.flush();
    }

    public static void println(Object msg) {
        System.out.println(msg);
    }
}
