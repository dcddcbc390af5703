/*
 * One score entry: player, game, chapter, level, points, play count and timestamp. Unlike the
 * other GS types it is read with Jackson, and its mapper gets a date pattern so the datetime field
 * can be parsed. Absent int fields stay 0 and absent boxed ones stay null. RobolectricBase builds
 * these with setters to upload results for chapter 1.
 */
package com.ralvavel.api;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.codehaus.jackson.map.ObjectMapper;

public class GSScore
{
	private Long id;
	private GSPlayer player;
	private GSGame game;
	private int chapter;
	private int level;
	private int points;
	private Long playCount;
	private Date datetime;

	public Long getId()
	{
		return id;
	}

	public void setId( Long id )
	{
		this.id = id;
	}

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

	public int getChapter()
	{
		return chapter;
	}

	public void setChapter( int chapter )
	{
		this.chapter = chapter;
	}

	public int getLevel()
	{
		return level;
	}

	public void setLevel( int level )
	{
		this.level = level;
	}

	public int getPoints()
	{
		return points;
	}

	public void setPoints( int points )
	{
		this.points = points;
	}

	public Long getPlayCount()
	{
		return playCount;
	}

	public void setPlayCount( Long playCount )
	{
		this.playCount = playCount;
	}

	public Date getDatetime()
	{
		return datetime;
	}

	public void setDatetime( Date datetime )
	{
		this.datetime = datetime;
	}

	/**
	 * Parsed as GSScoreList parses its elements, dates included; null on null or unreadable input.
	 */
	public static GSScore fromJSON( String json )
	{
		GSScore s = null;
		if( json == null )
		{
			return s;
		}
		ObjectMapper mapper = new ObjectMapper();
		// A new SimpleDateFormat is made on each call, so no formatter is shared between threads.
		// The pattern expects a date, a time with seconds, and a fraction after a dot.
		mapper.setDateFormat( new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss.S" ) );
		try
		{
			s = mapper.readValue( json, GSScore.class );
		}
		catch( IOException e )
		{
			// The printed stack trace is the only sign of the failure; callers see just the null.
			e.printStackTrace();
		}
		return s;
	}
}
