// Stand-in for Sodium's config API: what an add-on registers under the entrypoint "sodium:config_api_user".
package net.caffeinemc.mods.sodium.api.config;

import java.util.List;

import net.caffeinemc.mods.sodium.client.config.structure.Page;

public interface ConfigEntryPoint {
    /** Called once when Sodium builds its config; the pages shown under this add-on, in order. */
    List<Page> createPages();
}
