// Stand-in for Sodium: everything one mod (Sodium itself or an add-on) contributes to the options screen.
package net.caffeinemc.mods.sodium.client.config.structure;

import java.util.List;
import java.util.Objects;

import net.caffeinemc.mods.sodium.client.gui.ColorTheme;
import net.minecraft.resources.Identifier;

/** {@code icon} may be null (no icon). */
public record ModOptions(String configId, String name, String version, ColorTheme theme, Identifier icon,
        boolean iconMonochrome, List<Page> pages) {
    public ModOptions {
        Objects.requireNonNull(configId, "configId");
        Objects.requireNonNull(name, "name");
        Objects.requireNonNull(version, "version");
        Objects.requireNonNull(theme, "theme");
        pages = List.copyOf(pages);
    }
}
