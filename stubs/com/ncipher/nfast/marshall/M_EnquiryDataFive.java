// Stand-in for the nCipher/Entrust HSM library's enquiry data block five (product name).
package com.ncipher.nfast.marshall;

public class M_EnquiryDataFive {

    public Text productname = new Text();

    public static class Text {
        public String s;
    }
}
