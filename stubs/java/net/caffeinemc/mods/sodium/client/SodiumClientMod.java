// Stand-in for Sodium: the client mod class, reduced to access to its options.
package net.caffeinemc.mods.sodium.client;

import net.caffeinemc.mods.sodium.client.config.SodiumOptions;

public final class SodiumClientMod {
    /**
     * Options start at field defaults here, whereas Sodium loads them from its config file.
     */
    private static final SodiumOptions OPTIONS = new SodiumOptions();

    private SodiumClientMod() {
    }

    /** The one in-memory instance. */
    public static SodiumOptions options() {
        return OPTIONS;
    }
}
