/*
 * Plain holder that pairs a player and a game with two counts. It has no parsing of its own;
 * GSPlayerStatList's Jackson mapping fills it through these setters.
 */
package com.ralvavel.api;

public class GSPlayerStat
{
	GSPlayer player;
	GSGame game;
	int scoresCount;
	int sumPoints;

	public GSPlayer getPlayer()
	{
		return player;
	}

	public void setPlayer( GSPlayer player )
	{
		this.player = player;
	}

	public GSGame getGame()
	{
		return game;
	}

	public void setGame( GSGame game )
	{
		this.game = game;
	}

	public int getScoresCount()
	{
		return scoresCount;
	}

	public void setScoresCount( int scoresCount )
	{
		this.scoresCount = scoresCount;
	}

	public int getSumPoints()
	{
		return sumPoints;
	}

	public void setSumPoints( int sumPoints )
	{
		this.sumPoints = sumPoints;
	}
}
