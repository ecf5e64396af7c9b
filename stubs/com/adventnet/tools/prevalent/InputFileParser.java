// Stand-in for the framework's licence file parser: it accepts no licence file.
package com.adventnet.tools.prevalent;

public class InputFileParser {
    public InputFileParser(String licenseFile) throws Exception {
        throw new Exception("No licence file is accepted: " + licenseFile);
    }

    public DataClass getDataClass() { return null; }
}
