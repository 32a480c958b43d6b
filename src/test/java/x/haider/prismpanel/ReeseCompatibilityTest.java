package x.haider.prismpanel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import me.flashyreese.mods.reeses_sodium_options.client.config.ReeseSodiumOptionsConfig;
import net.caffeinemc.mods.sodium.client.gui.VideoSettingsScreen;
import net.fabricmc.loader.impl.Launcher;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import org.junit.jupiter.api.Test;

/** Job 10; runs in the "reeses" surefire execution, which puts stubs/reeses on the class path. */
class ReeseCompatibilityTest {
    @Test
    void reeseScreenIsDeclinedOnlyWhilePrismPanelIsShown() {
        assumeTrue(Boolean.getBoolean("prismpanel.reeses"), "needs the 'reeses' surefire execution");
        Minecraft[] client = new Minecraft[1];
        String bootLog = stderrOf(() -> client[0] = Launcher.boot(Path.of("target", "reeses-run")));
        assertTrue(bootLog.contains("Reese's Sodium Options is installed"), bootLog);

        ReeseSodiumOptionsConfig.ConfigData reese = ReeseSodiumOptionsConfig.getInstance().getData();
        reese.enabled = true;
        client[0].gui.setScreen(VideoSettingsScreen.createScreen(client[0].gui.screen()));
        String shownLog = stderrOf(() -> {
            assertFalse(reese.isEnabled(), "declined while Sodium's screen is shown");
            assertFalse(reese.isEnabled(), "declined again");
        });
        assertEquals(1, shownLog.split("PRISM_REESE_COMPAT", -1).length - 1, shownLog);

        client[0].gui.setScreen(new TitleScreen());
        assertTrue(reese.isEnabled(), "answers its own setting elsewhere");
        reese.enabled = false;
        assertFalse(reese.isEnabled());
    }

    /** slf4j-simple writes to the System.err of the moment, so swapping it captures the log lines. */
    private static String stderrOf(Runnable action) {
        PrintStream original = System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setErr(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.setErr(original);
        }
        String text = buffer.toString(StandardCharsets.UTF_8);
        original.print(text);
        return text;
    }
}
