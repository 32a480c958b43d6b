/*
 * Lets code replace the dimensions object of any Sodium widget. @Mutable strips the field's final
 * modifier so the generated setter can write to it after construction.
 */
package x.haider.prismpanel.mixin;

import net.caffeinemc.mods.sodium.client.gui.widgets.AbstractWidget;
import net.caffeinemc.mods.sodium.client.util.Dim2i;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = AbstractWidget.class, remap = false)
public interface SodiumAbstractWidgetDimensionsAccessor {
    @Mutable
    @Accessor("dim")
    void prismpanel$setDimensions(Dim2i dim);
}
