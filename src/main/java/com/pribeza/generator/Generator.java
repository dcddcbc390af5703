/*
 * Builds a random maze as a grid of Field cells, grown outward from cell (3,3). generateMaze keeps
 * a list of cells that are in the maze and still have an unchecked side. On each step it picks one
 * of them at random and probes a random unchecked direction. If the neighbour is already in the
 * maze, the facing sides of both cells are set; otherwise the neighbour joins the maze. generate
 * reruns the whole process until every cell has at least one side set.
 */
package com.pribeza.generator;

import android.graphics.Point;
import android.util.Log;

import com.pribeza.Field;

import java.util.ArrayList;
import java.util.Random;

public class Generator {
	/**
	 * Frontier list: cells already in the maze with sides still unchecked. It is sampled uniformly
	 * by index, not ordered as a heap.
	 */
	ArrayList<Field> heap = new ArrayList<Field>();
	Field[][] fields;
	Field field;
	Field neighbour;
	/**
	 * Scratch coordinates of the neighbour being probed, shared across loop iterations.
	 */
	int x, y;
	Random random = new Random();
	int boardWidth, boardHeight;

	public Generator(int boardWidth, int boardHeight) {
		this.boardWidth = boardWidth;
		this.boardHeight = boardHeight;
		fields = new Field[boardWidth][boardHeight];
	}

	/**
	 * Replaces every cell with a fresh Field, so each attempt starts from a blank grid. Border
	 * sides are set and marked checked up front, so a probe never steps outside the array.
	 */
	private void init() {
		for (int x = 0; x < boardWidth; x++)
			for (int y = 0; y < boardHeight; y++) {
				fields[x][y] = new Field();
				fields[x][y].setX(x);
				fields[x][y].setY(y);
				if (x == 0) {
					fields[x][y].getEdge().setLeft(true);
					fields[x][y].getEdge().setLeftChecked(true);
				}
				if (x == boardWidth - 1) {
					fields[x][y].getEdge().setRight(true);
					fields[x][y].getEdge().setRightChecked(true);
				}
				if (y == 0) {
					fields[x][y].getEdge().setTop(true);
					fields[x][y].getEdge().setTopChecked(true);
				}
				if (y == boardHeight - 1) {
					fields[x][y].getEdge().setBottom(true);
					fields[x][y].getEdge().setBottomChecked(true);
				}

			}

	}

	/**
	 * Retries whole mazes until isValidMaze passes, logging the attempt count; there is no cap on
	 * the number of attempts.
	 */
	public Field[][] generate() {
		Integer i = 1;
		generateMaze();
		while (!isValidMaze()) {
			Log.v("Próba:", "........................................................  " + i.toString());
			generateMaze();
			i++;
		}
		return fields;
	}

	/**
	 * Fails as soon as any cell's Edge reports isEmpty.
	 */
	private boolean isValidMaze() {
		for (int x = 0; x < boardWidth; x++)
			for (int y = 0; y < boardHeight; y++)
				if (fields[x][y].getEdge().isEmpty())
					return false;
		return true;
	}

	private void generateMaze() {
		init();
		// The start is fixed, so the board needs at least 4 columns and 4 rows or the array access
		// throws.
		Point startingPoint = new Point(3, 3);
		heap.clear();
		heap.add(fields[startingPoint.x][startingPoint.y]);
		fields[startingPoint.x][startingPoint.y].setMaze(true);

		while (!heap.isEmpty()) {
			Log.v("HEAP", ((Integer)heap.size()).toString());
			if (heap.size() == 1) {
				int r = 0;
				field = heap.get(r);
			} else {
				// With three frontier cells, nextInt(3) yields 0, 1 or 2, each equally likely.
				int r = random.nextInt(heap.size());
				field = heap.get(r);
			}
			x = field.getX();
			y = field.getY();
			// Each case moves x or y one step toward the chosen side. The neighbour's facing side
			// is marked checked so it is never probed back. A neighbour already in the maze gets
			// both facing sides set; otherwise it only joins the maze.
			switch (field.getRandomUncheckedDirection()) {
			case left:
				x--;
				neighbour = fields[x][y];
				neighbour.getEdge().setRightChecked(true);
				if (neighbour.isMaze()) {
					field.getEdge().setLeft(true);
					neighbour.getEdge().setRight(true);
				} else
					neighbour.setMaze(true);
				// Cells with every side checked leave the frontier. A neighbour that still has
				// unchecked sides is added once; the contains test prevents duplicates.
				if (field.getEdge().isChecked())
					heap.remove(field);
				if (neighbour.getEdge().isChecked())
					heap.remove(neighbour);
				if (!neighbour.getEdge().isChecked() && !heap.contains(neighbour))
					heap.add(neighbour);
			
				break;
			// Mirrors the left case with the right side of the cell and the left side of its
			// neighbour.
			case right:
				x++;
				neighbour = fields[x][y];
				neighbour.getEdge().setLeftChecked(true);
				if (neighbour.isMaze()) {
					field.getEdge().setRight(true);
					neighbour.getEdge().setLeft(true);
				} else
					neighbour.setMaze(true);
				if (field.getEdge().isChecked())
					heap.remove(field);
				if (neighbour.getEdge().isChecked())
					heap.remove(neighbour);
				if (!neighbour.getEdge().isChecked() && !heap.contains(neighbour))
					heap.add(neighbour);
				break;
			// Top means y minus one, because row 0 is the top border set in init.
			case top:
				y--;
				neighbour = fields[x][y];
				neighbour.getEdge().setBottomChecked(true);
				if (neighbour.isMaze()) {
					field.getEdge().setTop(true);
					neighbour.getEdge().setBottom(true);
				} else
					neighbour.setMaze(true);
				if (field.getEdge().isChecked())
					heap.remove(field);
				if (neighbour.getEdge().isChecked())
					heap.remove(neighbour);
				if (!neighbour.getEdge().isChecked() && !heap.contains(neighbour))
					heap.add(neighbour);
				break;
			case bottom:
				y++;
				neighbour = fields[x][y];
				neighbour.getEdge().setTopChecked(true);
				if (neighbour.isMaze()) {
					field.getEdge().setBottom(true);
					neighbour.getEdge().setTop(true);
				} else
					neighbour.setMaze(true);
				if (field.getEdge().isChecked())
					heap.remove(field);
				if (neighbour.getEdge().isChecked())
					heap.remove(neighbour);
				if (!neighbour.getEdge().isChecked() && !heap.contains(neighbour))
					heap.add(neighbour);
	
				break;
			}
		}
		return;
	}

	/**
	 * Same frontier update as the switch cases, except that a fully checked neighbour is not
	 * removed here.
	 */
	private void setHeap(Field field, Field neighbour) {
		if (field.getEdge().isChecked())
			heap.remove(field);
		if (!neighbour.getEdge().isChecked() && !heap.contains(neighbour))
			heap.add(neighbour);
	}

	public int getBoardWidth() {
		return boardWidth;
	}

	public int getBoardHeight() {
		return boardHeight;
	}

}
