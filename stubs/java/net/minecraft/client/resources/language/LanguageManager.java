// Stand-in for Minecraft: knows the selected language.
package net.minecraft.client.resources.language;

public final class LanguageManager {
    private final String selected;

    public LanguageManager(String selected) {
        this.selected = selected;
    }

    public String getSelected() {
        return selected;
    }
}
