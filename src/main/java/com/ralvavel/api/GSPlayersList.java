/*
 * Holds the GSPlayer entries that Gson reads from the "list" key of a JSON object.
 */
package com.ralvavel.api;

import com.google.gson.Gson;

import java.util.List;

public class GSPlayersList
{
	private List<GSPlayer> list;

	public List<GSPlayer> getList()
	{
		return list;
	}

	public void setList( List<GSPlayer> list )
	{
		this.list = list;
	}

	public static GSPlayersList fromJSON( String json )
	{
		Gson gs = new Gson();
		GSPlayersList g = gs.fromJson( json, GSPlayersList.class );
		return g;
	}

}
