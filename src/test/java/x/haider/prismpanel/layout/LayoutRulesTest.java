package x.haider.prismpanel.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Screen sizes and Sodium's native content as in LeftAlignmentSmokeTest: below 600 Sodium fills the window
 * (427 -> x0 w427, 560 -> x0 w560), above it insets (640 -> x27 w586, 960/1280 -> w620 centred), and
 * SodiumLeftAlignMixin passes available = width - min(8, nativeX).
 */
class LayoutRulesTest {

    /**
     * Up to 400 the sidebar is 125 wide with 0 extra. Beyond that it grows one unit per unit: 427
     * gives 125 + 27 = 152 and 440 gives 165. From there it stays at 165/40.
     */
    @Test
    void sidebarGrowsFromFourHundredUnitsAndStopsAtForty() {
        assertEquals(new SidebarSizing(125, 0), SidebarSizing.calculate(320, 320));
        assertEquals(new SidebarSizing(125, 0), SidebarSizing.calculate(400, 400));
        assertEquals(new SidebarSizing(152, 27), SidebarSizing.calculate(427, 427));
        assertEquals(new SidebarSizing(165, 40), SidebarSizing.calculate(440, 440));
        assertEquals(new SidebarSizing(165, 40), SidebarSizing.calculate(952, 620));
    }

    @Test
    void optionColumnKeepsANarrowTooltipWhenSodiumFillsTheWindow() {
        // Full-window branch: content is the whole width; the column grows once the sidebar stops at 440.
        assertEquals(new OptionColumnSizing(427, 0), OptionColumnSizing.calculate(427, 427, 152));
        assertEquals(new OptionColumnSizing(460, 20), OptionColumnSizing.calculate(460, 460, 165));
        assertEquals(new OptionColumnSizing(560, 40), OptionColumnSizing.calculate(560, 560, 165));
    }

    @Test
    void optionColumnKeepsAFullTooltipOnceSodiumInsetsItsContent() {
        // 632 is a 640 window less min(8, 27). Likewise 952 and 1272 are 960 and 1280 less 8.
        assertEquals(new OptionColumnSizing(605, 25), OptionColumnSizing.calculate(632, 586, 165));
        // The container stops at 635 however wide the window is.
        assertEquals(new OptionColumnSizing(635, 40), OptionColumnSizing.calculate(952, 620, 165));
        assertEquals(new OptionColumnSizing(635, 40), OptionColumnSizing.calculate(1272, 620, 165));
        // The branch follows Sodium's content, not the width: the same 632 units without inset.
        assertEquals(new OptionColumnSizing(632, 40), OptionColumnSizing.calculate(632, 632, 165));
    }

    /**
     * Both search bars start 3 past the sidebar: 0 + 152 + 3 = 155 and 8 + 165 + 3 = 176. At 427,
     * 294 - 155 leaves the 139.
     */
    @Test
    void searchBarTakesTheColumnWidthOrTheRoomLeftBeforeTheDonationButtons() {
        // 427: Sodium's search spans 427 - 133; beside a 152 sidebar only 139 remain.
        assertEquals(new SearchBarLayout(155, 139), SearchBarLayout.calculate(0, 294, 152, 0));
        // 960: the 259-unit column is the limit.
        assertEquals(new SearchBarLayout(176, 259), SearchBarLayout.calculate(8, 502, 165, 40));
    }

    @Test
    void optionAreaBesideTheActionButtonsEndsAboveThem() {
        ActionButtonCornerLayout small = ActionButtonCornerLayout.calculate(427, 240);
        // Three 65-wide buttons, 3 apart, end 8 short of the edge: 427 - 8 - 65 = 354, then 286
        // and 218. The row sits 28 above the bottom: 240 - 28 = 212.
        assertEquals(new ActionButtonCornerLayout(218, 286, 354, 212, 65, 20), small);
        // 427x240: the column (x155..374, y25..214) reaches over Undo; it stops 5 above the row.
        assertEquals(182, small.safeOptionHeight(155, 25, 219, 189));
        // An area already clear of the row keeps its height.
        assertEquals(100, small.safeOptionHeight(155, 25, 219, 100));
        // Left of Undo (touching its edge) it may run to the bottom.
        assertEquals(189, small.safeOptionHeight(0, 25, 218, 189));
        // An area starting below the limit keeps one unit rather than a negative height.
        assertEquals(1, small.safeOptionHeight(300, 220, 50, 10));

        ActionButtonCornerLayout wide = ActionButtonCornerLayout.calculate(960, 540);
        assertEquals(751, wide.undoX());
        assertEquals(512, wide.y());
        // 960x540: the column ends at 435, far left of Undo, so it keeps its full height.
        assertEquals(477, wide.safeOptionHeight(176, 31, 259, 477));
    }

