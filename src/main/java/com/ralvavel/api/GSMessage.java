/*
 * Holds one text field, which fromJSON reads through Gson's field-name mapping.
 */
package com.ralvavel.api;

import com.google.gson.Gson;

public class GSMessage
{
	private String text;

	public String getText()
	{
		return text;
	}

	public void setText( String text )
	{
		this.text = text;
	}

	public static GSMessage fromJSON( String json )
	{
		Gson gs = new Gson();
		GSMessage m = gs.fromJson( json, GSMessage.class );
		return m;
	}
}
