/*
 * Parses a JSON object whose "list" array holds GSPlayerStat entries, using Jackson and reading
 * dates in the pattern yyyy-MM-dd HH:mm:ss.S.
 */
package com.ralvavel.api;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class GSPlayerStatList
{
	List<GSPlayerStat> list;

	public List<GSPlayerStat> getList()
	{
		return list;
	}

	public void setList( List<GSPlayerStat> list )
	{
		this.list = list;
	}

	public static GSPlayerStatList fromJSON( String json )
	{
		GSPlayerStatList g = null;
		// A null input returns null before any mapper is built.
		if( json == null )
		{
			return g;
		}
		ObjectMapper mapper = new ObjectMapper();
		// "S" is a milliseconds count, so a value ending ".5" parses as 5 ms, not 500.
		SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss.S" );
		mapper.setDateFormat( format );
		// Parse, mapping and I/O failures are printed and swallowed, so the caller gets null
		// instead of an exception.
		try
		{
			g = mapper.readValue( json, GSPlayerStatList.class );
		}
		catch( JsonParseException e )
		{
			e.printStackTrace();
		}
		catch( JsonMappingException e )
		{
			e.printStackTrace();
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}

		return g;
	}
}
