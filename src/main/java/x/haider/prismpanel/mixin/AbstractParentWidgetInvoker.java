/*
 * Opens Sodium's parent-widget internals so code outside that class can add a child that is both
 * rendered and receives events, and can read both child lists directly. The accessors return the
 * widget's own list fields, so changes to those lists change the widget itself.
 */
package x.haider.prismpanel.mixin;

import java.util.List;

import net.caffeinemc.mods.sodium.client.gui.widgets.AbstractParentWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(value = AbstractParentWidget.class, remap = false)
public interface AbstractParentWidgetInvoker {
    @Invoker("addRenderableChild")
    GuiEventListener prismpanel$addRenderableChild(GuiEventListener widget);

    @Accessor("children")
    List<GuiEventListener> prismpanel$eventChildren();

    @Accessor("renderableChildren")
    List<Renderable> prismpanel$renderableChildren();
}
