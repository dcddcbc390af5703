package com.pribeza.tools;

import java.util.Date;

/**
 * Contains a few time tools such as a converter from milliseconds to a string and one from milisecond to a full interval
 */
public class TimeTools {
	private static String milis;
	private static String seconds;
	private static String minutes;
	private static String time;
	private static String format = String.format("%%0%dd", 2);
	
	
	/**
	 * Converts milliseconds to a string
	 * @param miliseconds The milliseconds to convert to a string
	 * @return A formatted string showing the time
	 */
	public static String milisecondsToTimeString(Long miliseconds, boolean showHours, boolean showMiliseconds, boolean showTenths) {
		// A null argument throws NullPointerException on unboxing. Example: 3723456 ms with hours
		// and tenths gives "01:2:03.4".
		long calcTime = miliseconds;
		
		String format = String.format("%%0%dd", 2);
		calcTime /=1000;
		
		String milis = String.format("%03d", miliseconds % 1000);
		String seconds = String.format(format, calcTime % 60);
		// Minutes are taken within the hour and are not zero-padded; whole hours go to the hours
		// field.
		Integer q = (int)((calcTime % 3600) / 60);
		
		String minutes = q.toString();
		String hours = String.format(format, calcTime/ 3600);
		
		String time = minutes + ":" + seconds;
		
		if(showMiliseconds)
			time += "."+ milis;
		
		if(showHours)
			time = hours + ":" + time;
		
		// This is applied after showMiliseconds, so setting both flags appends both suffixes.
		if(showTenths)
			time += "." + milis.substring(0, 1);
		
		return time;
	}	
	
	
	/**
	 * Converts milliseconds to a string
	 * @param miliseconds The milliseconds to convert to a string
	 * @return A formatted string showing the time
	 */
	public static String milisecondsToTimeString(Long miliseconds) {
		// This overload always produces m:ss.t and stores its parts in the static fields.
		long calcTime = miliseconds;
		calcTime /=1000;
		
		milis = String.format("%03d", miliseconds % 1000);
		seconds = String.format(format, calcTime % 60);
		Integer q = (int)((calcTime % 3600) / 60);
		
		minutes = q.toString();
		time = minutes + ":" + seconds;	
		time += "." + milis.substring(0, 1);
		return time;
	}
	
	
	/**
	 * A function to get the interval between two times
	 * @param d1 The first time
	 * @param d2 The second time
	 * @return A milisecond interval between the times
	 */
	public static Long milisecondsInterval(Date d1, Date d2) {
		// The result is d1 minus d2, so it is negative when d1 is the earlier time.
		Long a = d1.getTime() - d2.getTime(); 
		return a;
	}
}
