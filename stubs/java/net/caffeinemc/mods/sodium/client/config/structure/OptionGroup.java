// Stand-in for Sodium: a block of options on a page, with an optional heading.
package net.caffeinemc.mods.sodium.client.config.structure;

import java.util.List;

import net.minecraft.network.chat.Component;

/** {@code name} may be null (an untitled group). */
public record OptionGroup(Component name, List<Option> options) {
    public OptionGroup {
        options = List.copyOf(options);
    }
}
