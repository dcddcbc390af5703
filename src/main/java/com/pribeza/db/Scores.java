/*
 * Gives the rest of the app static access to one DBHelper and uploads unsent results to the game
 * server. init must run first; until then most methods return false, 0 or null instead of touching
 * the database, but closeDatabase makes no such check. commitToGameServer reads all stored scores,
 * sends those not yet on the server, and marks each one once it is accepted.
 */
package com.pribeza.db;

import android.content.Context;
import android.util.Log;

import com.ralvavel.api.GSGame;
import com.ralvavel.api.GSPlayer;
import com.ralvavel.api.GSScore;
import com.ralvavel.api.GameServer;
import com.pribeza.Terminals;
import com.pribeza.level.Level;

import java.util.ArrayList;

public class Scores {
	
	private final static String LOG = "Bulbs/Scores";
	
	private static DBHelper db;	
	
	public static void init(Context c){		
		db = new DBHelper(c);			
	}
	
	public static boolean checkInit(){
		if(db != null) 
			return true;
		else
			return false;
	}
	
	public static boolean saveScore(Score score){
		if(!checkInit())
			return false;
		return db.saveScore(score);		
	}
	
	public static Score loadScore(Level.Difficulty difficulty, int level){
		Score score = null;
		if(!checkInit())
			return score;		
		ArrayList<Score> scores = db.selectScores(difficulty, level);
		if(scores.size() == 0)
			return score;		
		// Only the first matching row is returned; null means either no init or no stored result.
		score = scores.get(0);		
		return score;
	}
	
	/**
	 * liczy wszystkie ukonczone plansze na danym poziomie trudnosci
	 */
	public static int getSolvedLevelsCount(Level.Difficulty difficulty){
		if(!checkInit())
			return 0;
		int solvedLevels = db.countSolvedLevels(difficulty);
		return solvedLevels;
	}
	
	public static boolean levelSolved(Level.Difficulty difficulty, int level){
		if(!checkInit())
			return false;
		int solvedLevels = db.countSolvedLevels(difficulty, level);
		return solvedLevels != 0;
	}
	
	
	public static ArrayList<Score> getScoresList(Level.Difficulty difficulty){
		ArrayList<Score> scores = null;
		if(!checkInit())
			return scores;
		ArrayList<Score> scoresList = db.selectScores(difficulty);
		// An empty result becomes null, so callers must check for null rather than size.
		if(scoresList.size() == 0)
			return scores;
		return scoresList;		
	}
	
	public static ArrayList<Score> getScoresList(){
		ArrayList<Score> scores = null;
		if(!checkInit())
			return scores;
		ArrayList<Score> scoresList = db.selectScores();
		if(scoresList.size() == 0)
			return scores;
		return scoresList;		
	}
	
	public static boolean setOnServer(Level.Difficulty difficulty, int level, boolean onServer){
		if(!checkInit())
			return false;
		db.setOnServer(difficulty, level, onServer);
		return true;
	}
	
	public static void deleteAllScores(){
		if(!checkInit())
			return;
		db.deleteAllScores();		
	}
	
	public static void closeDatabase(){		
		db.closeDatabase();
	}
		
	public static boolean commitToGameServer(Context c){
		//@local@ czyli gracz niezarejestrowany - jego wynikow nie wysylamy
		if (Player.getNick().equals("@local@")){
			return false;
		}
		
		GameServer gs = new GameServer();
		//sprawdzamy, czy gracz nie zostal usuniety lub nie ma konta wogole!
		GSPlayer player = gs.getPlayer(Player.getNick(), gs.getDeviceID(c));
		// A missing player and a player without a nick both count as not found, and nothing is
		// sent.
		if (player == null) {
			Log.v(Scores.LOG, "Nie znaleziono gracza");
			return false;
		} else if (player.getNick() == null) {
			Log.v(Scores.LOG, "Nie znaleziono gracza");
			return false;
		}
		GSGame game = gs.getGame((long) Terminals.GAME_SERVER_GAME_ID);					
		if (game == null) {			
			return false;
		}
		
		ArrayList<Score> scoresList = Scores.getScoresList();
		//nie ma co commitowac
		if(scoresList == null)
			return true;
		// Rows already marked onServer are skipped, so running this again sends only new or
		// improved results.
		for(Score s: scoresList){
			if(!s.getOnServer()){
				GSScore sc = new GSScore();
		
				sc.setPlayer(player); //ten co wyzej pobrany
				sc.setChapter(Level.getDifficultyInt(s.getDifficulty()));
				sc.setGame(game); // obiekt GSGame ktory pobralismy z serwera
				sc.setLevel(s.getLevelNumber());
				sc.setPoints(s.getMovesCount());
				sc.setDatetime(s.getDatetime());
				sc.setPlayCount(0L);
		
				boolean success = gs.setScore(sc);
				// The loop stops at the first refused score; those accepted before it are already
				// marked and are not sent again.
				if(!success){
					Log.v("Commit", "Blad aktualizacji");
					return false;		
				} else {					
					// The level comes from the GSScore, which was set from s.getLevelNumber().
					setOnServer(s.getDifficulty(), sc.getLevel(), true);
					Log.v("Commit", "Zpisane na serwer");
				}
			}
		}
		return true;		
	}	
	
	/**
	 * metoda liczaca ile ruchow zostalo wykonanych na danym poziomie trudnosci
	 * lub ogolnie
	 */
	public static int countLevelsMoves(int difficulty){
		if(!checkInit())
			return 0;
		// Level 0 asks DBHelper for all levels, and a difficulty of 0 sums over every difficulty.
		return db.countLevelsMoves(difficulty, 0);
	}
	
	public static int countLevelsMoves(String difficulty){
		if(!checkInit())
			return 0;
		// A null name likewise sums over every difficulty.
		return db.countLevelsMoves(difficulty, 0);
	}
	
	
}
