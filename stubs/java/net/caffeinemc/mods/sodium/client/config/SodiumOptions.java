// Stand-in for Sodium: the in-memory values behind Sodium's own options (never written to disk here).
package net.caffeinemc.mods.sodium.client.config;

/**
 * This one object holds values such as render distance, GUI scale, vsync and fullscreen, which
 * Sodium leaves in Minecraft's own options.
 */
public final class SodiumOptions {
    // General
    public int guiScale = 0;
    public boolean fullscreen = false;
    public boolean vsync = true;
    public int maxFramerate = 120;
    public boolean viewBobbing = true;
    public boolean showAutosaveIndicator = true;

    // Quality
    public int renderDistance = 12;
    public int simulationDistance = 12;
    public int biomeBlendRadius = 2;
    public boolean clouds = true;
    public int cloudOpacity = 80;

    // Performance
    public int chunkBuilderThreads = 0;
    public boolean alwaysDeferChunkUpdates = false;
    public boolean useEntityCulling = true;
    public boolean useFogOcclusion = true;
    public boolean animateOnlyVisibleTextures = true;

    // Advanced
    public int cpuRenderAheadLimit = 3;
    public boolean usePersistentMapping = true;
    public boolean useNoErrorContext = true;

    public final NotificationSettings notifications = new NotificationSettings();

    public static final class NotificationSettings {
        public boolean hasClearedDonationButton = false;
    }
}
