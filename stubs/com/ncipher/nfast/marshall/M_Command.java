// Stand-in for the nCipher/Entrust HSM library's command sent to the hardserver.
package com.ncipher.nfast.marshall;

public class M_Command {

    public long cmd;
    public long flags;
    public Object args;

    public M_Command(long cmd, long flags, Object args) {
        this.cmd = cmd;
        this.flags = flags;
        this.args = args;
    }
}
