// Stand-in for Minecraft (Blaze3D): the frame buffer the game draws into; nothing is rasterised here.
package com.mojang.blaze3d.pipeline;

public final class RenderTarget {
    public final int width;
    public final int height;

    public RenderTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
