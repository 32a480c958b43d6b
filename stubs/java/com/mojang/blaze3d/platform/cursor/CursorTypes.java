// Stand-in for Minecraft (Blaze3D): the cursor shapes a GUI may request.
package com.mojang.blaze3d.platform.cursor;

public final class CursorTypes {
    public static final CursorType POINTING_HAND = new CursorType("pointing_hand");

    private CursorTypes() {
    }
}
