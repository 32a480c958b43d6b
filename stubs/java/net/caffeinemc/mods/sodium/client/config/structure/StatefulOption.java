// Stand-in for Sodium: an option holding a pending value in front of a load/save binding.
package net.caffeinemc.mods.sodium.client.config.structure;

import java.util.Objects;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.caffeinemc.mods.sodium.api.config.option.OptionImpact;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public abstract class StatefulOption<V> extends Option {
    private final Supplier<V> load;
    private final Consumer<V> save;
    private V pending;

    protected StatefulOption(Identifier id, Component name, Component tooltip, OptionImpact impact,
            BooleanSupplier enabledCondition, Supplier<V> load, Consumer<V> save) {
        super(id, name, tooltip, impact, enabledCondition);
        this.load = Objects.requireNonNull(load, "load");
        this.save = Objects.requireNonNull(save, "save");
        this.pending = load.get();
    }

    /**
     * Hook for subclasses to bring a value into the allowed set; the default accepts it as is.
     * Not called from this constructor: a subclass that validates calls {@link #resetFromBinding()} at the end of its own.
     */
    protected V validate(V value) {
        return value;
    }

    /** The pending (not yet applied) value. */
    public V getValidatedValue() {
        return pending;
    }

    public void modifyValue(V value) {
        this.pending = validate(Objects.requireNonNull(value, "value"));
    }

    @Override
    public boolean hasChanged() {
        return !Objects.equals(pending, load.get());
    }

    @Override
    public void resetFromBinding() {
        this.pending = validate(load.get());
    }

    @Override
    public void applyChanges() {
        if (hasChanged()) {
            save.accept(pending);
        }
    }
}
