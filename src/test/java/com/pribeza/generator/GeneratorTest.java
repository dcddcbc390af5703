/*
 * Checks the maze generator and its random helpers. For each size from 4 to 7, the grid must be
 * walled on the border and agree on shared walls. It must also have exactly n*n-1 passages, and a
 * breadth-first search from the corner must reach every cell. Together these mean the passages
 * form a tree.
 */
package com.pribeza.generator;

import com.pribeza.BetterRandom;
import com.pribeza.Direction;
import com.pribeza.Edge;
import com.pribeza.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayDeque;
import java.util.EnumSet;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class GeneratorTest {

	@Test
	public void eachSizeGivesATreeThatReachesEveryCellWithNoCellOpenOnAllSides() {
		for (int n = 4; n <= 7; n++) {
			Field[][] f = new Generator(n, n).generate();
			int passages = 0;
			for (int x = 0; x < n; x++)
				for (int y = 0; y < n; y++) {
					Edge e = f[x][y].getEdge();
					// A cell with no wall at all is rejected.
					assertFalse(e.isEmpty());
					assertTrue("closed at the border", (x > 0 || e.isLeft()) && (y > 0 || e.isTop())
							&& (x < n - 1 || e.isRight()) && (y < n - 1 || e.isBottom()));
					if (x < n - 1) {
						assertEquals("both sides of a wall agree", e.isRight(), f[x + 1][y].getEdge().isLeft());
						passages += e.isRight() ? 0 : 1;
					}
					if (y < n - 1) {
						assertEquals("both sides of a wall agree", e.isBottom(), f[x][y + 1].getEdge().isTop());
						passages += e.isBottom() ? 0 : 1;
					}
				}
			// A connected graph of n*n cells with n*n-1 passages has no loops; for n = 4 that is
			// 15 passages.
			assertEquals("a tree has one passage fewer than cells", n * n - 1, passages);
			boolean[][] seen = new boolean[n][n];
			ArrayDeque<int[]> queue = new ArrayDeque<int[]>();
			queue.add(new int[] { 0, 0 });
			seen[0][0] = true;
			int reached = 1;
			while (!queue.isEmpty()) {
				int[] p = queue.poll();
				Edge e = f[p[0]][p[1]].getEdge();
				// -9 marks a walled direction, and the bound check below skips it; no upper bound
				// is needed because border cells were shown to be walled.
				int[][] next = { { e.isLeft() ? -9 : p[0] - 1, p[1] }, { e.isRight() ? -9 : p[0] + 1, p[1] },
						{ p[0], e.isTop() ? -9 : p[1] - 1 }, { p[0], e.isBottom() ? -9 : p[1] + 1 } };
				for (int[] q : next)
					if (q[0] >= 0 && q[1] >= 0 && !seen[q[0]][q[1]]) {
						seen[q[0]][q[1]] = true;
						reached++;
						queue.add(q);
					}
			}
			assertEquals(n * n, reached);
		}
	}

	@Test
	public void randomPicksReachTheLastCandidateAndAnEmptyRangeGivesItsBound() {
		EnumSet<Direction> firstPicks = EnumSet.noneOf(Direction.class);
		// After 200 draws from fresh fields, every Direction constant must have appeared, so the
		// last candidate can be picked.
		for (int i = 0; i < 200; i++)
			firstPicks.add(new Field().getRandomUncheckedDirection());
		assertEquals(EnumSet.allOf(Direction.class), firstPicks);
		// Equal bounds return that bound.
		assertEquals(7, BetterRandom.random(7, 7));
	}
}
