// Stand-in for Minecraft: a loading overlay drawn over the screen while resources load.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Renderable;

public abstract class Overlay implements Renderable {
}
