/*
 * Restyles Sodium's scrollable option tooltip. Content generation wraps text narrower, drops the
 * impact lines and adds height for a title row plus bottom padding. Render is replaced with a card
 * that eases in and reveals text through TypewriterTimeline. The hover hooks restore the last area
 * Sodium set, let an addon panel host adjust it, and restart the animation clock only when a
 * different element is hovered. Render relies on the cached title and per-line character counts
 * that prepareText rebuilds, keyed by width and line count.
 */
package x.haider.prismpanel.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import java.util.Collection;
import java.util.List;

import net.caffeinemc.mods.sodium.api.config.option.OptionImpact;
import net.caffeinemc.mods.sodium.client.gui.options.control.ControlElement;
import net.caffeinemc.mods.sodium.client.gui.widgets.ScrollableTooltip;
import net.caffeinemc.mods.sodium.client.gui.widgets.ScrollbarWidget;
import net.caffeinemc.mods.sodium.client.util.Dim2i;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.TextColor;
import net.minecraft.util.FormattedCharSequence;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import x.haider.prismpanel.animation.TypewriterTimeline;
import x.haider.prismpanel.ui.AddonPanelHost;
import x.haider.prismpanel.ui.SidebarFrame;

@Mixin(value = ScrollableTooltip.class, remap = false)
public abstract class SodiumTooltipStyleMixin {
    /**
     * Header height sets the title row, the divider line, the header highlight and the badge
     * height, all measured from the card's animated top.
     */
    private static final int HEADER_HEIGHT = 25;
    private static final int SIDE_PADDING = 12;
    private static final int BOTTOM_PADDING = 8;
    /**
     * The surface entrance lasts 125 ms; the text reveal timing belongs to TypewriterTimeline.
     */
    private static final long SURFACE_ENTRANCE_NANOS = 125_000_000L;
    private static final float SURFACE_OPACITY = 0.86F;

    @Shadow @Final private Font font;
    @Shadow private ControlElement hoveredElement;
    @Shadow private ScrollbarWidget scrollbar;
    @Shadow @Final private List<FormattedCharSequence> content;
    @Shadow private Dim2i visibleDim;
    @Shadow private Dim2i tooltipArea;

    /**
     * This holds the area exactly as Sodium last set it, so each hover starts from the unadjusted
     * area rather than one a host already changed.
     */
    @Unique private Dim2i prismpanel$nativeTooltipArea;
    @Unique private ControlElement prismpanel$animatedElement;
    @Unique private long prismpanel$animationStarted;
    @Unique private FormattedCharSequence prismpanel$title = FormattedCharSequence.EMPTY;
    @Unique private int prismpanel$titleCharacters;
    @Unique private int[] prismpanel$lineCharacters = new int[0];
    /**
     * The value -1 matches no real width, so the next render rebuilds the title and line counts.
     */
    @Unique private int prismpanel$cachedWidth = -1;

    @Inject(method = "setTooltipArea", at = @At("TAIL"), remap = false)
    private void prismpanel$rememberNativeArea(Dim2i area, CallbackInfo callback) {
        prismpanel$nativeTooltipArea = area;
    }

    @Inject(method = "onControlHover", at = @At("HEAD"), remap = false)
    private void prismpanel$restartForEachOption(ControlElement element, int mouseX, int mouseY, CallbackInfo callback) {
        if (prismpanel$nativeTooltipArea != null) {
            // Resetting before the host adjusts the area keeps adjustments from compounding over
            // repeated hovers. A null element falls back to the element hovered before this call.
            tooltipArea = prismpanel$nativeTooltipArea;
            if (Minecraft.getInstance().gui.screen() instanceof AddonPanelHost host) {
                tooltipArea = host.prismpanel$addonPanel().tooltipAreaFor(element == null ? hoveredElement : element, tooltipArea);
            }
        }

        // Hovering the same element again keeps its start time. A new element restarts the clock
        // and invalidates the text cache, and a null element changes nothing here.
        if (element != null && element != prismpanel$animatedElement) {
            prismpanel$animatedElement = element;
            prismpanel$animationStarted = System.nanoTime();
            prismpanel$cachedWidth = -1;
        }
    }

    @Inject(method = "onControlHover", at = @At("TAIL"), remap = false)
    private void prismpanel$clearFinishedTarget(ControlElement element, int mouseX, int mouseY,
            CallbackInfo callback) {
        // Once the native handler leaves nothing hovered, the element is forgotten, so hovering
        // the same option again replays the animation.
        if (hoveredElement == null) prismpanel$animatedElement = null;
    }

