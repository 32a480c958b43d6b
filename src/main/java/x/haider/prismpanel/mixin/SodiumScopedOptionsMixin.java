/*
 * Lets callers restrict a Sodium option list either to one mod's options or to every mod except
 * that one. prismpanel$scope stores a config id and a mode. The all-pages rendering and the
 * search-results rendering then both pass their items through the same accept test. With no config
 * id set, both paths return the original list unchanged.
 */
package x.haider.prismpanel.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import java.util.List;

import net.caffeinemc.mods.sodium.client.config.structure.ModOptions;
import net.caffeinemc.mods.sodium.client.config.structure.Option;
import net.caffeinemc.mods.sodium.client.gui.widgets.OptionListWidget;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

import x.haider.prismpanel.ui.ScopedOptionList;

@Mixin(value = OptionListWidget.class, remap = false)
public abstract class SodiumScopedOptionsMixin implements ScopedOptionList {
	@Unique
	private String prismpanel$configId;

	@Unique
	private boolean prismpanel$includeOnly;

	@Shadow
	private List<Option.OptionNameSource> filteredOptions;

	@Override
	public void prismpanel$scope(String configId, boolean includeOnly) {
		this.prismpanel$configId = configId;
		this.prismpanel$includeOnly = includeOnly;
	}

	/**
	 * Returns the shadowed filteredOptions list as the widget holds it, without the scope filter
	 * applied.
	 */
	@Override
	public List<Option.OptionNameSource> prismpanel$rawFilter() {
		return this.filteredOptions;
	}

	@Unique
	private boolean prismpanel$accept(ModOptions mod) {
		// Compares the id match against the mode: includeOnly true keeps only the matching mod,
		// and false keeps all others. For example, with scope A and includeOnly false, mod A gives
		// true == false and is rejected, while mod B gives false == false and is kept.
		return this.prismpanel$configId == null || this.prismpanel$configId.equals(mod.configId()) == this.prismpanel$includeOnly;
	}

	@ModifyExpressionValue(
		method = "renderAllPages",
		at = @At(value = "INVOKE", target = "Lnet/caffeinemc/mods/sodium/client/config/structure/Config;getModOptions()Ljava/util/List;"),
		remap = false
	)
	private List<ModOptions> prismpanel$partitionMods(List<ModOptions> original) {
		// Stream.toList returns an unmodifiable list, so render code must not try to mutate the
		// filtered result.
		return this.prismpanel$configId == null ? original : original.stream().filter(this::prismpanel$accept).toList();
	}

	@ModifyExpressionValue(
		method = "renderFilteredOptions",
		at = @At(value = "FIELD", target = "Lnet/caffeinemc/mods/sodium/client/gui/widgets/OptionListWidget;filteredOptions:Ljava/util/List;"),
		remap = false
	)
	private List<Option.OptionNameSource> prismpanel$partitionSearch(List<Option.OptionNameSource> original) {
		// Search results are filtered per item by the mod that owns each option, so partial
		// matches from an excluded mod drop out too.
		return this.prismpanel$configId == null ? original : original.stream().filter(item -> this.prismpanel$accept(item.getModOptions())).toList();
	}
}
