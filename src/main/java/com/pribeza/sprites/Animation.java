/*
 * Animates rotating board pieces with eight frame resource ids per piece type, with a separate
 * array used when the piece is connected. Scaled bitmaps live in one static cache keyed by
 * resource id; init fills the cache and getNextDrawable or getCurrentDrawable read it. Each
 * instance steps its own index clockwise or counter-clockwise. setConnected swaps the frame array
 * but keeps the index. A static global direction is shared by all instances.
 */
package com.pribeza.sprites;

import android.graphics.Bitmap;

import com.pribeza.R;
import com.pribeza.tools.BitmapTools;

import java.util.HashMap;

public class Animation {

	/**
	 * Width of the last cache fill; only a change in width triggers rescaling.
	 */
	private static int lastWidth = 0;
	/**
	 * Shared by all instances; getNextDrawable and getCurrentDrawable return null for any id not
	 * put here by init.
	 */
	private static HashMap<Integer, Bitmap> bitmaps = new HashMap<Integer, Bitmap>();

	private int index = 0;
	private boolean connected = false;
	private Direction direction = Direction.cw;
	private Sprite.SpriteType spriteType;
	private static Direction globalDirection;
	

	/**
	 * Always one of the eight-entry arrays below, chosen by setAnimationArray.
	 */
	private int[] animation;

	public enum Direction {
		cw, ccw
	}

	private static final int animationKnee[] = { R.drawable.knee_0, R.drawable.knee_1, R.drawable.knee_2, R.drawable.knee_3,
			R.drawable.knee_4, R.drawable.knee_5, R.drawable.knee_6, R.drawable.knee_7 };
	private static final int animationLine[] = { R.drawable.line_0, R.drawable.line_1, R.drawable.line_2, R.drawable.line_3, R.drawable.line_4,
			R.drawable.line_5, R.drawable.line_6, R.drawable.line_7 };
	private static final int animationFork[] = { R.drawable.fork_0, R.drawable.fork_1, R.drawable.fork_2, R.drawable.fork_3, R.drawable.fork_4,
			R.drawable.fork_5, R.drawable.fork_6, R.drawable.fork_7 };
	/**
	 * The server uses the same frames whether or not it is connected, so both server arrays are
	 * identical.
	 */
	private static final int animationServer[] = { R.drawable.server_0_a, R.drawable.server_1, R.drawable.server_2_a, R.drawable.server_3,
			R.drawable.server_4_a, R.drawable.server_5, R.drawable.server_6_a, R.drawable.server_7 };
	private static final int animationTerminal[] = { R.drawable.terminal_0, R.drawable.terminal_1, R.drawable.terminal_2, R.drawable.terminal_3,
			R.drawable.terminal_4, R.drawable.terminal_5, R.drawable.terminal_6, R.drawable.terminal_7 };
	private static final int animationKneeLinked[] = { R.drawable.knee_0_a, R.drawable.knee_1, R.drawable.knee_2_a, R.drawable.knee_3,
			R.drawable.knee_4_a, R.drawable.knee_5, R.drawable.knee_6_a, R.drawable.knee_7 };
	private static final int animationLineLinked[] = { R.drawable.line_0_a, R.drawable.line_1, R.drawable.line_2_a, R.drawable.line_3,
			R.drawable.line_4_a, R.drawable.line_5, R.drawable.line_6_a, R.drawable.line_7 };
	private static final int animationForkLinked[] = { R.drawable.fork_0_a, R.drawable.fork_1, R.drawable.fork_2_a, R.drawable.fork_3,
			R.drawable.fork_4_a, R.drawable.fork_5, R.drawable.fork_6_a, R.drawable.fork_7 };
	private static final int animationServerLinked[] = { R.drawable.server_0_a, R.drawable.server_1, R.drawable.server_2_a, R.drawable.server_3,
			R.drawable.server_4_a, R.drawable.server_5, R.drawable.server_6_a, R.drawable.server_7 };
	private static final int animationTerminalLinked[] = { R.drawable.terminal_0_a, R.drawable.terminal_1, R.drawable.terminal_2_a,
			R.drawable.terminal_3, R.drawable.terminal_4_a, R.drawable.terminal_5, R.drawable.terminal_6_a, R.drawable.terminal_7 };

	public Animation(Sprite.SpriteType t) {
		spriteType = t;
		setAnimationArray();
	}

