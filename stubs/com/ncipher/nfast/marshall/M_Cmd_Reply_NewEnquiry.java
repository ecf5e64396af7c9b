// Stand-in for the nCipher/Entrust HSM library's reply of the enquiry command.
package com.ncipher.nfast.marshall;

public class M_Cmd_Reply_NewEnquiry {

    public Object data;
}
