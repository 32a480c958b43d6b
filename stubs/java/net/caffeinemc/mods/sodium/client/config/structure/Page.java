// Stand-in for Sodium: one page (sidebar category) of a mod's options.
package net.caffeinemc.mods.sodium.client.config.structure;

import java.util.List;
import java.util.Objects;

import net.minecraft.network.chat.Component;

/** Compared by identity: two pages with equal contents are still different pages. */
public final class Page {
    private final Component name;
    private final List<OptionGroup> groups;

    public Page(Component name, List<OptionGroup> groups) {
        this.name = Objects.requireNonNull(name, "name");
        this.groups = List.copyOf(groups);
    }

    public Component name() {
        return name;
    }

    public List<OptionGroup> groups() {
        return groups;
    }

    @Override
    public String toString() {
        return "Page[" + name.getString() + "]";
    }
}
