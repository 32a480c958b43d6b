// Stand-in for Sodium: an on/off option.
package net.caffeinemc.mods.sodium.client.config.structure;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.caffeinemc.mods.sodium.api.config.option.OptionImpact;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class BooleanOption extends StatefulOption<Boolean> {
    public BooleanOption(Identifier id, Component name, Component tooltip, OptionImpact impact,
            BooleanSupplier enabledCondition, Supplier<Boolean> load, Consumer<Boolean> save) {
        super(id, name, tooltip, impact, enabledCondition, load, save);
    }
}
