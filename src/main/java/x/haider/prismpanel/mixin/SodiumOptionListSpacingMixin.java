/*
 * Raises the row height Sodium's option list uses to at least 27. The injection runs right after
 * rebuild assigns entryHeight, so the code later in that rebuild reads the adjusted height.
 */
package x.haider.prismpanel.mixin;

import net.caffeinemc.mods.sodium.client.gui.widgets.OptionListWidget;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = OptionListWidget.class, remap = false)
public abstract class SodiumOptionListSpacingMixin {
	@Unique
	private static final int prismpanel$optionRowHeight = 27;

	@Shadow
	private int entryHeight;

	/**
	 * require = 1 makes mixin application fail if rebuild contains no write to entryHeight.
	 */
	@Inject(
		method = "rebuild",
		at = @At(value = "FIELD", target = "Lnet/caffeinemc/mods/sodium/client/gui/widgets/OptionListWidget;entryHeight:I", opcode = Opcodes.PUTFIELD, shift = At.Shift.AFTER),
		remap = false,
		require = 1
	)
	private void prismpanel$comfortableOptionHeight(CallbackInfo ci) {
		// Math.max keeps any native height already above the minimum: for example, 20 becomes 27
		// and 30 stays 30.
		this.entryHeight = Math.max(this.entryHeight, prismpanel$optionRowHeight);
	}
}
