/*
 * Player record as the server sends it: nick, a nested GSCountry, gender and device id, each
 * filled by Gson from the JSON key with the same name. The empty constructor leaves every field
 * null. The four-argument constructor builds a player to register, as the tests do with a country
 * whose name and code are both the ISO string.
 */
package com.ralvavel.api;

import com.google.gson.Gson;

public class GSPlayer
{
	private String nick;
	private GSCountry country;
	private String gender;
	private String deviceId;

	public GSPlayer()
	{
	}

	public GSPlayer( String nick, GSCountry country, String gender, String deviceId )
	{
		this.nick = nick;
		this.country = country;
		this.gender = gender;
		this.deviceId = deviceId;
	}

	public String getNick()
	{
		return nick;
	}

	public void setNick( String nick )
	{
		this.nick = nick;
	}

	public GSCountry getCountry()
	{
		return country;
	}

	public void setCountry( GSCountry country )
	{
		this.country = country;
	}

	public String getGender()
	{
		return gender;
	}

	public void setGender( String gender )
	{
		this.gender = gender;
	}

	public String getDeviceId()
	{
		return deviceId;
	}

	public void setDeviceId( String deviceId )
	{
		this.deviceId = deviceId;
	}

	/**
	 * An empty object, the server's answer for an unknown player, gives a player whose nick is null.
	 */
	public static GSPlayer fromJSON( String json )
	{
		Gson gs = new Gson();
		// Keys missing from the JSON leave their fields null, and this includes the nested
		// country.
		GSPlayer p = gs.fromJson( json, GSPlayer.class );
		return p;
	}
}
