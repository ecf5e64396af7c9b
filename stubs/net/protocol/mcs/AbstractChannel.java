// Stand-in for the RDP gateway library: an RDP virtual channel
package net.protocol.mcs;

public abstract class AbstractChannel {

    private final String name;

    protected AbstractChannel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
