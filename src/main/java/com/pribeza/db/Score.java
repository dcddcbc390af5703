/*
 * Holds one level result: level number, difficulty, move count, date and whether it was sent to
 * the game server. DBHelper builds these from table rows, and Scores uploads them.
 * getFormattedTime renders the move count as a clock time.
 */
package com.pribeza.db;

import com.pribeza.level.Level;

import java.util.Date;

public class Score {
	private int levelNumber;
	private Level.Difficulty difficulty;
	private int movesCount;
	private Date date;
	private boolean onServer;
	
	public Score(int levelNumber, Level.Difficulty difficulty, Date date, boolean onServer, int movesCount){
		this.levelNumber = levelNumber;
		this.difficulty = difficulty;		
		this.date = date;
		this.onServer = onServer;				
		this.movesCount = movesCount; 
	}
	
	/**
	 * Leaves fields at their defaults: 0 counts, a null difficulty and date, and false for
	 * onServer.
	 */
	public Score(){
		
	}
	
	public Date getDatetime(){
		return date;
	}

	public int getLevelNumber() {
		return levelNumber;
	}

	public void setLevelNumber(int levelNumber) {
		this.levelNumber = levelNumber;
	}

	public Level.Difficulty getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(Level.Difficulty difficulty) {
		this.difficulty = difficulty;
	}

	public int getMovesCount() {
		return movesCount;
	}

	public void setMovesCount(int movesCount) {
		this.movesCount = movesCount;
	}
	
	public boolean getOnServer() {
		return onServer;
	}

	public void setOnServer(boolean onServer) {
		this.onServer = onServer;
	}


	public String getFormattedTime(){			
		long calcTime = this.movesCount; 
		String outputPattern = "%%0%dd";

		// "%%0%dd" formatted with 2 gives "%02d", a minimum width; the milliseconds get 3, so 5 ms
		// prints "005".
		String format = String.format(outputPattern, 2);	
		// movesCount is read as milliseconds: 3723004 gives 3723 whole seconds and 4 ms, printed
		// as 01:02:03.004; hours are not wrapped, so they may take more than two digits.
		calcTime = calcTime / 1000;		
		String milis = String.format(String.format(outputPattern, 3), this.movesCount - calcTime * 1000);		
		String seconds = String.format(format, calcTime % 60);
		String minutes = String.format(format, (calcTime % 3600) / 60);
		String hours = String.format(format, calcTime / 3600);
		String time = hours + ":" + minutes + ":" + seconds + "." + milis;	 	 			  				
		return time;
	}
}
