// Stand-in for Sodium: a whole-number option with a stepped range, shown as a slider.
package net.caffeinemc.mods.sodium.client.config.structure;

import java.util.Objects;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.IntFunction;
import java.util.function.Supplier;

import net.caffeinemc.mods.sodium.api.config.option.OptionImpact;
import net.caffeinemc.mods.sodium.api.config.option.SteppedValidator;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class IntegerOption extends StatefulOption<Integer> {
    private final SteppedValidator validator;
    private final IntFunction<Component> formatter;

    /** {@code formatter} may be null, which shows the plain number. */
    public IntegerOption(Identifier id, Component name, Component tooltip, OptionImpact impact,
            BooleanSupplier enabledCondition, SteppedValidator validator, IntFunction<Component> formatter,
            Supplier<Integer> load, Consumer<Integer> save) {
        super(id, name, tooltip, impact, enabledCondition, load, save);
        this.validator = Objects.requireNonNull(validator, "validator");
        this.formatter = formatter;
        resetFromBinding();
    }

    @Override
    protected Integer validate(Integer value) {
        return validator.clamp(value);
    }

    public SteppedValidator getSteppedValidator() {
        return validator;
    }

    public Component formatValue(int value) {
        return formatter == null ? Component.literal(Integer.toString(value)) : formatter.apply(value);
    }
}
