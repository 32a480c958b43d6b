/*
 * Holds the mod's shared client state and its per-tick work, independent of any one loader. A
 * loader entry point calls initialize once at startup to record the version and config directory
 * and log the startup messages. It then calls tick at the end of every client tick. tick forwards
 * to the left-alignment smoke test when that system property is set, and ticks the system-info
 * panel of whatever open screen hosts the addon panel.
 */
package x.haider.prismpanel;

import java.nio.file.Path;
import java.util.Objects;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import x.haider.prismpanel.dev.LeftAlignmentSmokeTest;
import x.haider.prismpanel.ui.AddonPanelHost;
import x.haider.prismpanel.ui.SystemInfoPanel;

public final class PrismPanelClient {
    public static final String MOD_ID = "prismpanel";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Default version reported until initialize supplies one; initialize also falls back to this
     * when it is given null.
     */
    private static String version = "0.0.1";
    private static Path configDir = Path.of("config");
    private static boolean initialized;

    private PrismPanelClient() {}

    /**
     * Synchronized so two racing callers cannot both pass the initialized check and log twice.
     */
    public static synchronized void initialize(
            String detectedVersion,
            Path detectedConfigDir,
            Predicate<String> isModLoaded
    ) {
        version = Objects.requireNonNullElse(detectedVersion, "0.0.1");
        configDir = Objects.requireNonNull(detectedConfigDir, "detectedConfigDir");
        // Version and config directory are replaced on every call, but logging happens only on the
        // first call.
        if (initialized) return;
        initialized = true;

        LOGGER.info("PrismPanel {}: shared Sodium 0.8.x compatibility layer initialized", version);
        if (isModLoaded.test("reeses-sodium-options")) {
            LOGGER.info(
                    "Reese's Sodium Options is installed; PrismPanel keeps the settings menu. "
                            + "Reese's configuration options remain available."
            );
        }
    }

    public static String version() {
        return version;
    }

    public static Path configDir() {
        return configDir;
    }

    public static void tick(Minecraft client) {
        // The system property is read on every tick, so setting it later in the session takes
        // effect.
        if (Boolean.getBoolean("prismpanel.smokeTest")) {
            LeftAlignmentSmokeTest.tick(client);
        }
        // Only screens carrying the host interface have an addon panel; every other screen is
        // skipped.
        if (client.gui.screen() instanceof AddonPanelHost host) {
            SystemInfoPanel panel = host.prismpanel$addonPanel().systemInfo();
            // The controller may not have created a system-info panel yet, so null means there is
            // nothing to tick.
            if (panel != null) panel.tick();
        }
    }
}
