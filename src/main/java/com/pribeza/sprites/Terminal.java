/*
 * A tile with one open edge (bottom at angle 0), built from the terminal animation and starting
 * unconnected.
 */
package com.pribeza.sprites;

import android.graphics.Bitmap;

public class Terminal extends Sprite {
    static Bitmap bmp;

    public Terminal(Bitmap bm, float X, float Y) {
        super(bm, X, Y);
    }

    public Terminal() {
        super(bmp, 0, 0);
        animation = new Animation(SpriteType.terminal);
        animation.setConnected(false);
        super.setBitmap(animation.getFirstDrawableID());
        activeEdges = new int[]{3};
    }

    public void setConnected(boolean connected) {
        super.setConnected(connected);
    }
}
