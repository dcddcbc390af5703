/*
 * Collects key/value pairs and renders them as a query string ending in a checksum parameter; call
 * add for each pair, then getCommand, and clear before reusing.
 */
package com.ralvavel.api;

import com.pribeza.db.ChecksumsGen;

import java.util.HashMap;
import java.util.Map;

public class CommandConstructor
{
	private HashMap<String, String> map = new HashMap<String, String>();

	/**
	 * Adding an existing key replaces its earlier value.
	 */
	public void add( String command, String value )
	{
		map.put( command, value );
	}

	public void clear()
	{
		map.clear();
	}

	public String getCommand( String prefix )
	{
		StringBuilder sb = new StringBuilder();
		StringBuilder sbout = new StringBuilder();
		boolean addAmpersand = false;
		if( prefix != null )
		{
			sbout.append( prefix );
		}
		sbout.append( "?" );

		// Pairs come out in HashMap iteration order, so their sequence is not fixed.
		for( Map.Entry<String, String> e : map.entrySet() )
		{
			if( addAmpersand )
			{
				sb.append( "&" );
			}
			else
			{
				addAmpersand = true;
			}
			sb.append( e.getKey() );
			sb.append( "=" );
			sb.append( e.getValue() );
		}
		ChecksumsGen hash = ChecksumsGen.getInstance();
		// The checksum covers only the joined pairs, not the prefix or "?"; with no pairs the
		// result is the prefix followed by "?&cs=" and the checksum.
		String tmp = hash.hashGen( sb.toString() );
		sb.append( "&cs=" + tmp );

		sbout.append( sb.toString() );

		return sbout.toString();
	}
}
