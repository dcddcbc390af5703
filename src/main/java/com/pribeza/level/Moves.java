/*
 * Keeps a last-in-first-out history of Move entries, each built from a grid point and an animation
 * Direction.
 */
package com.pribeza.level;

import android.graphics.Point;

import com.pribeza.sprites.Animation;

import java.util.Stack;

public class Moves {
	
	Stack<Move> moves;
	
	public Moves() {
		this.moves = new Stack<Move>();
	}
	
	/**
	 * Pops the newest move, or returns null rather than throwing when the history is empty.
	 */
	public Move undo() {
		if (moves.isEmpty())
			return null;
		else
			return moves.pop();
	}
	
	public Move peekLast() {
		if (moves.isEmpty())
			return null;
		else
			return moves.peek();
	}
	
	public int count() {
		return moves.size();
	}

	public String countString() {
		return Integer.valueOf(count()).toString();
	}
	
	public void add(Move m) {
		moves.add(m);
	}
	/**
	 * Convenience overload that wraps the coordinates in a new Point before pushing.
	 */
	public void add(int x, int y, Animation.Direction d) {
		Move m = new Move();
		m.setPoint(new Point(x, y));
		m.setDirection(d);
		moves.add(m);
	}
	public void clear() {
		moves.clear();
	}
}
