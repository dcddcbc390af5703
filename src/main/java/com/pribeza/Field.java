/*
 * A grid cell with coordinates, an Edge and a maze flag. It hands out its unchecked sides in
 * random order and marks each one as it is returned, so four calls use up every side.
 */
package com.pribeza;

import java.util.ArrayList;
import java.util.Random;

public class Field {

	int x;
	int y;

	Random random = new Random();

	Edge edge = new Edge();

	boolean maze = false;

	public Edge getEdge() {
		return edge;
	}

	public void setEdge(Edge edge) {
		this.edge = edge;
	}

	public boolean isMaze() {
		return maze;
	}

	public void setMaze(boolean maze) {
		this.maze = maze;
	}

	/**
	 * Candidates are gathered in right, bottom, left, top order, and one is drawn with the cell's
	 * own Random. At least one side must be unchecked: with none, nextInt(0) throws
	 * IllegalArgumentException.
	 */
	public Direction getRandomUncheckedDirection() {

		ArrayList<Direction> a = new ArrayList<Direction>();

		if (!edge.isRightChecked())
			a.add(Direction.right);

		if (!edge.isBottomChecked())
			a.add(Direction.bottom);

		if (!edge.isLeftChecked())
			a.add(Direction.left);

		if (!edge.isTopChecked())
			a.add(Direction.top);

		int i;
		if (a.size() == 1)
			i = 0;
		else
			i = random.nextInt(a.size());

		Direction d = a.get(i);

		if (d == Direction.left)
			edge.setLeftChecked(true);

		if (d == Direction.right)
			edge.setRightChecked(true);

		if (d == Direction.top)
			edge.setTopChecked(true);

		if (d == Direction.bottom)
			edge.setBottomChecked(true);

		return d;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

}
