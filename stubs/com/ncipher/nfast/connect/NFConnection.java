// Stand-in for the nCipher/Entrust HSM library's connection to the hardserver: no hardserver runs here, so no connection opens.
package com.ncipher.nfast.connect;

import com.ncipher.nfast.NFException;
import com.ncipher.nfast.marshall.M_Command;
import com.ncipher.nfast.marshall.M_Reply;

public class NFConnection {

    private NFConnection() {
    }

    public static NFConnection newConnection(int flags) throws NFException {
        throw new NFException("No nCipher hardserver is running on this host (no HSM attached)");
    }

    public M_Reply transact(M_Command command) throws NFException {
        throw new NFException("No nCipher hardserver is running on this host (no HSM attached)");
    }

    public void close(boolean force) throws HaveOutstandingRequests {
    }
}
