// Stand-in for the framework server's console writer: prints to the server's standard output.
package com.adventnet.mfw;

public class ConsoleOut {
    public static void print(Object msg) {
        System.out.print(msg);
        System.out.flush();
    }

    public static void println(Object msg) {
        System.out.println(msg);
    }

    public static void println() {
        System.out.println();
    }
}
