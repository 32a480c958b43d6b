/*
 * Opens the Sodium video settings screen at 427 by 240 and clicks its language sidebar button,
 * expecting Minecraft's language selection screen to become active. Pressing escape there must
 * bring back the very same screen object, not a rebuilt one, with its language button still
 * present.
 */
package x.haider.prismpanel.jobs;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static x.haider.prismpanel.TestClient.click;
import static x.haider.prismpanel.TestClient.only;

import net.caffeinemc.mods.sodium.client.gui.VideoSettingsScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.LanguageSelectScreen;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import x.haider.prismpanel.TestClient;
import x.haider.prismpanel.ui.LanguageSidebarButton;

class LanguageJobTest {
    @AfterEach
    void clean() {
        // JUnit calls this after every test in the class, whether the test passed or failed.
        TestClient.reset();
    }

    @Test
    void languageButtonOpensMinecraftsScreenAndReturnsToTheSameSodiumScreen() {
        VideoSettingsScreen screen = TestClient.open(427, 240);
        click(screen, only(screen, LanguageSidebarButton.class));
        Screen languages = TestClient.client().gui.screen();
        assertInstanceOf(LanguageSelectScreen.class, languages);

        TestClient.key(languages, TestClient.ESCAPE);
        // assertSame compares identity, so a new screen of the same class would fail here.
        assertSame(screen, TestClient.client().gui.screen());
        only(screen, LanguageSidebarButton.class);
    }
}
