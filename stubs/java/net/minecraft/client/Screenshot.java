// Stand-in for Minecraft: saves the render target as a PNG; with no renderer here the image is blank.
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.network.chat.Component;

public final class Screenshot {
    private Screenshot() {
    }

    public static void grab(File gameDirectory, String name, RenderTarget target, int downscale, Consumer<Component> callback) {
        File file = new File(new File(gameDirectory, "screenshots"), name);
        // The file is written and the callback run on the calling thread, whereas Minecraft writes
        // it on a background IO thread.
        try {
            file.getParentFile().mkdirs();
            ImageIO.write(new BufferedImage(target.width / downscale, target.height / downscale, BufferedImage.TYPE_INT_ARGB), "png", file);
            callback.accept(Component.translatable("screenshot.success", file.getName()));
        } catch (IOException error) {
            callback.accept(Component.translatable("screenshot.failure", error.getMessage()));
        }
    }
}
