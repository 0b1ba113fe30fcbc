/*
 * Holds the mod's identifier, display name and a platform logger named after the identifier;
 * initialize only logs a startup message.
 */
package com.weldatia;

public final class WeldaTia {
    public static final String MOD_ID = "weldatia";

    public static final String MOD_NAME = "Dappled Understory";

    public static final System.Logger LOGGER = System.getLogger(MOD_ID);

    private WeldaTia() {
    }

    public static void initialize() {
        LOGGER.log(System.Logger.Level.INFO, "Initializing {0}.", MOD_NAME);
    }
}
