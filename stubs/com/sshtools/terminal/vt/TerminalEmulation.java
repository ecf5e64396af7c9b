// Stand-in for the SSHTools library: the screen and keyboard of a virtual terminal, as plain text lines
package com.sshtools.terminal.vt;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.LinkedBlockingQueue;

public class TerminalEmulation {

    private final Deque<String> lines = new ArrayDeque<>();
    private final StringBuilder current = new StringBuilder();
    private final LinkedBlockingQueue<String> input = new LinkedBlockingQueue<>();
    private int bufferSize = 1000;

    /**
     * Escape sequences are kept as plain text here, unlike a real VT emulation, which interprets
     * control sequences and cursor moves.
     */
    public synchronized void writeString(String s) {
        for (char c : s.toCharArray()) {
            if (c == '\n') {
                addLine(current.toString());
                current.setLength(0);
            } else if (c != '\r') {
                current.append(c);
            }
        }
    }

    private void addLine(String line) {
        lines.addLast(line);
        while (lines.size() > bufferSize) {
            lines.removeFirst();
        }
    }

    public synchronized void clearScreen() {
        lines.clear();
        current.setLength(0);
    }

    public synchronized void setBufferSize(int bufferSize) {
        this.bufferSize = Math.max(1, bufferSize);
        while (lines.size() > this.bufferSize) {
            lines.removeFirst();
        }
    }

    /** Puts typed text on the keyboard queue; each line ends at a newline or carriage return. */
    public void type(String keys) {
        StringBuilder line = new StringBuilder();
        for (char c : keys.toCharArray()) {
            if (c == '\r' || c == '\n') {
                input.add(line.toString());
                line.setLength(0);
            } else {
                line.append(c);
            }
        }
        if (line.length() > 0) {
            input.add(line.toString());
        }
    }

    /** Waits for the next typed line. */
    public String readLine() {
        try {
            return input.take();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    public synchronized String getText() {
        StringBuilder sb = new StringBuilder();
        for (String l : lines) {
            sb.append(l).append('\n');
        }
        return sb.append(current).toString();
    }
}
