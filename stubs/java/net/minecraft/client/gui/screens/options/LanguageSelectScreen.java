// Stand-in for Minecraft: the language chooser; it lists the selected language and returns to the screen it came from.
package net.minecraft.client.gui.screens.options;

import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.network.chat.Component;

public class LanguageSelectScreen extends Screen {
    private final Screen lastScreen;
    private final Options options;
    private final LanguageManager languageManager;

    public LanguageSelectScreen(Screen lastScreen, Options options, LanguageManager languageManager) {
        super(Component.translatable("options.language.title"));
        this.lastScreen = lastScreen;
        this.options = options;
        this.languageManager = languageManager;
    }

    @Override
    public void onClose() {
        options.languageCode = languageManager.getSelected();
        minecraft.gui.setScreen(lastScreen);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.centeredText(font, title, width / 2, 16, 0xFFFFFFFF);
        // Only the selected language is shown, not the list of languages that Minecraft offers to
        // choose from.
        graphics.centeredText(font, languageManager.getSelected(), width / 2, 40, 0xFFFFFFFF);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }
}
