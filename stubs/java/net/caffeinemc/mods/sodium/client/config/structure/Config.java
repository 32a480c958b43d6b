// Stand-in for Sodium: the options of every registered mod, looked up and applied together.
package net.caffeinemc.mods.sodium.client.config.structure;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class Config {
    private final List<ModOptions> modOptions;
    private final Map<Identifier, Option> byId = new LinkedHashMap<>();

    /** Mods in display order; option ids must be unique across all of them. */
    public Config(List<ModOptions> modOptions) {
        this.modOptions = List.copyOf(modOptions);
        for (ModOptions mod : this.modOptions) {
            for (Page page : mod.pages()) {
                for (OptionGroup group : page.groups()) {
                    for (Option option : group.options()) {
                        if (byId.putIfAbsent(option.getId(), option) != null) {
                            throw new IllegalStateException("Option id " + option.getId() + " registered twice (again by " + mod.configId() + ")");
                        }
                    }
                }
            }
        }
    }

    /** Sodium first, then the add-ons; unmodifiable. */
    public List<ModOptions> getModOptions() {
        return modOptions;
    }

    /** The option with that id, or null. */
    public Option getOption(Identifier id) {
        return byId.get(id);
    }

    /** Undo: every pending value goes back to what its binding holds. */
    public void resetAllOptionsFromBindings() {
        options().forEach(Option::resetFromBinding);
    }

    /** Apply: every changed pending value is written to its binding. */
    public void applyAllOptions() {
        // Here this only calls each binding, whereas Sodium also saves the options and triggers
        // the reloads they need.
        options().forEach(Option::applyChanges);
    }

    public boolean hasPendingChanges() {
        return options().stream().anyMatch(Option::hasChanged);
    }

    private Collection<Option> options() {
        return byId.values();
    }
}
