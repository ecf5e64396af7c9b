// Stand-in for the SafeNet Luna HSM slot manager: no Luna HSM is attached here, so no slot can be logged in to.
package com.safenetinc.luna;

public class LunaSlotManager {

    private static final LunaSlotManager INSTANCE = new LunaSlotManager();

    private boolean secretKeysExtractable;

    private LunaSlotManager() {
    }

    public static LunaSlotManager getInstance() {
        return INSTANCE;
    }

    public void login(int slot, String password) {
        throw new IllegalStateException("No Luna HSM is attached to this host: slot " + slot + " not found");
    }

    public void logout() {
    }

    public void setSecretKeysExtractable(boolean extractable) {
        secretKeysExtractable = extractable;
    }
}
