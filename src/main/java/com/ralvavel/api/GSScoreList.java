/*
 * Parses a JSON object whose "list" array holds GSScore entries, using Jackson with the same date
 * pattern as GSPlayerStatList.
 */
package com.ralvavel.api;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Класс, оборачивающий ответ сервера на запрос списка счетов.
 */
public class GSScoreList
{
	private List<GSScore> list;

	public List<GSScore> getList()
	{
		return list;
	}

	public void setList( List<GSScore> list )
	{
		this.list = list;
	}

	public static GSScoreList fromJSON( String json )
	{
		GSScoreList g = null;
		// Unlike GSPlayerStatList, this method does not check json for null before the mapper
		// reads it.
		ObjectMapper mapper = new ObjectMapper();
		SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss.S" );
		// "S" reads a milliseconds count: a trailing ".5" becomes 5 ms.
		mapper.setDateFormat( format );
		// Any failure is printed and swallowed, leaving null as the result.
		try
		{
			g = mapper.readValue( json, GSScoreList.class );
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
