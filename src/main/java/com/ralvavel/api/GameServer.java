/*
 * Client for a remote game servlet. Each public method puts its arguments into named query
 * parameters through a CommandConstructor, sends an HTTP GET to the servlet URL and, for reads,
 * passes the response body to the matching GS type's fromJSON. Reads go through getStringFromURL,
 * which returns the body or null, and most read methods pass a null straight back to their caller.
 * Writes go through sendCommand, which reports success as a boolean. Every field is static, so all
 * instances share one server address and command vocabulary, and each call blocks the calling
 * thread until the server answers or the request fails.
 */
package com.ralvavel.api;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class GameServer implements IGameServer {

	private static final String LOG = "PIQ/GameServer";
	
	/**
	 * Timeouts in milliseconds, applied only in getStringFromURL: 3000 to open the connection and
	 * 5000 of silence while reading the response.
	 */
	private static final int TIMEOUT_CONNECTION = 3000;
	private static final int TIMEOUT_SOCKET = 5000;
	
	private static boolean enableSync = false;
	
	public static boolean isEnableSync() {
		return enableSync;
	}
	
	public static void setEnableSync(boolean enableSync) {
		GameServer.enableSync = enableSync;
	}
	
	/**
	 * Base address; every request URL is this value, a slash and SERVLET_NAME, followed by the
	 * query that CommandConstructor builds.
	 */
	private static String SERVER_PATH = "http://gameserver.example:8080";
	private static String SERVLET_NAME = "GameServer";
	
	/**
	 * Query key whose value names the operation the servlet runs, such as getplayer or
	 * gettopscores.
	 */
	private static String COMMAND_STRING = "command";
	
	private static String COMMAND_GET_PLAYER = "getplayer";
	private static String COMMAND_SET_PLAYER = "setplayer";
	private static String COMMAND_GET_COUNTRY = "getcountry";
	private static String COMMAND_GET_COUNTRIES = "getcountries";
	
	private static String COMMAND_GET_SCORE = "getscore";
	private static String COMMAND_SET_SCORE = "setscore";

	private static String COMMAND_GET_GAME = "getgame";
	
	private static String COMMAND_GET_TOP_SCORES = "gettopscores";
	private static String COMMAND_GET_SCORES = "getscores";
	
	private static String PARAMETER_NAME = "name";
	
	private static String PARAMETER_PLAYER_NAME = "playername";
	/**
	 * This key and PARAMETER_ISO_CODE both send the wire name isocode, so the two can be used
	 * interchangeably.
	 */
	private static String PARAMETER_COUNTRY_CODE = "isocode";
	private static String PARAMETER_GAME_ID = "gameid";
	private static String PARAMETER_POINTS = "points";
	private static String PARAMETER_GENDER = "gender";
	private static String PARAMETER_ISO_CODE = "isocode";
	private static String PARAMETER_LIMIT = "limit";
	private static String PARAMETER_LEVEL = "level";
	private static String PARAMETER_CHAPTER = "chapter";
	private static String PARAMETER_DEVICE_ID = "deviceid";
	private static String PARAMETER_PLAY_COUNT = "playcount";
	
	private static String COMMAND_DELETE_PLAYER = "deleteplayer";
	private static String COMMAND_GET_PLAYERS_STAT = "getplayerstat";
	
	private static String COMMAND_GET_MESSAGE = "getmessage";
	private static String EXIT_CODE_OK = "0"; //jesli taki kod otrzymamy tzn. ze wszystko sie zgadza
	
	/**
	 * Neither constructor keeps its argument or sets any state, since all fields are static; the
	 * Activity passed here is ignored.
	 */
	public GameServer (Activity a){
		
	}
	
	public GameServer (){
		
	}
	
	/**
	 * Reads the device identifier from the telephony system service. On Android this needs the
	 * READ_PHONE_STATE permission, and the value can be null where no identifier is available.
	 */
	public String getDeviceID(Context c){
		  TelephonyManager tManager = 
		    (TelephonyManager)c.getSystemService(Context.TELEPHONY_SERVICE); 

		  String uuid = tManager.getDeviceId();
		  return  uuid ;
		 
		}

	
	public GSScore getScore(Long id) {

		// Builds the query by hand with no command key: for id 42 the URL ends in
		// /GameServer?getscore=42, unlike the CommandConstructor form used by the other requests.
		String jason = getStringFromURL(SERVER_PATH + "/" + SERVLET_NAME + "?" + COMMAND_GET_SCORE + "=" + id.toString());
		GSScore result = GSScore.fromJSON(jason);
		return result;

	}
	
	/**
	 * Fetches one score by player nick, chapter, level and game. Returns null if the request
	 * fails, otherwise whatever GSScore.fromJSON makes of the body.
	 */
	public GSScore getScore(GSPlayer player, int chapter, int level, int gameid) {
		CommandConstructor cc = new CommandConstructor();
		cc.add(COMMAND_STRING, COMMAND_GET_SCORE);
		cc.add(PARAMETER_PLAYER_NAME, player.getNick());
		cc.add(PARAMETER_LEVEL, Integer.valueOf(level).toString());
		cc.add(PARAMETER_CHAPTER, Integer.valueOf(chapter).toString());
		cc.add(PARAMETER_GAME_ID, Integer.valueOf(gameid).toString());		

		String jason = getStringFromURL(cc.getCommand(SERVER_PATH + "/" + SERVLET_NAME));
		if (jason == null){
			return null;
		}
		GSScore result = GSScore.fromJSON(jason);
		return result;
	}

	/**
	 * Looks up a player by nick and device id. The nick goes under the key name, not playername as
	 * in the score requests.
	 */
	public GSPlayer getPlayer(String nick, String deviceId) {
		CommandConstructor cc = new CommandConstructor();
		cc.add(COMMAND_STRING, COMMAND_GET_PLAYER);
		cc.add(PARAMETER_NAME, nick);
		cc.add(PARAMETER_DEVICE_ID,deviceId);

		String jason = getStringFromURL(cc.getCommand(SERVER_PATH + "/" + SERVLET_NAME));
		if (jason == null){
			return null;
		}
		GSPlayer player = GSPlayer.fromJSON(jason);
		return player;

	}

	/**
	 * Fetches one game by id; the boxed Long must be non-null because toString is called on it.
	 */
	public GSGame getGame(Long gameID) {
		CommandConstructor cc = new CommandConstructor();
		cc.add(COMMAND_STRING, COMMAND_GET_GAME);
		cc.add(PARAMETER_GAME_ID, gameID.toString());

		String jason;

		jason = getStringFromURL(cc.getCommand(SERVER_PATH + "/" + SERVLET_NAME));
		if (jason == null){
			return null;
		}
		GSGame game = GSGame.fromJSON(jason);
		return game;
	}
	
	/**
	 * Fetches one country by its ISO code; returns null when the request fails.
	 */
	public GSCountry getCountry(String isoCode) {
		CommandConstructor cc = new CommandConstructor();
		cc.add(COMMAND_STRING, COMMAND_GET_COUNTRY);
		cc.add(PARAMETER_ISO_CODE, isoCode);

		String jason = getStringFromURL(cc.getCommand(SERVER_PATH + "/" + SERVLET_NAME));
		if (jason == null){
			return null;
		}
		GSCountry country = GSCountry.fromJSON(jason);
		return country;
	}
	
	/**
	 * Lists a player's scores in one game, capped at limit; the player must be non-null because
	 * its nick is read.
	 */
	public List<GSScore> getScores(GSPlayer player, int gameid, int limit) {
		CommandConstructor cc = new CommandConstructor();
		cc.add(COMMAND_STRING,COMMAND_GET_SCORES);
		cc.add(PARAMETER_PLAYER_NAME, player.getNick());
		cc.add(PARAMETER_GAME_ID, Integer.valueOf(gameid).toString());
		cc.add(PARAMETER_LIMIT, Integer.valueOf(limit).toString());

		String jason = getStringFromURL(cc.getCommand(SERVER_PATH + "/" + SERVLET_NAME));
		if (jason == null){
			return null;
		}
		GSScoreList scores = GSScoreList.fromJSON(jason);
		return scores.getList();

	}

	
	/**
	 * Sends the same request as the GSPlayer overload, but takes the nick directly.
	 */
	public List<GSScore> getScores(String playerName, int gameid, int limit) {
		CommandConstructor cc = new CommandConstructor();
		cc.add(COMMAND_STRING,COMMAND_GET_SCORES);
		cc.add(PARAMETER_PLAYER_NAME, playerName);
		cc.add(PARAMETER_GAME_ID, Integer.valueOf(gameid).toString());
		cc.add(PARAMETER_LIMIT, Integer.valueOf(limit).toString());

		String jason = getStringFromURL(cc.getCommand(SERVER_PATH + "/" + SERVLET_NAME));
		if (jason == null){
			return null;
		}
		GSScoreList scores = GSScoreList.fromJSON(jason);
		return scores.getList();
	}

	
	
	
	
	/**
	 * Unlike the three-argument variant, this one also returns null when GSPlayerStatList.fromJSON
	 * yields null, not only when the request fails.
	 */
	public List<GSPlayerStat> getPlayersStat(int gameid, int limit) {
		CommandConstructor cc = new CommandConstructor();
		cc.add(COMMAND_STRING,COMMAND_GET_PLAYERS_STAT);
		cc.add(PARAMETER_GAME_ID, Integer.valueOf(gameid).toString());
		cc.add(PARAMETER_LIMIT, Integer.valueOf(limit).toString());

		String jason = getStringFromURL(cc.getCommand(SERVER_PATH + "/" + SERVLET_NAME));
		if (jason == null){
			return null;
		}
		GSPlayerStatList playerStat = GSPlayerStatList.fromJSON(jason);
		
		if (playerStat != null)
			return playerStat.getList();
		else
			return null;

	}
	
	
	/**
	 * Same getplayerstat request, narrowed by an extra chapter parameter.
	 */
	public List<GSPlayerStat> getPlayersStat(int gameid, int limit, int chapter) {
		CommandConstructor cc = new CommandConstructor();
		cc.add(COMMAND_STRING,COMMAND_GET_PLAYERS_STAT);
		cc.add(PARAMETER_GAME_ID, Integer.valueOf(gameid).toString());
		cc.add(PARAMETER_CHAPTER, Integer.valueOf(chapter).toString());
		cc.add(PARAMETER_LIMIT, Integer.valueOf(limit).toString());

		String jason = getStringFromURL(cc.getCommand(SERVER_PATH + "/" + SERVLET_NAME));
		if (jason == null){
			return null;
		}
		GSPlayerStatList playerStat = GSPlayerStatList.fromJSON(jason);
		return playerStat.getList();

	}
	

	
	/**
	 * Player's scores in one game, narrowed to a chapter and capped at limit.
	 */
	public List<GSScore> getScores(GSPlayer player, int chapter, int gameid, int limit) {
		CommandConstructor cc = new CommandConstructor();
		cc.add(COMMAND_STRING, COMMAND_GET_SCORES);
		cc.add(PARAMETER_PLAYER_NAME, player.getNick());
		cc.add(PARAMETER_GAME_ID, Integer.valueOf(gameid).toString());
		cc.add(PARAMETER_CHAPTER, Integer.valueOf(chapter).toString());
		cc.add(PARAMETER_LIMIT, Integer.valueOf(limit).toString());

		String jason = getStringFromURL(cc.getCommand(SERVER_PATH + "/" + SERVLET_NAME));
		if (jason == null){
			return null;
		}
		GSScoreList scores = GSScoreList.fromJSON(jason);
		return scores.getList();

	}
	
	/**
	 * Country rankings use the gettopscores command filtered by isocode, not getscores, so they
	 * are not tied to a player.
	 */
	@Override
	public List<GSScore> getScores(GSCountry country, int gameid, int limit) {
		CommandConstructor cc = new CommandConstructor();
		cc.add(COMMAND_STRING, COMMAND_GET_TOP_SCORES);
		cc.add(PARAMETER_COUNTRY_CODE, country.getIsoCode());
		cc.add(PARAMETER_GAME_ID, Integer.valueOf(gameid).toString());
		cc.add(PARAMETER_LIMIT, Integer.valueOf(limit).toString());

		String jason = getStringFromURL(cc.getCommand(SERVER_PATH + "/" + SERVLET_NAME));
		if (jason == null){
			return null;
		}
		GSScoreList scores = GSScoreList.fromJSON(jason);
		return scores.getList();
	}

	@Override
	public List<GSScore> getScores(GSCountry country, int level, int gameid, int limit) {
		return null;
	}
	
	/**
	 * Global ranking for a chapter and level: gettopscores with no country filter, capped at
	 * limit.
	 */
	@Override
	public List<GSScore> getScores(int chapter, int level, int gameid, int limit) {
		CommandConstructor cc = new CommandConstructor();
		cc.add(COMMAND_STRING,COMMAND_GET_TOP_SCORES);
		cc.add(PARAMETER_GAME_ID, Integer.valueOf(gameid).toString());
		cc.add(PARAMETER_LEVEL, Integer.valueOf(level).toString());
		cc.add(PARAMETER_CHAPTER, Integer.valueOf(chapter).toString());
		
		cc.add(PARAMETER_LIMIT, Integer.valueOf(limit).toString());

		String jason = getStringFromURL(cc.getCommand(SERVER_PATH + "/" + SERVLET_NAME));
		if (jason == null){
			return null;
		}
		GSScoreList scores = GSScoreList.fromJSON(jason);
		return scores.getList();

	}

	/**
	 * Sends each score field as a query parameter of a setscore request. The score, its game, its
	 * game id, its play count and its player are dereferenced here, so all must be non-null. The
	 * result is true only as sendCommand decides it.
	 */
	@Override
	public boolean setScore(GSScore score) {
		CommandConstructor cc = new CommandConstructor();
		cc.add(COMMAND_STRING,COMMAND_SET_SCORE);
		cc.add(PARAMETER_GAME_ID, score.getGame().getId().toString());
		cc.add(PARAMETER_LEVEL, Integer.valueOf(score.getLevel()).toString());
		cc.add(PARAMETER_CHAPTER, Integer.valueOf(score.getChapter()).toString());
		cc.add(PARAMETER_POINTS, Integer.valueOf(score.getPoints()).toString());
		cc.add(PARAMETER_PLAY_COUNT, score.getPlayCount().toString());
		
		cc.add(PARAMETER_PLAYER_NAME, score.getPlayer().getNick());
		
		boolean success = sendCommand(cc.getCommand(SERVER_PATH + "/" + SERVLET_NAME));

		return success;
	}
	
	/**
	 * Runs the GET and joins the response lines without separators, so a body of "0" followed by a
	 * newline still equals EXIT_CODE_OK. Any other body, such as "1" or an HTML page, gives false.
	 * Protocol and IO exceptions are swallowed and also give false. Only the body is inspected,
	 * never the HTTP status.
	 */
	private boolean sendCommand(String url) {
		HttpClient httpclient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(url);
		BufferedReader r;
		StringBuilder result = new StringBuilder();
		boolean sent = false;

		try {
			HttpResponse response = httpclient.execute(httpget);
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				InputStream instream = entity.getContent();
				r = new BufferedReader(new InputStreamReader(instream));
				for (String line = r.readLine(); line != null; line = r.readLine()) {
					result.append(line);
				}
				instream.close();
				sent = result.toString().equals(EXIT_CODE_OK);
			} else {
				// a response without a body counts as success
				sent = true;
			}
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		}
		return sent;
	}
	

	/**
	 * Looks the player up by nick and by the device id read from the Context, and creates the
	 * player only if the lookup finds nothing.
	 */
	@Override
	public boolean addPlayer(GSPlayer player, Context c) {

		GSPlayer onServer = getPlayer(player.getNick(), getDeviceID(c));
		// A failed lookup (null) and a reply without a nick both count as absent, so creation is
		// attempted. An existing nick returns true without sending a request.
		if (onServer == null || onServer.getNick()==null) {
			CommandConstructor cc = new CommandConstructor();
			cc.add(COMMAND_STRING,COMMAND_SET_PLAYER);
			
			cc.add(PARAMETER_PLAYER_NAME, player.getNick());
			cc.add(PARAMETER_COUNTRY_CODE, player.getCountry().getIsoCode());
			cc.add(PARAMETER_GENDER, player.getGender());
			// The creation request sends the player's stored device id, while the lookup above
			// used the id read from the Context.
			cc.add(PARAMETER_DEVICE_ID,player.getDeviceId());
			boolean success = sendCommand(cc.getCommand(SERVER_PATH + "/" + SERVLET_NAME));

			return success;
		} else
			return true;
	}
	

	/**
	 * Removes a player by nick plus device id; the result is true only if the servlet answers with
	 * the OK code.
	 */
	@Override
	public boolean deletePlayer(GSPlayer player) {
		CommandConstructor cc = new CommandConstructor();
		cc.add(COMMAND_STRING,COMMAND_DELETE_PLAYER);		
		cc.add(PARAMETER_PLAYER_NAME, player.getNick());
		cc.add(PARAMETER_DEVICE_ID,player.getDeviceId());
		boolean success = sendCommand(cc.getCommand(SERVER_PATH + "/" + SERVLET_NAME));

		return success;
	}


	
	
	/**
	 * Fetches the full country list; there are no filter parameters besides the command.
	 */
	@Override
	public List<GSCountry> getCountries() {
		CommandConstructor cc = new CommandConstructor();
		cc.add(COMMAND_STRING,COMMAND_GET_COUNTRIES);
		String jason = getStringFromURL(cc.getCommand(SERVER_PATH + "/" + SERVLET_NAME));
		if (jason == null){
			return null;
		}
		
		GSCountries countries = GSCountries.fromJSON(jason);
		return countries.getList();
	}

	@Override
	public Long getPlayersCount(int gameid) {
		return null;
	}

	@Override
	public Long getPlayersCount(GSCountry country, int gameid) {
		return null;
	}

	/**
	 * Limit 1 asks for a single top entry, so the first element is the best score for that
	 * country, chapter, level and game. An empty list gives null.
	 */
	@Override
	public GSScore getBestScore(GSCountry country, int chapter, int level, int gameid) {
		CommandConstructor cc = new CommandConstructor();
		cc.add(COMMAND_STRING, COMMAND_GET_TOP_SCORES);
		cc.add(PARAMETER_COUNTRY_CODE, country.getIsoCode());
		cc.add(PARAMETER_LEVEL, Integer.valueOf(level).toString());
		cc.add(PARAMETER_CHAPTER, Integer.valueOf(chapter).toString());
		cc.add(PARAMETER_GAME_ID, Integer.valueOf(gameid).toString());
		cc.add(PARAMETER_LIMIT, "1");

		GSScore result;

		String jason = getStringFromURL(cc.getCommand(SERVER_PATH + "/" + SERVLET_NAME));
		if (jason == null) {
			return null;
		}
		GSScoreList scores = GSScoreList.fromJSON(jason);
		if (scores.getList().size()==0)
			return null;
		result = scores.getList().get(0);

		return result;
	}

	@Override
	public GSScore getBestScore(int chapter, int level, int gameid) {

		// Chapters below 1, such as 0 or -1, are rejected locally with null, and no request is
		// sent.
		if (chapter < 1) {
			return null;
		}
		CommandConstructor cc = new CommandConstructor();
		cc.add(COMMAND_STRING, COMMAND_GET_TOP_SCORES);
		cc.add(PARAMETER_LEVEL, Integer.valueOf(level).toString());
		cc.add(PARAMETER_CHAPTER, Integer.valueOf(chapter).toString());
		cc.add(PARAMETER_GAME_ID, Integer.valueOf(gameid).toString());
		cc.add(PARAMETER_LIMIT, "1");

		GSScore result;

		String jason = getStringFromURL(cc.getCommand(SERVER_PATH + "/" + SERVLET_NAME));
		if (jason == null) {
			return null;
		}
		List<GSScore> l = GSScoreList.fromJSON(jason).getList();
		if (l.size()==0) 
			return null;
			
		result = l.get(0);

		return result;

	}
	
	/**
	 * Same top-score query as getBestScore, but returns up to limit entries, in the order the
	 * server sent them.
	 */
	public List<GSScore> getBestScores(int chapter, int level, int gameid, int limit){

		CommandConstructor cc = new CommandConstructor();
		cc.add(COMMAND_STRING, COMMAND_GET_TOP_SCORES);
		cc.add(PARAMETER_LEVEL, Integer.valueOf(level).toString());
		cc.add(PARAMETER_CHAPTER, Integer.valueOf(chapter).toString());
		cc.add(PARAMETER_GAME_ID, Integer.valueOf(gameid).toString());
		cc.add(PARAMETER_LIMIT, Integer.valueOf(limit).toString());
		
		String jason = getStringFromURL(cc.getCommand(SERVER_PATH + "/" + SERVLET_NAME));
		if (jason == null) {
			return null;
		}
		List<GSScore> l = GSScoreList.fromJSON(jason).getList();
		return l;

	}

	/**
	 * Fetches top scores and keeps only each entry's player, in list order. A player holding
	 * several of the top scores appears once per score.
	 */
	@Override
	public List<GSPlayer> getBestPlayers(int chapter, int level, int gameid, int limit) {
		CommandConstructor cc = new CommandConstructor();
		cc.add(COMMAND_STRING, COMMAND_GET_TOP_SCORES);
		cc.add(PARAMETER_GAME_ID, Integer.valueOf(gameid).toString());
		cc.add(PARAMETER_LEVEL, Integer.valueOf(level).toString());
		cc.add(PARAMETER_CHAPTER, Integer.valueOf(chapter).toString());
		cc.add(PARAMETER_LIMIT, Integer.valueOf(limit).toString());
		String jason = getStringFromURL(cc.getCommand(SERVER_PATH + "/" + SERVLET_NAME));
		if (jason == null){
			return null;
		}
		List<GSScore> list = GSScoreList.fromJSON(jason).getList();
		GSPlayersList pl = new GSPlayersList();
		pl.setList(new ArrayList<GSPlayer>());
		for (GSScore s : list) {
			pl.getList().add(s.getPlayer());
		}
		return pl.getList();
	}
	
	/**
	 * The OK code is compared by calling equals on the constant, so a null result does not throw
	 * and reaches the null branch. The message is parsed only when the body is something other
	 * than the OK code.
	 */
	public GSMessage getMessage(){
		
		Log.v(LOG,"Proba sciagniecia komunikatu");
		CommandConstructor cc = new CommandConstructor();
		cc.add(COMMAND_STRING, COMMAND_GET_MESSAGE);
		
		String result = getStringFromURL(cc.getCommand(SERVER_PATH + "/" + SERVLET_NAME));
		GSMessage message;
		
		if (EXIT_CODE_OK.equals(result)){//jesli na stronie nic nie ma tzn nie ma aktualnych komunikatw
			message = null;
		}
		else if (result == null){//coœ poszlo nie tak z pobraniem komunikatu
			Log.v(LOG, "Nie udalo sie sciagnac komunikatu");
			message = null;
		}
		else{//mamy znaleziony i pobrany komunikat
			message = GSMessage.fromJSON(result);
			Log.v(LOG, "Udalo sie sciagnac komunikat");
		}	
		return message;
	}

	@Override
	public List<GSPlayer> getBestPlayers(int gameid, int limit) {
		return null;
	}

	/**
	 * Same mapping from scores to players as the global variant, but the top-score query is
	 * filtered by the country's ISO code.
	 */
	@Override
	public List<GSPlayer> getBestPlayers(GSCountry country, int chapter, int level, int gameid, int limit) {
		CommandConstructor cc = new CommandConstructor();
		cc.add(COMMAND_STRING, COMMAND_GET_TOP_SCORES);
		cc.add(PARAMETER_COUNTRY_CODE, country.getIsoCode());
		cc.add(PARAMETER_LEVEL, Integer.valueOf(level).toString());
		cc.add(PARAMETER_CHAPTER, Integer.valueOf(chapter).toString());
		cc.add(PARAMETER_GAME_ID, Integer.valueOf(gameid).toString());
		cc.add(PARAMETER_LIMIT, Integer.valueOf(limit).toString());
		String jason = getStringFromURL(cc.getCommand(SERVER_PATH + "/" + SERVLET_NAME));
		if (jason == null){
			return null;
		}
		List<GSScore> list = GSScoreList.fromJSON(jason).getList();
		GSPlayersList pl = new GSPlayersList();
		pl.setList(new ArrayList<GSPlayer>());
		for (GSScore s : list) {
			pl.getList().add(s.getPlayer());
		}

		return pl.getList();
	}

	/**
	 * Builds a client with the two timeouts, reads the entity line by line and concatenates the
	 * lines without separators. Returns null when the response has no entity or when any exception
	 * is thrown. IO and other exceptions are logged under the tag http; protocol and
	 * connect-timeout errors are dropped silently. The body is returned whatever the HTTP status,
	 * so an error page also reaches the JSON parsers.
	 */
	private static String getStringFromURL(String url) {
		HttpGet httpget = new HttpGet(url);
		BufferedReader r;
		StringBuilder result = new StringBuilder();
		HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT_CONNECTION);
        HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_SOCKET);
		DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);

		try {
			HttpResponse response = httpclient.execute(httpget);
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				InputStream instream = entity.getContent();
				r = new BufferedReader(new InputStreamReader(instream));
				for (String line = r.readLine(); line != null; line = r.readLine()) {
					result.append(line);
				}
				instream.close();
				return result.toString();
			}
		} catch (ClientProtocolException e) {
		} catch (ConnectTimeoutException cte){
			
		}
		catch (IOException e) {
			Log.v("http", "poblem z polaczeniem : " + e.toString());
		} catch (Exception ex){
			Log.v("http", "poblem z polaczeniem : " + ex.toString());
		}
		return null;
	}



	@Override
	public boolean addPlayer(GSPlayer player) {
		return false;
	}

}
