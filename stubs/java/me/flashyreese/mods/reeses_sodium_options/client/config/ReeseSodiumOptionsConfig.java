// Stand-in for Reese's Sodium Options: its config, whose ConfigData.isEnabled() decides whether Reese's screen replaces Sodium's.
package me.flashyreese.mods.reeses_sodium_options.client.config;

public final class ReeseSodiumOptionsConfig {
    private static final ReeseSodiumOptionsConfig INSTANCE = new ReeseSodiumOptionsConfig();

    private final ConfigData data = new ConfigData();

    private ReeseSodiumOptionsConfig() {
    }

    public static ReeseSodiumOptionsConfig getInstance() {
        return INSTANCE;
    }

    public ConfigData getData() {
        return data;
    }

    public static final class ConfigData {
        /** Whether Reese's own screen should replace Sodium's. */
        public boolean enabled = true;

        public boolean isEnabled() {
            return enabled;
        }
    }
}
