// Stand-in for Sodium: the "buy us a coffee" button and its dismiss button at the top right of the settings.
package net.caffeinemc.mods.sodium.client.gui.widgets;

import net.caffeinemc.mods.sodium.client.SodiumClientMod;
import net.caffeinemc.mods.sodium.client.gui.VideoSettingsScreen;
import net.caffeinemc.mods.sodium.client.util.Dim2i;
import net.minecraft.network.chat.Component;

public class DonationButtonWidget {
    /** The width of both buttons with the gap that keeps them from the search bar. */
    public static final int SPACE = 133;
    private static final String DONATION_PAGE = "https://caffeinemc.net/donate";

    private final FlatButtonWidget donateButtonText;
    private final FlatButtonWidget hideDonateButton;
    private boolean displayed;

    public DonationButtonWidget(VideoSettingsScreen screen, Dim2i area) {
        int right = area.getLimitX();
        this.donateButtonText = new FlatButtonWidget(new Dim2i(right - 123, area.y(), 100, 20),
                Component.translatable("sodium.options.buttons.donate"),
                () -> System.out.println("Open " + DONATION_PAGE), true, false);
        this.hideDonateButton = new FlatButtonWidget(new Dim2i(right - 20, area.y(), 20, 20), Component.literal("x"), () -> {
            SodiumClientMod.options().notifications.hasClearedDonationButton = true;
            updateDisplay(screen, false);
        }, true, false);
    }

    public boolean isDisplayed() {
        return displayed;
    }

    public void updateDisplay(VideoSettingsScreen screen, boolean display) {
        screen.removeWidget(donateButtonText);
        screen.removeWidget(hideDonateButton);
        displayed = display;
        if (display) {
            screen.addRenderableWidget(donateButtonText);
            screen.addRenderableWidget(hideDonateButton);
        }
    }
}
