/*
 * Server piece that is always connected, with a fork-like set of three active edges.
 */
package com.pribeza.sprites;

import android.graphics.Bitmap;

public class Server extends Sprite{
	
	static Bitmap bmp;

	public Server(Bitmap bm, float X, float Y) {
		super(bm, X, Y);
	}
	
	public Server() {
		super(Server.bmp, 0, 0);
		this.animation = new Animation(SpriteType.server);
		// Server frames are the same either way, but this keeps the connected flag true.
		this.animation.setConnected(true);
		super.setBitmap(this.animation.getFirstDrawableID());
		this.activeEdges = new int[] {2, 3, 4};
	}

}
