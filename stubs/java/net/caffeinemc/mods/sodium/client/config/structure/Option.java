// Stand-in for Sodium: one entry of the options model, shown as a row in the video settings screen.
package net.caffeinemc.mods.sodium.client.config.structure;

import java.util.Objects;
import java.util.function.BooleanSupplier;

import net.caffeinemc.mods.sodium.api.config.option.OptionImpact;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public abstract class Option {
    private final Identifier id;
    private final Component name;
    private final Component tooltip;
    private final OptionImpact impact;
    private final BooleanSupplier enabledCondition;

    /** {@code impact} and {@code enabledCondition} may be null (no impact shown; always enabled). */
    protected Option(Identifier id, Component name, Component tooltip, OptionImpact impact, BooleanSupplier enabledCondition) {
        this.id = Objects.requireNonNull(id, "id");
        this.name = Objects.requireNonNull(name, "name");
        this.tooltip = Objects.requireNonNull(tooltip, "tooltip");
        this.impact = impact;
        this.enabledCondition = enabledCondition;
    }

    public Identifier getId() {
        return id;
    }

    public Component getName() {
        return name;
    }

    public Component getTooltip() {
        return tooltip;
    }

    public OptionImpact getImpact() {
        return impact;
    }

    public boolean isEnabled() {
        return enabledCondition == null || enabledCondition.getAsBoolean();
    }

    /** Whether the pending value differs from what the binding currently holds. */
    public abstract boolean hasChanged();

    /** Drops the pending value and reloads it from the binding. */
    public abstract void resetFromBinding();

    /** Writes a changed pending value to the binding. */
    public abstract void applyChanges();

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + id + "]";
    }

    /** One search-index entry: an option together with the page and mod that hold it. */
    public static final class OptionNameSource {
        private final Option option;
        private final Page page;
        private final ModOptions modOptions;

        public OptionNameSource(Option option, Page page, ModOptions modOptions) {
            this.option = Objects.requireNonNull(option, "option");
            this.page = Objects.requireNonNull(page, "page");
            this.modOptions = Objects.requireNonNull(modOptions, "modOptions");
        }

        public Option getOption() {
            return option;
        }

        public Page getPage() {
            return page;
        }

        public ModOptions getModOptions() {
            return modOptions;
        }
    }
}
