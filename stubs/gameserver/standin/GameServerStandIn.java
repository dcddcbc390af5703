/*
 * Stand-in for the game server that com.ralvavel.api.GameServer talks to, which cannot be had
 * here. It is not the real server: a small HTTP server on this machine (127.0.0.1) that keeps
 * players and scores in memory and answers each command the client sends, from what it was sent,
 * in the JSON the client's classes parse. The client's host name is pointed at it by the JVM
 * setting -Djdk.net.hosts.file=stubs/gameserver/hosts. Tests and the start command run it.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class GameServerStandIn {

	static class Country {
		String name, isoCode;
	}

	static class Player {
		String nick, gender, deviceId;
		Country country;
	}

	static class Game {
		Long id;
	}

	static class Score {
		Long id, playCount;
		Player player;
		Game game;
		int chapter, level, points;
		Date datetime;
	}

	static class PlayerStat {
		Player player;
		Game game;
		int scoresCount, sumPoints;
	}

	static class Message {
		String text;
	}

	static class Listing {
		List<?> list;

		Listing(List<?> list) {
			this.list = list;
		}
	}

	private final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss.S").create();
	private final Set<Long> games;
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final List<Score> scores = new ArrayList<Score>();
	private long lastScoreId = 0;
	private Message message;
	private final HttpServer http;

	/** Serves the given game ids on 127.0.0.1:port until stop(). */
	public static GameServerStandIn start(int port, Long... gameIds) throws IOException {
		return new GameServerStandIn(port, gameIds);
	}

	private GameServerStandIn(int port, Long... gameIds) throws IOException {
		games = new TreeSet<Long>(Arrays.asList(gameIds));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/GameServer", this::handle);
		http.start();
	}

	/** Posts the message that getmessage answers with; null takes it down. */
	public synchronized void setMessage(String text) {
		message = null;
		if (text != null) {
			message = new Message();
			message.text = text;
		}
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		String body;
		synchronized (this) {
			body = answer(q);
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private String answer(Map<String, String> q) {
		if (q.containsKey("getscore"))
			return json(scoreById(Long.parseLong(q.get("getscore"))));
		String command = String.valueOf(q.get("command"));
		switch (command) {
		case "getplayer":
			return json(player(q.get("name"), q.get("deviceid")));
		case "setplayer":
			return setPlayer(q);
		case "deleteplayer":
			return player(q.get("playername"), q.get("deviceid")) != null
					&& players.remove(q.get("playername")) != null ? "0" : "1";
		case "getcountry":
			for (Country c : countries())
				if (c.isoCode.equalsIgnoreCase(q.get("isocode")))
					return json(c);
			return "{}";
		case "getcountries":
			return json(new Listing(countries()));
		case "getgame":
			return json(game(q.get("gameid")));
		case "setscore":
			return setScore(q);
		case "getscore":
			List<Score> found = filter(q, false);
			return json(found.isEmpty() ? null : found.get(0));
		case "getscores":
			return json(new Listing(limit(filter(q, false), q)));
		case "gettopscores":
			List<Score> top = filter(q, true);
			top.sort(Comparator.comparingInt(s -> s.points));
			return json(new Listing(limit(top, q)));
		case "getplayerstat":
			return json(new Listing(limit(playerStats(q), q)));
		case "getmessage":
			return message == null ? "0" : json(message);
		default:
			return "unknown command " + command;
		}
	}

	private String json(Object o) {
		return o == null ? "{}" : gson.toJson(o);
	}

	private Player player(String nick, String deviceId) {
		Player p = players.get(nick);
		return p != null && p.deviceId.equals(deviceId) ? p : null;
	}

	private Game game(String id) {
		if (id == null || !games.contains(Long.valueOf(id)))
			return null;
		Game g = new Game();
		g.id = Long.valueOf(id);
		return g;
	}

	/** "0" when stored; "1" when another device holds the nick; "2" when a field is missing. */
	private String setPlayer(Map<String, String> q) {
		String nick = q.get("playername"), iso = q.get("isocode");
		if (nick == null || nick.isEmpty() || iso == null)
			return "2";
		Player held = players.get(nick);
		if (held != null && !held.deviceId.equals(q.get("deviceid")))
			return "1";
		Player p = new Player();
		p.nick = nick;
		p.gender = q.get("gender");
		p.deviceId = String.valueOf(q.get("deviceid"));
		p.country = new Country();
		p.country.isoCode = iso.toUpperCase();
		p.country.name = new Locale("", p.country.isoCode).getDisplayCountry(Locale.ENGLISH);
		players.put(nick, p);
		return "0";
	}

	/** A player's score for one game, chapter and level is replaced by the one sent last. */
	private String setScore(Map<String, String> q) {
		Player p = players.get(q.get("playername"));
		Game g = game(q.get("gameid"));
		if (p == null || g == null)
			return "1";
		Score s = new Score();
		s.player = p;
		s.game = g;
		s.chapter = Integer.parseInt(q.get("chapter"));
		s.level = Integer.parseInt(q.get("level"));
		s.points = Integer.parseInt(q.get("points"));
		s.playCount = Long.valueOf(q.getOrDefault("playcount", "0"));
		s.datetime = new Date();
		s.id = ++lastScoreId;
		scores.removeIf(old -> old.player == p && old.game.id.equals(g.id) && old.chapter == s.chapter
				&& old.level == s.level);
		scores.add(s);
		return "0";
	}

	private Score scoreById(long id) {
		for (Score s : scores)
			if (s.id == id)
				return s;
		return null;
	}

	/** The scores matching each filter given: game, player, chapter, level, country. */
	private List<Score> filter(Map<String, String> q, boolean registeredOnly) {
		List<Score> result = new ArrayList<Score>();
		for (Score s : scores) {
			if (registeredOnly && players.get(s.player.nick) != s.player)
				continue;
			if (matches(q, "gameid", s.game.id) && matches(q, "playername", s.player.nick)
					&& matches(q, "chapter", s.chapter) && matches(q, "level", s.level)
					&& matches(q, "isocode", s.player.country.isoCode))
				result.add(s);
		}
		return result;
	}

	private static boolean matches(Map<String, String> q, String key, Object value) {
		return !q.containsKey(key) || q.get(key).equalsIgnoreCase(String.valueOf(value));
	}

	private static <T> List<T> limit(List<T> list, Map<String, String> q) {
		int limit = Integer.parseInt(q.getOrDefault("limit", String.valueOf(list.size())));
		return list.subList(0, Math.min(limit, list.size()));
	}

	/** Per player: levels scored and points summed; more levels first, then fewer points. */
	private List<PlayerStat> playerStats(Map<String, String> q) {
		Map<Player, PlayerStat> stats = new LinkedHashMap<Player, PlayerStat>();
		for (Score s : filter(q, true)) {
			PlayerStat st = stats.get(s.player);
			if (st == null) {
				st = new PlayerStat();
				st.player = s.player;
				st.game = s.game;
				stats.put(s.player, st);
			}
			st.scoresCount++;
			st.sumPoints += s.points;
		}
		List<PlayerStat> result = new ArrayList<PlayerStat>(stats.values());
		result.sort(Comparator.comparingInt((PlayerStat st) -> -st.scoresCount).thenComparingInt(st -> st.sumPoints));
		return result;
	}

	private List<Country> countries() {
		Map<String, Country> result = new LinkedHashMap<String, Country>();
		for (Player p : players.values())
			result.put(p.country.isoCode, p.country);
		return new ArrayList<Country>(result.values());
	}
}
