/*
 * Checks that, with Reese's Sodium Options on the class path and its own setting turned on,
 * opening Sodium's video settings keeps Sodium's screen instead of being replaced by Reese's, and
 * that the compatibility marker is logged exactly once over three ticks. It shares the booted
 * client from TestClient, so it first checks the boot log for the line reporting the add-on as
 * installed.
 */
package x.haider.prismpanel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import me.flashyreese.mods.reeses_sodium_options.client.config.ReeseSodiumOptionsConfig;
import net.caffeinemc.mods.sodium.client.gui.VideoSettingsScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import org.junit.jupiter.api.Test;

/** Job 10; runs in the "reeses" surefire execution, which puts stubs/reeses on the class path. */
class ReeseCompatibilityTest {
    @Test
    void reeseScreenDoesNotReplacePrismPanel() {
        // Boolean.getBoolean reads a system property, so outside that execution the assumption
        // skips the test rather than failing it.
        assumeTrue(Boolean.getBoolean("prismpanel.reeses"), "needs the 'reeses' surefire execution");
        Minecraft client = TestClient.client();
        assertTrue(TestClient.bootLog().contains("Reese's Sodium Options is installed"), TestClient.bootLog());

        ReeseSodiumOptionsConfig.ConfigData reese = ReeseSodiumOptionsConfig.getInstance().getData();
        reese.enabled = true;
        Screen sodium = VideoSettingsScreen.createScreen(client.gui.screen());
        client.gui.setScreen(sodium);
        String shownLog = TestClient.captureErr(() -> {
            for (int tick = 0; tick < 3; tick++) client.runTick();
        });
        assertSame(sodium, client.gui.screen(), "Reese's screen must not replace Sodium's");
        // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts the
        // marker; a log holding it once splits into two pieces.
        assertEquals(1, shownLog.split("PRISM_REESE_COMPAT", -1).length - 1, shownLog);

        client.gui.setScreen(new TitleScreen());
        // Away from Sodium's screen the config reports the enabled value it was given.
        assertTrue(reese.isEnabled(), "answers its own setting elsewhere");
        reese.enabled = false;
        assertFalse(reese.isEnabled());
    }
}
