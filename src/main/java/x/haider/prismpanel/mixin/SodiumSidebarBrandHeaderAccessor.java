/*
 * Mixin applies this interface to Sodium's sidebar header entry widget so callers can read its
 * icon field; remap = false skips name mapping.
 */
package x.haider.prismpanel.mixin;

import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(targets = "net.caffeinemc.mods.sodium.client.gui.widgets.PageListWidget$HeaderEntryWidget", remap = false)
public interface SodiumSidebarBrandHeaderAccessor {
    @Accessor("icon")
    Identifier prismpanel$getIcon();
}
