/*
 * Board link piece of type knee, line or fork. Each type gets an Animation of the matching sprite
 * type and its own list of active edge numbers. It starts unconnected, with the first unlinked
 * frame as its bitmap.
 */
package com.pribeza.sprites;

import android.graphics.Bitmap;

public class Link extends Sprite {

	private LinkType linkType;
	private static Bitmap bmp;

	public enum LinkType {
		knee, line, fork
	}

	public Link(Bitmap bm, float X, float Y) {
		super(bm, X, Y);
	}

	/**
	 * The static bmp is passed to Sprite first; the real frame is set after the animation exists.
	 */
	public Link(LinkType t) {
		super(bmp, 0, 0);
		this.linkType = t;

		switch (t) {
		case knee:
			this.animation = new Animation(SpriteType.knee);
			// The edge numbers are passed on as Sprite's activeEdges; a fork lists three, the
			// others two.
			this.activeEdges = new int[] { 2, 3 };
			break;
		case line:
			this.animation = new Animation(SpriteType.line);
			this.activeEdges = new int[] { 1, 3 };
			break;
		case fork:
			this.animation = new Animation(SpriteType.fork);
			this.activeEdges = new int[] { 2, 3, 4 };
			break;
		}
		// Must precede setBitmap so the first frame comes from the unlinked array.
		this.animation.setConnected(false);
		super.setBitmap(this.animation.getFirstDrawableID());
	}

	public LinkType getLinkType() {
		return linkType;
	}

	public void setLinkType(LinkType linkType) {
		this.linkType = linkType;
	}

	@Override
	public void setConnected(boolean connected) {
		super.setConnected(connected);
	}
}
