/*
 * Contract for talking to the game server: fetching and saving scores, creating, finding and
 * deleting players, listing countries, and ranking queries by chapter, level, game and country.
 * GameServer implements it with HTTP requests to a servlet.
 */
package com.ralvavel.api;

import android.content.Context;

import java.util.List;

public interface IGameServer {
	
	public GSScore getScore(Long id);
	public GSScore getScore(GSPlayer player, int chapter, int level, int gameid);
	
	public GSPlayer getPlayer(String nick, String deviceId);
	public GSCountry getCountry(String isoCode);
	public List<GSScore> getScores(GSPlayer player, int gameid, int limit);
	public List<GSScore> getScores(GSPlayer player, int chapter, int gameid, int limit);
	public List<GSScore> getScores(GSCountry country, int gameid, int limit);
	public List<GSScore> getScores(GSCountry country, int level, int gameid, int limit);

	public boolean setScore(GSScore score);
	public boolean addPlayer(GSPlayer newPlayer);
	/**
	 * The Context lets an implementation read the device identifier; GameServer uses it to check
	 * whether the player already exists before creating it.
	 */
	public boolean addPlayer(GSPlayer newPlayer,Context c);
	public boolean deletePlayer(GSPlayer player);
	public List<GSCountry> getCountries();
	
	public List<GSScore> getScores(int chapter, int level, int gameid, int limit);
	public GSScore getBestScore (int chapter, int level, int gameid);
	
	public GSScore getBestScore (GSCountry country, int chapter, int level, int gameid);
	public List<GSPlayer> getBestPlayers (int chapter, int level, int gameid, int limit);
	public List<GSPlayer> getBestPlayers (int gameid, int limit);
	public List<GSPlayer> getBestPlayers (GSCountry country, int chapter, int level, int gameid, int limit);
	public Long getPlayersCount (int gameid);
	public Long getPlayersCount (GSCountry country, int gameid);
}
