/*
 * Reads the undoButton, applyButton and closeButton fields of Sodium's video settings screen by
 * reflection into one record, storing the last one as done.
 */
package x.haider.prismpanel.ui;

import java.lang.reflect.Field;

import net.caffeinemc.mods.sodium.client.gui.VideoSettingsScreen;
import net.caffeinemc.mods.sodium.client.gui.widgets.FlatButtonWidget;

/** Resolves the owned action buttons and fails loudly if Sodium's screen layout changes. */
public record SodiumActionButtons(
        FlatButtonWidget undo,
        FlatButtonWidget apply,
        FlatButtonWidget done) {

    public static SodiumActionButtons resolve(VideoSettingsScreen screen) {
        return new SodiumActionButtons(
                read(screen, "undoButton"),
                read(screen, "applyButton"),
                read(screen, "closeButton"));
    }

    private static FlatButtonWidget read(VideoSettingsScreen screen, String name) {
        try {
            Field field = VideoSettingsScreen.class.getDeclaredField(name);
            // getDeclaredField finds the field regardless of access, and setAccessible lets
            // field.get read it when it isn't public.
            field.setAccessible(true);
            return (FlatButtonWidget) field.get(screen);
        } catch (ReflectiveOperationException exception) {
            // A missing field or refused access becomes an IllegalStateException naming the field,
            // with the cause attached.
            throw new IllegalStateException("Unsupported Sodium action-button layout: " + name, exception);
        }
    }
}
