// Stand-in for the nCipher/Entrust HSM library's enquiry data, version six.
package com.ncipher.nfast.marshall;

public class M_EnqVer_Data_Six {

    public M_EnquiryDataFive five;
}
