/*
 * Runs CppCsharpUtils.main with one argument too few while capturing standard output. It checks
 * that the operation's usage is printed and none of the listing output.
 */
package com.adventnet.passtrix.debug;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class CppCsharpUtilsTest {

    @Test
    void aMissingArgumentPrintsTheOperationsUsageAndContactsNoHost() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream saved = System.out;
        // System.out is swapped for a buffer and restored in finally, so an exception from main
        // does not leave later code printing into the buffer.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            // listUserAccount needs <resourceName> <loginName> <password> <domain>: the domain is missing
            CppCsharpUtils.main(new String[] {"listUserAccount", "127.0.0.1", "admin", "secret"});
        } finally {
            System.setOut(saved);
        }
        String printed = out.toString(StandardCharsets.UTF_8);
        assertTrue(printed.contains("Usage DLLDebug listUserAccount <resourceName> <loginName> <password> <domain>"), printed);
        assertFalse(printed.contains("List of Users"), printed);
    }
}
