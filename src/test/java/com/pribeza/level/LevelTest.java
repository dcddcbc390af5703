/*
 * Checks that every level of every difficulty loads unsolved and becomes solved once each sprite
 * is set to its solution angle. It also checks how a knee link's edges rotate with its angle, and
 * that only some difficulties treat a side that is closed in the solution as refusing a link.
 */
package com.pribeza.level;

import com.pribeza.sprites.Link;
import com.pribeza.sprites.Sprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LevelTest {

	/**
	 * requestAnalyze comes before analyze on each check, and isSolved then reads the result.
	 */
	static boolean analyzedSolved(Level l) {
		l.requestAnalyze();
		l.analyze();
		return l.isSolved();
	}

	@Test
	public void everyLevelLoadsUnsolvedAndIsSolvedWithEachTileAtItsSolutionAngle() {
		for (Level.Difficulty d : Level.AllDifficulties)
			for (int n = 1; n <= Level.LEVELS_COUNT; n++) {
				Level l = new Level(n, d);
				// Sprites consult Level.currentLevel, as the last test shows, so it is set before
				// the level is analyzed.
				Level.currentLevel = l;
				assertEquals(n, l.getNumber());
				assertNotNull(d + " " + n, l.getServer());
				assertFalse(d + " " + n, analyzedSolved(l));
				for (int x = 0; x < l.getColumnsCount(); x++)
					for (int y = 0; y < l.getRowsCount(); y++)
						l.getSprite(x, y).setAngle(l.getSprite(x, y).getSolutionAngle());
				assertTrue(d + " " + n, analyzedSolved(l));
			}
	}

	@Test
	public void edgesTurnClockwiseAQuarterForEveryTwoSteps() {
		Sprite knee = new Link(Link.LinkType.knee);
		// Each two angle steps move every edge index up by one, wrapping 4 to 1: at angle 0 the
		// edges are 2,3, at angle 2 they are 3,4, and at angle 6 they are 5,6, which wrap to 1,2.
		assertArrayEquals(new int[] { 2, 3 }, knee.getActiveEdges());
		knee.setAngle(2);
		assertArrayEquals(new int[] { 3, 4 }, knee.getActiveEdges());
		knee.setAngle(6);
		assertArrayEquals(new int[] { 1, 2 }, knee.getActiveEdges());
		knee.setSolutionAngle(4);
		// At solution angle 4 the active edges are 4,1, so the inactive ones are 2,3.
		assertArrayEquals(new int[] { 2, 3 }, knee.getSolutionInactiveEdges());
	}

	@Test
	public void onlyTheHintedDifficultiesRefuseALinkThroughASideClosedInTheSolution() {
		Sprite knee = new Link(Link.LinkType.knee);
		Level.currentLevel = new Level(1, Level.Difficulty.a1);
		// At the default solution angle the knee leaves sides 1 and 4 closed, so under a1 side 1
		// refuses a link and side 2 does not; under b1 nothing refuses.
		assertTrue(knee.hasSolutionInactiveEdge(1));
		assertFalse(knee.hasSolutionInactiveEdge(2));
		Level.currentLevel = new Level(1, Level.Difficulty.b1);
		assertFalse(knee.hasSolutionInactiveEdge(1));
	}
}
