// Stand-in for the nCipher/Entrust HSM library's arguments of the enquiry command.
package com.ncipher.nfast.marshall;

public class M_Cmd_Args_NewEnquiry {

    public long flags;
    public long version;
    public M_ModuleID module;

    public M_Cmd_Args_NewEnquiry(long flags, long version, M_ModuleID module) {
        this.flags = flags;
        this.version = version;
        this.module = module;
    }
}
