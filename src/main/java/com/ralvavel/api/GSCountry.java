/*
 * Name and ISO code pair that Gson fills by field name from server JSON; it is also built directly
 * and nested inside GSPlayer.
 */
package com.ralvavel.api;

import com.google.gson.Gson;

public class GSCountry
{
	private String name;
	private String isoCode;

	public GSCountry()
	{
	}

	public GSCountry( String name, String isoCode )
	{
		this.name = name;
		this.isoCode = isoCode;
	}

	public String getName()
	{
		return name;
	}

	public void setName( String name )
	{
		this.name = name;
	}

	public String getIsoCode()
	{
		return isoCode;
	}

	public void setIsoCode( String isoCode )
	{
		this.isoCode = isoCode;
	}

	public static GSCountry fromJSON( String json )
	{
		Gson gs = new Gson();
		GSCountry c = gs.fromJson( json, GSCountry.class );
		return c;
	}
}
