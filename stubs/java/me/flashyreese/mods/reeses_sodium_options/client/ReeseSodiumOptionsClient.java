// Stand-in for Reese's Sodium Options: its client entrypoint, which shows its own screen in place of Sodium's while its config is enabled.
package me.flashyreese.mods.reeses_sodium_options.client;

import me.flashyreese.mods.reeses_sodium_options.client.config.ReeseSodiumOptionsConfig;
import me.flashyreese.mods.reeses_sodium_options.client.gui.ReeseVideoOptionsScreen;
import net.caffeinemc.mods.sodium.client.gui.VideoSettingsScreen;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public final class ReeseSodiumOptionsClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.gui.screen() instanceof VideoSettingsScreen
                    && ReeseSodiumOptionsConfig.getInstance().getData().isEnabled()) {
                client.gui.setScreen(new ReeseVideoOptionsScreen());
            }
        });
    }
}