    /**
     * Narrows the word-wrapping width so the text keeps extra horizontal room inside the card.
     */
    @ModifyArg(
            method = "generateTooltipContent",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/Font;split(Lnet/minecraft/network/chat/FormattedText;I)Ljava/util/List;",
                    remap = true
            ),
            index = 1,
            remap = false
    )
    private int prismpanel$increaseHorizontalBreathingRoom(int nativeTextWidth) {
        // The wrap width shrinks by 16 with a floor of 20: 200 becomes 184, and 30 becomes 20.
        return Math.max(20, nativeTextWidth - 16);
    }

    /**
     * Skips adding the performance impact lines; the impact is shown as a badge in the title row instead.
     */
    @Redirect(
            method = "generateTooltipContent",
            at = @At(value = "INVOKE", target = "Ljava/util/List;addAll(Ljava/util/Collection;)Z", ordinal = 1),
            remap = false
    )
    private boolean prismpanel$omitDuplicatedPerformanceImpact(List<FormattedCharSequence> target,
            Collection<? extends FormattedCharSequence> impactLines) {
        // The second addAll in generateTooltipContent is never performed, so those lines do not
        // reach the content list.
        return false;
    }

    @ModifyReturnValue(method = "generateTooltipContent", at = @At("RETURN"), remap = false)
    private int prismpanel$reserveTitleArea(int nativeHeight) {
        // Adds 25 + 8 = 33 pixels, for example 60 to 93, matching the offsets render uses for the
        // title row and the first content line.
        return nativeHeight + HEADER_HEIGHT + BOTTOM_PADDING;
    }

    /**
     * Replaces Sodium's tooltip rendering with a rounded surface that slides in and reveals its text progressively.
     */
    @Inject(method = "render", at = @At("HEAD"), cancellable = true, remap = false)
    private void prismpanel$renderRefinedTooltip(GuiGraphicsExtractor graphics, CallbackInfo callback) {
        // The native render is cancelled even when there is nothing to draw, so Sodium's own
        // tooltip never appears.
        if (hoveredElement == null || visibleDim == null) {
            callback.cancel();
            return;
        }

        graphics.nextStratum();
        int x = visibleDim.x();
        int y = visibleDim.y();
        int width = visibleDim.width();
        int height = visibleDim.height();
        // Elapsed time is clamped at zero, and raw reaches 1 at 125 ms. At 62.5 ms, raw 0.5 eases
        // to 0.875, the card sits round(0.125 × 5) = 1 pixel low, and opacity is 0.875 × 0.86.
        long elapsed = Math.max(0, System.nanoTime() - prismpanel$animationStarted);
        float raw = Math.clamp(elapsed / (float) SURFACE_ENTRANCE_NANOS, 0.0F, 1.0F);
        float surfaceProgress = easeOut(raw);
        int animatedY = y + Math.round((1.0F - surfaceProgress) * 5.0F);
        SidebarFrame.drawTooltip(graphics, x, animatedY, width, height, surfaceProgress * SURFACE_OPACITY);
        SidebarFrame.drawHighlight(graphics, x + 4, animatedY + 4, width - 8, HEADER_HEIGHT - 5,
                surfaceProgress * 0.09F);

        // The counts must be current before the reveal, because TypewriterTimeline sizes its
        // result from them.
        prismpanel$prepareText(width);
        // reveal[0] is the title's visible character count and reveal[i + 1] is content line i's
        // count.
        int[] reveal = TypewriterTimeline.reveal(elapsed, prismpanel$titleCharacters, prismpanel$lineCharacters);
        // The scissor clips scrolled lines to the animated card. Disabling it in finally keeps
        // enable and disable paired.
        graphics.enableScissor(x, animatedY, visibleDim.getLimitX(), animatedY + height);
        try {
            if (reveal[0] > 0) {
                graphics.text(font, prefix(prismpanel$title, reveal[0]), x + SIDE_PADDING, animatedY + 8, 0xFFF5F7FA);
                prismpanel$drawImpactBadge(graphics, x, animatedY, width, surfaceProgress);
            }
            graphics.fill(x + SIDE_PADDING, animatedY + HEADER_HEIGHT, visibleDim.getLimitX() - SIDE_PADDING,
                    animatedY + HEADER_HEIGHT + 1, withAlpha(0x26FFFFFF, surfaceProgress));

            int scroll = scrollbar == null ? 0 : scrollbar.getScrollAmount();
            // Lines start below the header plus padding, shifted up by the scroll amount. Each
            // line advances even before it is revealed, so text never shifts as characters appear.
            int lineY = animatedY + HEADER_HEIGHT + BOTTOM_PADDING - scroll;
            int lineHeight = font.lineHeight + 2;
            for (int index = 0; index < content.size(); index++) {
                int visibleCharacters = reveal[index + 1];
                if (visibleCharacters > 0) {
                    graphics.text(font, prefix(content.get(index), visibleCharacters), x + SIDE_PADDING, lineY, 0xFFE0E0E0);
                }
                lineY += lineHeight;
            }
        } finally {
            graphics.disableScissor();
        }
        callback.cancel();
    }

    @Unique
    private void prismpanel$prepareText(int width) {
        // Rebuilding happens only when the width or the number of content lines changes. A new
        // hovered element also forces it, through the cached-width reset.
        if (prismpanel$cachedWidth == width && prismpanel$lineCharacters.length == content.size()) return;

        boolean hasImpact = hoveredElement.getOption().getImpact() != null;
        // The title is split to the card width minus side padding and a badge reservation: label
        // width plus 12 of inner padding, plus a 7-pixel gap. Only the first wrapped line is kept,
        // so a long name is cut to one line.
        int badgeWidth = hasImpact ? font.width(prismpanel$impactLabel()) + 12 : 0;
        int badgeReservation = hasImpact ? badgeWidth + 7 : 0;
        List<FormattedCharSequence> titleLines = font.split(hoveredElement.getOption().getName(),
                Math.max(1, width - SIDE_PADDING * 2 - badgeReservation));
        // An empty split leaves an empty title with zero characters, and the title row then stays
        // blank.
        prismpanel$title = titleLines.isEmpty() ? FormattedCharSequence.EMPTY : titleLines.getFirst();
        prismpanel$titleCharacters = countCharacters(prismpanel$title);

        prismpanel$lineCharacters = new int[content.size()];
        for (int index = 0; index < content.size(); index++) {
            prismpanel$lineCharacters[index] = countCharacters(content.get(index));
        }
        prismpanel$cachedWidth = width;
    }

    @Unique
    private void prismpanel$drawImpactBadge(GuiGraphicsExtractor graphics, int x, int y, int width, float opacity) {
        if (hoveredElement.getOption().getImpact() == null) return;

        String label = prismpanel$impactLabel();
        int badgeWidth = font.width(label) + 12;
        // The badge is right-aligned SIDE_PADDING from the card's right edge and sits 5 pixels
        // below its top, with a height of 25 − 10 = 15.
        int badgeX = x + width - SIDE_PADDING - badgeWidth;
        int badgeY = y + 5;
        int color = prismpanel$impactColor();
        SidebarFrame.drawHighlight(graphics, badgeX, badgeY, badgeWidth, HEADER_HEIGHT - 10, opacity * 0.20F);
        String prefix = "PI  ";
        int textX = badgeX + 6;
        // The prefix and level are drawn separately so only the level takes the impact colour.
        // Their widths add up to the impactLabel width used to size the badge.
        graphics.text(font, prefix, textX, badgeY + 3, withAlpha(0xFFD8DDE5, opacity));
        graphics.text(font, prismpanel$impactLevel(), textX + font.width(prefix), badgeY + 3,
                withAlpha(color, opacity));
    }

    @Unique
    private String prismpanel$impactLabel() {
        String level = prismpanel$impactLevel();
        return level.isEmpty() ? "" : "PI  " + level;
    }

    @Unique
    private String prismpanel$impactLevel() {
        OptionImpact impact = hoveredElement.getOption().getImpact();
        return impact == null ? "" : impact.getName().getString();
    }

    @Unique
    private int prismpanel$impactColor() {
        OptionImpact impact = hoveredElement.getOption().getImpact();
        TextColor color = impact == null ? null : impact.getName().getStyle().getColor();
        // The style colour's RGB is forced fully opaque; an impact without a colour uses the
        // fallback value.
        return color == null ? 0xFFF3F3F3 : (0xFF000000 | color.getValue());
    }

    @Unique
    private static int countCharacters(FormattedCharSequence sequence) {
        // A one-element array lets the lambda increment the count. The count is of code points
        // visited, which is the same unit prefix limits.
        int[] count = {0};
        sequence.accept((index, style, codePoint) -> {
            count[0]++;
            return true;
        });
        return count[0];
    }

    @Unique
    private static FormattedCharSequence prefix(FormattedCharSequence sequence, int limit) {
        if (limit <= 0) return FormattedCharSequence.EMPTY;
        // The wrapper is lazy and stops the walk once limit code points have been passed on,
        // keeping each character's style. A limit of zero or less yields the empty sequence.
        return sink -> {
            int[] emitted = {0};
            return sequence.accept((index, style, codePoint) -> {
                if (emitted[0] >= limit) return false;
                emitted[0]++;
                return sink.accept(index, style, codePoint);
            });
        };
    }

    @Unique
    private static int withAlpha(int color, float opacity) {
        // Only the alpha byte is scaled and the RGB is left as is: 0x26 (38) at opacity 0.5 gives
        // 19.
        int alpha = Math.clamp(Math.round(((color >>> 24) & 0xFF) * opacity), 0, 255);
        return (color & 0xFFFFFF) | (alpha << 24);
    }

    @Unique
    private static float easeOut(float value) {
        float inverse = 1.0F - value;
        // A cubic ease-out, 1 − (1 − v)³, gives 0 → 0, 0.5 → 0.875 and 1 → 1.
        return 1.0F - inverse * inverse * inverse;
    }
}
