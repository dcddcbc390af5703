/*
 * Keeps the one current player's profile in static fields, so every caller reads and changes the
 * same nick, gender, age, avatar, country and start date. Init sets all of them at once. tempInit
 * fills them with a local player under the nick @local@, which Scores.commitToGameServer treats as
 * unregistered and does not upload. getGSPlayer turns the profile into the game server's player
 * object.
 */
package com.pribeza.db;

import android.content.Context;
import android.graphics.Bitmap;

import com.ralvavel.api.GSCountry;
import com.ralvavel.api.GSPlayer;
import com.ralvavel.api.GameServer;

import java.util.Date;

public class Player {	
	private static int _age;
	private static Bitmap _avatar;
	private static Country _country;
	private static Gender _gender;
	private static String _nick;
	private static Date _playsSince;
	
	public enum Gender {male, female};
	
	/**
	 * metoda tymczasowa, ustawia lokalnego gracza
	 */
	public static void tempInit(){					
		// The start date is the moment tempInit runs.
		Date d = new Date();
		Country c = new Country(533, "AW", "Aruba");		
		Init("@local@", Gender.male, 59, null, c, d);		
	}
	
	
	
	/**
	 * Overwrites every field, so a null avatar or country passed here replaces any earlier value.
	 */
	public static void Init(String nick, Gender gender, int age, Bitmap avatar, Country country, Date playsSince){
		Player._age = age;
		Player._avatar = avatar;		
		Player._country = country;
		Player._gender = gender;		
		Player._nick = nick;		
		Player._playsSince = playsSince;
	}
	
	public static String getNick() {
		return _nick;
	}
	
	public static void setNick(String nick) {
		Player._nick = nick;
	}
	
	public static Country getCountry() {
		return _country;
	}
	
	public static void setCountry(Country country) {
		Player._country = country;
	}
	
	public static Bitmap getAvatar() {
		return _avatar;
	}
	
	public static void setAvatar(Bitmap avatar) {
		Player._avatar = avatar;
	}
	
	public static int getAge() {
		return _age;
	}
	
	public static void setAge(int age) {
		Player._age = age;
	}
	
	public static Gender getGender() {
		return _gender;
	}

	public static void setGender(Gender gender) {
		Player._gender = gender;
	}
	
	/**
	 * pobiera date rejestracji gracza
	 */
	public static Date getPlaysSince() {
		return _playsSince;
	}
	
	/**
	 * ustawia date rejestracji gracza
	 */
	public static void setPlaysSince(Date playsSince) {
		Player._playsSince = playsSince;
	}
	
	/**
	 * Konwertuje usera Appki do GSPlayera
	 * @return obiekt gracza dla GameServera
	 */
	public static GSPlayer getGSPlayer(Context context){		
		GameServer gs = new GameServer();
		GSPlayer p = new GSPlayer();						
		p.setNick(Player.getNick());		
		// A country must be set through Init or setCountry first, since getName and getCode are
		// called on it; the device id comes from GameServer.getDeviceID for the given context.
		p.setCountry(new GSCountry(Player.getCountry().getName(), Player.getCountry().getCode()));				
		p.setDeviceId(gs.getDeviceID(context));		
		return p;
	}
	

}
