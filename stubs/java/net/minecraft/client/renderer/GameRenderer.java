// Stand-in for Minecraft: owns the main render target.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;

public final class GameRenderer {
    private final RenderTarget mainRenderTarget;

    public GameRenderer(RenderTarget mainRenderTarget) {
        this.mainRenderTarget = mainRenderTarget;
    }

    public RenderTarget mainRenderTarget() {
        return mainRenderTarget;
    }
}
