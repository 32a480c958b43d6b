/*
 * Fabric client entry point that connects the loader-neutral client class to Fabric. It reads this
 * mod's version from its own metadata and gets the config directory and a mod-presence check from
 * the loader. It passes these to initialize, registers the tick hook, and registers the smoke test
 * only when its system property is set at startup.
 */
package x.haider.prismpanel.fabric;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.metadata.ModMetadata;

import x.haider.prismpanel.PrismPanelClient;
import x.haider.prismpanel.dev.LeftAlignmentSmokeTest;

public final class PrismPanelFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        FabricLoader loader = FabricLoader.getInstance();
        // orElseThrow aborts client initialization if the loader cannot find the container under
        // this mod id.
        ModContainer container = loader.getModContainer("prismpanel").orElseThrow();
        ModMetadata metadata = container.getMetadata();

        PrismPanelClient.initialize(
                metadata.getVersion().getFriendlyString(),
                loader.getConfigDir(),
                loader::isModLoaded
        );
        // Registering at END_CLIENT_TICK means the panel ticks after the rest of the client's tick
        // work.
        ClientTickEvents.END_CLIENT_TICK.register(PrismPanelClient::tick);

        if (Boolean.getBoolean("prismpanel.smokeTest")) {
            LeftAlignmentSmokeTest.register();
        }
    }
}
