/*
 * Holds the server's game id, which fromJSON fills by field name through Gson.
 */
package com.ralvavel.api;

import com.google.gson.Gson;

public class GSGame
{
	private Long id;

	public Long getId()
	{
		return id;
	}

	public void setId( Long id )
	{
		this.id = id;
	}

	public static GSGame fromJSON( String json )
	{
		Gson gs = new Gson();
		GSGame g = gs.fromJson( json, GSGame.class );
		return g;
	}
}
