// Stand-in for Sodium's config API: how strongly an option affects performance.
package net.caffeinemc.mods.sodium.api.config.option;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

public enum OptionImpact {
    LOW(ChatFormatting.GREEN),
    MEDIUM(ChatFormatting.YELLOW),
    HIGH(ChatFormatting.GOLD),
    VARIES(ChatFormatting.RED);

    private final ChatFormatting color;

    OptionImpact(ChatFormatting color) {
        this.color = color;
    }

    /** A fresh translated label, coloured for this level. */
    public Component getName() {
        return Component.translatable("sodium.option_impact." + name().toLowerCase(Locale.ROOT)).withStyle(color);
    }
}
