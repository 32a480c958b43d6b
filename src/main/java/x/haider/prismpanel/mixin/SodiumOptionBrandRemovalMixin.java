/*
 * Drops Sodium's own mod heading from the option list and removes the vertical space it would
 * take. In renderAllPages and renderFilteredOptions, the first addRenderableChild call is
 * redirected: a mod header with a sodium-namespace icon is not added, and a flag is raised. The
 * second entryHeight read then returns 0 once and clears the flag.
 */
package x.haider.prismpanel.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import net.caffeinemc.mods.sodium.client.gui.widgets.OptionListWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.resources.Identifier;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = OptionListWidget.class, remap = false)
public abstract class SodiumOptionBrandRemovalMixin {
	/**
	 * One-shot flag linking a skipped add to the next entryHeight read; it is reset as soon as
	 * that read consumes it.
	 */
	@Unique private boolean prismpanel$reclaimSkippedHeadingHeight;

	@Redirect(
			method = {"renderAllPages", "renderFilteredOptions"},
			at = @At(
					value = "INVOKE",
					target = "Lnet/caffeinemc/mods/sodium/client/gui/widgets/OptionListWidget;addRenderableChild(Lnet/minecraft/client/gui/components/events/GuiEventListener;)Lnet/minecraft/client/gui/components/events/GuiEventListener;",
					ordinal = 0
			),
			remap = false
	)
	private GuiEventListener prismpanel$conditionallyAddModHeading(OptionListWidget list,
																	GuiEventListener child) {
		if (child instanceof SodiumOptionModHeaderAccessor header) {
			Identifier icon = header.prismpanel$getIcon();
			if (icon != null && "sodium".equals(icon.getNamespace())) {
				prismpanel$reclaimSkippedHeadingHeight = true;
				// Returns the child unchanged so the caller still gets the value
				// addRenderableChild would return.
				return child;
			}
		}
		// Headers with a null icon or another namespace, and all other children, are added
		// normally.
		return ((AbstractParentWidgetInvoker) list).prismpanel$addRenderableChild(child);
	}

	@ModifyExpressionValue(
			method = {"renderAllPages", "renderFilteredOptions"},
			at = @At(
					value = "FIELD",
					target = "Lnet/caffeinemc/mods/sodium/client/gui/widgets/OptionListWidget;entryHeight:I",
					opcode = Opcodes.GETFIELD,
					ordinal = 1
			),
			remap = false
	)
	private int prismpanel$reclaimSodiumHeadingHeight(int originalHeight) {
		if (!prismpanel$reclaimSkippedHeadingHeight) return originalHeight;
		prismpanel$reclaimSkippedHeadingHeight = false;
		return 0;
	}
}
