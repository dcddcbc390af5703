package com.ralvavel.api;

import com.google.gson.Gson;

/**
 * Класс, оборачивающий статистику страны.
 */

public class GSCountryStat
{
	/**
	 * идентификатор игры
	 */
	Long gameid;
	/**
	 * страна, к которой "привязана" данная статистика
	 */
	GSCountry country;
	/**
	 * кол-во игроков, набравших очки
	 */
	int numberOfPlayers;
	/**
	 * общее количество очков набранных игроками данной страны в рамках одной игры.
	 */
	int points;
	/**
	 * средний балл игроков страны
	 */
	float average;

	/**
	 * Gson fills these fields directly by name, so JSON keys must match the field names.
	 */
	public Long getGameid()
	{
		return gameid;
	}

	public void setGameid( Long gameid )
	{
		this.gameid = gameid;
	}

	public GSCountry getCountry()
	{
		return country;
	}

	public void setCountry( GSCountry country )
	{
		this.country = country;
	}

	public int getNumberOfPlayers()
	{
		return numberOfPlayers;
	}

	public void setNumberOfPlayers( int numberOfPlayers )
	{
		this.numberOfPlayers = numberOfPlayers;
	}

	public int getPoints()
	{
		return points;
	}

	public void setPoints( int points )
	{
		this.points = points;
	}

	public float getAverage()
	{
		return average;
	}

	public void setAverage( float average )
	{
		this.average = average;
	}

	/**
	 * Gson returns null for null or empty input. Absent numeric keys stay 0, and an absent gameid
	 * or country stays null.
	 */
	public static GSCountryStat fromJSON( String json )
	{
		Gson gs = new Gson();
		GSCountryStat c = gs.fromJson( json, GSCountryStat.class );
		return c;
	}
}
