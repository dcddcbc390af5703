/*
 * Holds a country's numeric ISO code, letter code and name; only the name can change after
 * construction.
 */
package com.pribeza.db;

public class Country {
	private int _iso;
	private String _code;
	private String _name;
	
	public Country(int iso, String code, String name) {
		this._iso = iso; 
		this._code = code;
		this._name = name;		
	}
	
	public void setName(String name){
		this._name = name;
	}
	
	public int getIso(){
		return this._iso;
	}

	public String getCode(){
		return this._code;
	}

	public String getName(){
		return this._name;
	}
}
