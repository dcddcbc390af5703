package com.ralvavel.api;

import com.pribeza.RobolectricBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.*;

public class GameServerTest extends RobolectricBase {

	/**
	 * The game id passed to every query; getGame(5L) shows that other ids are not served.
	 */
	static final int GAME = 2;
	GameServer gs = new GameServer();

	static List<Integer> points(List<GSScore> scores) {
		List<Integer> result = new ArrayList<Integer>();
		for (GSScore s : scores)
			result.add(s.getPoints());
		return result;
	}

	static List<String> nicks(List<GSPlayer> players) {
		List<String> result = new ArrayList<String>();
		for (GSPlayer p : players)
			result.add(p.getNick());
		return result;
	}

	@Test
	public void playersAreAddedFoundAndDeleted() {
		GSPlayer ana = new GSPlayer("ana", new GSCountry("Germany", "DE"), "F", DEVICE);
		assertTrue(gs.addPlayer(ana, RuntimeEnvironment.getApplication()));
		assertEquals("DE", gs.getPlayer("ana", DEVICE).getCountry().getIsoCode());
		assertNull("another device's", gs.getPlayer("ana", "device-2").getNick());
		// Switches the client's device, so the add comes from device-2 and the held nick is
		// refused.
		setDeviceId("device-2");
		assertFalse("the nick is taken", gs.addPlayer(new GSPlayer("ana", new GSCountry("France", "FR"), "M", "device-2"),
				RuntimeEnvironment.getApplication()));
		assertTrue(gs.deletePlayer(ana));
		assertNull(gs.getPlayer("ana", DEVICE).getNick());
	}

	@Test
	public void scoresAndBestPlayersAreReadBackByIdPlayerChapterLevelAndCountryBestFirst() {
		GSPlayer ana = registered("ana", "DE", "device-7", 7, 5);
		registered("bob", "US", "device-8", 3);
		assertEquals(List.of(7, 5), points(gs.getScores(ana, GAME, 10)));
		assertEquals(List.of(7), points(gs.getScores(ana, 1, GAME, 1)));
		assertEquals(0, gs.getScores(ana, 2, GAME, 10).size());
		// registered stores its points on levels 1, 2 and so on of chapter 1, so level 2 holds
		// ana's 5.
		GSScore second = gs.getScore(ana, 1, 2, GAME);
		assertEquals(5, second.getPoints());
		assertTrue("stored now", Math.abs(second.getDatetime().getTime() - System.currentTimeMillis()) < 60000);
		Calendar noon = Calendar.getInstance();
		noon.setTime(GSScoreList.fromJSON("{\"list\":[{\"datetime\":\"2026-12-17 12:30:00.0\"}]}").getList().get(0).getDatetime());
		assertEquals(12, noon.get(Calendar.HOUR_OF_DAY));
		assertEquals(5, gs.getScore(second.getId()).getPoints());
		// Level 1 of chapter 1 holds bob's 3 and ana's 7, listed lowest first, so the best score
		// is 3.
		assertEquals(List.of(3, 7), points(gs.getScores(1, 1, GAME, 10)));
		assertEquals(3, gs.getBestScore(1, 1, GAME).getPoints());
		// Chapter 0, like level 3, has no score and gives null.
		assertNull(gs.getBestScore(0, 1, GAME));
		assertNull(gs.getBestScore(1, 3, GAME));
		assertEquals(7, gs.getBestScore(new GSCountry("Germany", "DE"), 1, 1, GAME).getPoints());
		assertEquals(List.of(5, 7), points(gs.getScores(new GSCountry("Germany", "DE"), GAME, 10)));
		registered("cyd", "DE", "device-9", 9);
		// Level 1 ranks bob (3), ana (7), cyd (9); a limit of 2 keeps bob and ana, and Germany
		// alone gives ana, cyd.
		assertEquals(List.of("bob", "ana"), nicks(gs.getBestPlayers(1, 1, GAME, 2)));
		assertEquals(List.of("ana", "cyd"), nicks(gs.getBestPlayers(new GSCountry("Germany", "DE"), 1, 1, GAME, 10)));
	}

	@Test
	public void playerStatsCountriesGameAndMessage() {
		registered("bob", "US", "device-8", 3);
		registered("ana", "DE", "device-7", 7, 5);
		registered("cyd", "US", "device-9", 1);
		// ana leads with 2 levels and 12 points; among the one-level players cyd (1 point) comes
		// before bob (3), because fewer points rank higher.
		List<GSPlayerStat> stats = gs.getPlayersStat(GAME, 10);
		assertEquals("ana", stats.get(0).getPlayer().getNick());
		assertEquals(12, stats.get(0).getSumPoints());
		assertEquals(2, stats.get(0).getScoresCount());
		assertEquals("cyd", stats.get(1).getPlayer().getNick());
		assertEquals(2, gs.getPlayersStat(GAME, 2).size());
		assertEquals(0, gs.getPlayersStat(GAME, 10, 2).size());
		// The countries are those of the registered players, US and DE.
		assertEquals(2, gs.getCountries().size());
		assertEquals("United States", gs.getCountry("US").getName());
		assertEquals(Long.valueOf(GAME), gs.getGame((long) GAME).getId());
		assertNull(gs.getGame(5L).getId());
		assertNull(gs.getMessage());
		server.setMessage("Servers down at noon");
		assertEquals("Servers down at noon", gs.getMessage().getText());
	}

	@Test
	public void withTheServerDownTheListsAreNull() {
		server.stop();
		server = null;
		GSCountry germany = new GSCountry("Germany", "DE");
		assertNull(gs.getScores(germany, GAME, 10));
		assertNull(gs.getScores(1, 1, GAME, 10));
		assertNull(gs.getCountries());
		assertNull(gs.getBestPlayers(1, 1, GAME, 10));
		assertNull(gs.getBestPlayers(germany, 1, 1, GAME, 10));
	}
}
