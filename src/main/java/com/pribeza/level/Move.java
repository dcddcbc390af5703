package com.pribeza.level;

import android.graphics.Point;

import com.pribeza.sprites.Animation;

/**
 * One turn of a tile: the cell that was turned and the direction it turned in.
 */
public class Move {

	private Point point;
	private Animation.Direction direction;

	public Point getPoint() {
		return point;
	}

	public void setPoint(Point point) {
		this.point = point;
	}

	public Animation.Direction getDirection() {
		return direction;
	}

	public void setDirection(Animation.Direction direction) {
		this.direction = direction;
	}
}
