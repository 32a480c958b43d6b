/*
 * Generates a getter for the private scrollbar field of Sodium's scrollable controls, so other
 * code can read the scrollbar widget.
 */
package x.haider.prismpanel.mixin;

import net.caffeinemc.mods.sodium.client.gui.options.control.AbstractScrollable;
import net.caffeinemc.mods.sodium.client.gui.widgets.ScrollbarWidget;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = AbstractScrollable.class, remap = false)
public interface SodiumScrollAccessor {
	@Accessor("scrollbar")
	ScrollbarWidget prismpanel$scrollbar();
}