    @Test
    void addonDockSitsBesideTheOptionsOnlyWhenItFits() {
        // The dock starts 10 past the column at 445 and is 259 wide. Its height runs from the top
        // to the bottom: 508 - 32 = 476.
        AddonDockLayout wide = AddonDockLayout.calculate(960, 540, 176, 435, 508, 32);
        assertEquals(new AddonDockLayout(445, 32, 259, 476, false), wide);

        // 445 + 259 = 704 exceeds 640 - 8. The compact dock instead takes the column itself: 420 -
        // 176 = 244 wide and 328 - 60 = 268 tall.
        AddonDockLayout narrow = AddonDockLayout.calculate(640, 360, 176, 420, 328, 60);
        assertEquals(new AddonDockLayout(176, 60, 244, 268, true), narrow);

        // Exactly up to the 8-unit inset still fits; one unit more does not.
        assertFalse(AddonDockLayout.calculate(712, 360, 176, 435, 328, 31).compact());
        assertTrue(AddonDockLayout.calculate(711, 360, 176, 435, 328, 31).compact());
    }

    @Test
    void systemInfoButtonIsCentredAboveItsColumnOnlyWhenTheColumnFitsAndClearsTheDonation() {
        int donation = 960 - 8 - 20 - 3 - 100;
        // The column runs from 445 to 704. The 110-wide button is centred on it at 519.
        assertEquals(new SystemInfoLayout.Box(519, 6, 110, 20),
                SystemInfoLayout.button(960, 176, 435, 6, donation));

        // 640: the column does not fit, so the button goes beside the options, a row lower.
        assertEquals(new SystemInfoLayout.Box(424, 34, 208, 20),
                SystemInfoLayout.button(640, 176, 420, 6, 640 - 131));
        assertEquals(new SystemInfoLayout.Box(378, 28, 41, 20),
                SystemInfoLayout.button(427, 155, 374, 0, 427 - 131));

        // 720: the column fits (445..704 <= 712), but a centred button (519..629) would reach the coffee button.
        assertEquals(new SystemInfoLayout.Box(439, 34, 273, 20),
                SystemInfoLayout.button(720, 176, 435, 6, 720 - 131));

        // A narrow column gives a narrower centred button.
        assertEquals(new SystemInfoLayout.Box(545, 6, 80, 20),
                SystemInfoLayout.button(960, 455, 535, 6, donation));
    }

    @Test
    void footerFillsTheThirtySixUnitsBelowNavigation() {
        assertEquals(200, SidebarFooterLayout.navigationHeight(236));

        SidebarFooterLayout footer = SidebarFooterLayout.belowNavigation(8, 200, 165);
        // The language button starts 6 in (8 + 6 = 14) and ends 3 above the footer's bottom (203 +
        // 30 = 233). The info button starts 3 past it (14 + 128 + 3 = 145).
        assertEquals(new SystemInfoLayout.Box(14, 203, 128, 30), footer.languageButton());
        assertEquals(new SystemInfoLayout.Box(145, 207, 22, 22), footer.infoButton());
        SystemInfoLayout.Box info = footer.infoButton();
        assertEquals(8 + 165 - 6, info.x() + info.width());
        assertEquals(236 - 3, footer.languageButton().y() + footer.languageButton().height());
    }

    @Test
    void sidebarButtonIsInsetInItsRowAndOnlyWideButtonsMakeRoomForTheMark() {
        // The button is inset 6 at each side and 2 at top and bottom: 152 - 12 = 140 and 34 - 4 =
        // 30.
        assertEquals(new SidebarButtonLayout(6, 42, 140, 30), SidebarButtonLayout.inside(0, 40, 152, 34));

        // From 25 up the label keeps 14 on the left and 8 on the right. At 24 both insets drop to
        // 4.
        assertEquals(14, SidebarButtonLayout.labelLeftInset(25));
        assertEquals(8, SidebarButtonLayout.labelRightInset(25));
        assertEquals(4, SidebarButtonLayout.labelLeftInset(24));
        assertEquals(4, SidebarButtonLayout.labelRightInset(24));
    }

    @Test
    void dualBrandScalesToItsHeaderButNeverAboveOne() {
        // Sodium's "Sodium"/"0.8.0" is 36 wide, "PrismPanel" 60, in a 32-unit header: 185 units unscaled.
        DualBrandLayout wide = DualBrandLayout.calculate(400, 32, 36, 60);
        assertEquals(new DualBrandLayout(1.0F, 80, 87), wide);

        DualBrandLayout narrow = DualBrandLayout.calculate(152, 32, 36, 60);
        // 152 of the 185 units gives about 0.82. The divider stays at 80.
        assertEquals(152 / 185.0F, narrow.scale(), 1e-6F);
        assertEquals(80, narrow.dividerX());

        // A width of zero or less, or a header of zero height, gives scale 0.
        assertEquals(0.0F, DualBrandLayout.calculate(0, 32, 36, 60).scale());
        assertEquals(0.0F, DualBrandLayout.calculate(-5, 32, 36, 60).scale());
        assertEquals(0.0F, DualBrandLayout.calculate(152, 0, 36, 60).scale());
    }
}
