/*
 * Holds the GSCountry entries that Gson reads from the "list" key of a JSON object.
 */
package com.ralvavel.api;

import com.google.gson.Gson;

import java.util.List;

public class GSCountries
{
	private List<GSCountry> list;

	public List<GSCountry> getList()
	{
		return list;
	}

	public void setList( List<GSCountry> list )
	{
		this.list = list;
	}

	/**
	 * A new Gson instance is built on each call.
	 */
	public static GSCountries fromJSON( String json )
	{
		Gson gs = new Gson();
		GSCountries c = gs.fromJson( json, GSCountries.class );
		return c;
	}


}
