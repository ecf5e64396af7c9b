// Stand-in for the SafeNet Luna JCE provider: it offers no keystore or algorithms, as no Luna HSM is attached here.
package com.safenetinc.luna.provider;

public class LunaProvider extends java.security.Provider {

    public LunaProvider() {
        super("LunaProvider", "0", "SafeNet Luna provider stand-in (no HSM attached)");
    }
}