	/**
	 * Scales every frame id that any array uses, which is why only the server's alternating ids
	 * are loaded. A new height with an unchanged width leaves the cache at the old size.
	 */
	public static void init(int width, int height) {
		if (lastWidth != width) {
			lastWidth = width;
			putBitmap(R.drawable.knee_0, width, height);
			putBitmap(R.drawable.knee_1, width, height);
			putBitmap(R.drawable.knee_2, width, height);
			putBitmap(R.drawable.knee_3, width, height);
			putBitmap(R.drawable.knee_4, width, height);
			putBitmap(R.drawable.knee_5, width, height);
			putBitmap(R.drawable.knee_6, width, height);
			putBitmap(R.drawable.knee_7, width, height);
			putBitmap(R.drawable.knee_0_a, width, height);
			putBitmap(R.drawable.knee_2_a, width, height);
			putBitmap(R.drawable.knee_4_a, width, height);
			putBitmap(R.drawable.knee_6_a, width, height);

			putBitmap(R.drawable.fork_0, width, height);
			putBitmap(R.drawable.fork_1, width, height);
			putBitmap(R.drawable.fork_2, width, height);
			putBitmap(R.drawable.fork_3, width, height);
			putBitmap(R.drawable.fork_4, width, height);
			putBitmap(R.drawable.fork_5, width, height);
			putBitmap(R.drawable.fork_6, width, height);
			putBitmap(R.drawable.fork_7, width, height);
			putBitmap(R.drawable.fork_0_a, width, height);
			putBitmap(R.drawable.fork_2_a, width, height);
			putBitmap(R.drawable.fork_4_a, width, height);
			putBitmap(R.drawable.fork_6_a, width, height);

			putBitmap(R.drawable.line_0, width, height);
			putBitmap(R.drawable.line_1, width, height);
			putBitmap(R.drawable.line_2, width, height);
			putBitmap(R.drawable.line_3, width, height);
			putBitmap(R.drawable.line_4, width, height);
			putBitmap(R.drawable.line_5, width, height);
			putBitmap(R.drawable.line_6, width, height);
			putBitmap(R.drawable.line_7, width, height);
			putBitmap(R.drawable.line_0_a, width, height);
			putBitmap(R.drawable.line_2_a, width, height);
			putBitmap(R.drawable.line_4_a, width, height);
			putBitmap(R.drawable.line_6_a, width, height);

			putBitmap(R.drawable.server_1, width, height);
			putBitmap(R.drawable.server_3, width, height);
			putBitmap(R.drawable.server_5, width, height);
			putBitmap(R.drawable.server_7, width, height);
			putBitmap(R.drawable.server_0_a, width, height);
			putBitmap(R.drawable.server_2_a, width, height);
			putBitmap(R.drawable.server_4_a, width, height);
			putBitmap(R.drawable.server_6_a, width, height);

			putBitmap(R.drawable.terminal_0, width, height);
			putBitmap(R.drawable.terminal_1, width, height);
			putBitmap(R.drawable.terminal_2, width, height);
			putBitmap(R.drawable.terminal_3, width, height);
			putBitmap(R.drawable.terminal_4, width, height);
			putBitmap(R.drawable.terminal_5, width, height);
			putBitmap(R.drawable.terminal_6, width, height);
			putBitmap(R.drawable.terminal_7, width, height);
			putBitmap(R.drawable.terminal_0_a, width, height);
			putBitmap(R.drawable.terminal_2_a, width, height);
			putBitmap(R.drawable.terminal_4_a, width, height);
			putBitmap(R.drawable.terminal_6_a, width, height);
		}
	}

	/**
	 * Overwrites any earlier bitmap stored for the same id.
	 */
	private static void putBitmap(int resId, int width, int height) {
		bitmaps.put(resId, BitmapTools.ScaleBitmap(resId, width, height));

	}

	// Calculate next/prev drawable index and return it.
	private int getNextDrawableID() {
		// Clockwise from index 7 goes to 8, and the modulo below wraps it to 0. Counter-clockwise
		// from 0 goes to -1 and is reset to 7.
		switch (direction) {
		case cw:
			index++;
			break;
		case ccw:
			index--;
			if (index < 0)
				index = animation.length - 1;
			break;
		}

		index %= animation.length;
		return animation[index];
	}

	private int getCurrentDrawableID() {
		return animation[index];
	}

	public Bitmap getNextDrawable() {
		int resId = getNextDrawableID();
		return bitmaps.get(resId);
	}

	public Bitmap getCurrentDrawable() {
		int resId = getCurrentDrawableID();
		return bitmaps.get(resId);
	}

	public int getIndex() {
		return index;
	}

	/**
	 * No range check is done; values outside 0 to 7 make the next getCurrentDrawable throw.
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	public int getFirstDrawableID() {
		return animation[0];
	}

	/**
	 * Recomputes the array at once, so the next frame lookup uses the connected or unlinked set at
	 * the same index.
	 */
	public void setConnected(boolean connected) {
		this.connected = connected;
		setAnimationArray();
	}

	public boolean getConnected() {
		return this.connected;
	}

	/**
	 * Types not covered by a case keep the previous array.
	 */
	private void setAnimationArray() {

		switch (spriteType) {
		case knee:
			animation = connected ? animationKneeLinked : animationKnee;

			break;
		case line:
			animation = connected ? animationLineLinked : animationLine;

			break;
		case fork:
			animation = connected ? animationForkLinked : animationFork;

			break;
		case terminal:
			animation = connected ? animationTerminalLinked : animationTerminal;
			break;
		case server:
			animation = connected ? animationServerLinked : animationServer;
			break;
		}
	}

	public void setDirection(Direction d) {
		this.direction = d;
	}

	public static Direction getGlobalDirection() {
		return globalDirection;
	}

	public static void setGlobalDirection(Direction globalDirection) {
		Animation.globalDirection = globalDirection;
	}
	
	/**
	 * A null global direction yields cw, because only cw maps to ccw.
	 */
	public static Direction getOppositeToGlobalDirection() {
		return (globalDirection == Direction.cw ? Direction.ccw : Direction.cw);
	}
	public static Direction getOppositeDirection(Direction d) {
		return (d == Direction.cw ? Direction.ccw : Direction.cw);
	}
}
