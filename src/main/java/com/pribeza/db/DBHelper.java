/*
 * Stores each level result in a local SQLite table of scores and answers list, count and sum
 * queries over it. The constructor opens the existing file or, failing that, lets SQLiteOpenHelper
 * create it, which runs onCreate to build the table. All statements share the static connection
 * and a static StringBuilder, and each method clears the builder before it writes its SQL. Rows
 * become Score objects through cursorToScore. saveScore keeps one row per level and difficulty,
 * holding the lower move count.
 */
package com.pribeza.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.pribeza.level.Level;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DBHelper extends SQLiteOpenHelper {
	
	private static final int DB_VERSION = 1;	
	private static final String DB_NAME = "scores.db";
	private static final String DB_PATH = "/data/data/com.pribeza/databases/" + DB_NAME; 	
	private static final String SCORES_TABLE_NAME = "scores";
	/**
	 * Constant names double as SQL identifiers through toString; the last two are only aliases for
	 * the COUNT and SUM results and are not table columns.
	 */
	private enum DB_COLS {level, difficulty, datetime, moves, onServer, countSolvedLevels, countLevelsMoves};		     	
	
	/**
	 * These are static, so every DBHelper instance shares one connection and one SQL buffer, and
	 * creating another instance replaces both.
	 */
	private static Context context; 
	private static SQLiteDatabase db;
	private static StringBuilder sql;	
	
	/**
	 * Writes and parses the datetime column as text; the pattern has no milliseconds, so a stored
	 * date comes back cut to the second.
	 */
	SimpleDateFormat iso8601Format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");	
		
	
	public DBHelper(Context ctx) {
		super(ctx, DB_NAME, null, DB_VERSION);
		context = ctx;
		sql = new StringBuilder();
		
		// If opening the file at DB_PATH fails, getWritableDatabase creates it and calls onCreate,
		// so the table exists before any query runs.
		if(!checkDB()) {
			createDB();		
		} 
	}
	
	//Czy baza danych jest stworzona
	private boolean checkDB(){
		boolean checkDB = false;
		try{
			// OPEN_READWRITE does not create a missing file, so the SQLiteException below is how a
			// first run is detected, leaving checkDB false.
			db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
		    	checkDB = true;
		}
		catch			
			(SQLiteException e) {
			//database doesn't exist yet.
		}
		return checkDB;
	}

	private void createDB() {
		db = this.getWritableDatabase();
	}
	
	//Zapisuje wynik
	public boolean saveScore(Score score){
		// The existing row for this level and difficulty decides between INSERT and UPDATE; only
		// the first row found is compared.
		ArrayList<Score> scoresArray = selectScores(score.getDifficulty(), score.getLevelNumber());
		boolean saved = false;
		//nie ma wyniku wiec go zapisujemy
		if(scoresArray.isEmpty()){
			sql.setLength(0);			
			
			sql.append("INSERT INTO " + SCORES_TABLE_NAME);
			sql.append( " (" + DB_COLS.level.toString());			
			sql.append("," + DB_COLS.difficulty.toString());
			sql.append("," + DB_COLS.datetime.toString());
			sql.append("," + DB_COLS.moves.toString());
			sql.append("," + DB_COLS.onServer.toString());			
			sql.append(") VALUES ");
			sql.append( "(" + score.getLevelNumber());			
			sql.append(", '" + score.getDifficulty().toString()+"'");
			sql.append(", '" + iso8601Format.format(score.getDatetime()) + "'");
			sql.append(", " + Integer.valueOf(score.getMovesCount()).toString());
			// onServer starts at 0, so Scores.commitToGameServer picks the new row up for upload.
			sql.append(", 0)");			
						
			db.execSQL(sql.toString());	
			saved = true;
		} else {
			//Wynik juz istnieje, porownujemy kto mial lepszy czas
			int moves = scoresArray.get(0).getMovesCount();
			//Nowy czas byl slabszy wiec nie zapisujemy
			if ( moves < score.getMovesCount()) {
				saved = false;
			} else {
				//Nowy czas byl lepszy wiec bedzie zapisany
				sql.setLength(0);			
				
				sql.append("UPDATE " + SCORES_TABLE_NAME);
				sql.append( " SET " + DB_COLS.datetime.toString() + "='" + iso8601Format.format(score.getDatetime()) + "'");			
				sql.append(", "+ DB_COLS.moves.toString() + "=" + Integer.valueOf(score.getMovesCount()).toString());			
				// Resetting onServer to 0 marks the improved result as not yet sent, so it is
				// uploaded again.
				sql.append(", "+ DB_COLS.onServer.toString() + "=0");			
				sql.append(" WHERE " + DB_COLS.level.toString() +"=" + score.getLevelNumber());
				sql.append(" AND " + DB_COLS.difficulty.toString() + "= '" + score.getDifficulty() + "'");
				
				db.execSQL(sql.toString());	
				
				saved = true;
				
			}
		}
		return saved;
	}
	
	//Odczytuje wynik
	public ArrayList<Score> selectScores(Level.Difficulty difficulty, int level){
		// Difficulty is matched by its toString text, the same form saveScore stores.
		String where = " WHERE "+DB_COLS.difficulty.toString()+"= '"+ difficulty.toString() + "' ";
		String andLevel = " AND "+DB_COLS.level.toString()+"=" + level;
		String orderBy =" ORDER BY "+DB_COLS.level.toString()+" ASC";
		Cursor result = db.rawQuery("SELECT * FROM " + SCORES_TABLE_NAME + where + andLevel + orderBy, new String[] {});
		// On an empty result the count check skips the loop and an empty list, not null, is
		// returned.
		result.moveToFirst();
		ArrayList<Score> scoresArray = new ArrayList<Score>();
		if (result.getCount()>0){
			while (!result.isAfterLast()) {
				scoresArray.add(cursorToScore(result));
				result.moveToNext();
			}
		}
		result.close();
		return scoresArray;
	}
	
	//Wyciaga wszystkie wyniki na danym poziomie
	public ArrayList<Score> selectScores(Level.Difficulty difficulty){
		sql.setLength(0);			
		sql.append("SELECT * FROM " + SCORES_TABLE_NAME);
		sql.append(" WHERE " + DB_COLS.difficulty.toString() + "= '" + difficulty.toString() + "'");
		sql.append(" ORDER BY " + DB_COLS.level.toString()+" ASC");
		Cursor result = db.rawQuery(sql.toString(), new String[] {});
		result.moveToFirst();
		ArrayList<Score> scoresArray = new ArrayList<Score>();
		if (result.getCount()>0){
			while (!result.isAfterLast()) {
				scoresArray.add(cursorToScore(result));
				result.moveToNext();
			}
		}
		result.close();
		return scoresArray;
	}	
	
	//Zwraca liste wszystkich wynikow
	public ArrayList<Score> selectScores(){
		sql.setLength(0);			
		sql.append("SELECT * FROM " + SCORES_TABLE_NAME);		
		sql.append(" ORDER BY " + DB_COLS.level.toString()+" ASC");
		Cursor result = db.rawQuery(sql.toString(), new String[] {});
		result.moveToFirst();
		ArrayList<Score> scoresArray = new ArrayList<Score>();
		if (result.getCount()>0){
			while (!result.isAfterLast()) {
				scoresArray.add(cursorToScore(result));
				result.moveToNext();
			}
		}
		result.close();
		return scoresArray;
	}
	
	//Ustawia znacznik wyniku - czy wyslany do gameservera 	
	public void setOnServer(Level.Difficulty difficulty, int level, boolean onServer){
		// Stored as 1 or 0; cursorToScore reads any value above 0 as true.
		Integer intOnServer = onServer?1:0;
		sql.setLength(0);			
		sql.append("UPDATE " + SCORES_TABLE_NAME);
		sql.append(" SET " + DB_COLS.onServer.toString() + "="+intOnServer.toString());
		sql.append(" WHERE " + DB_COLS.difficulty.toString() + "= '" + difficulty.toString() + "'");
		sql.append(" AND "+ DB_COLS.level.toString() + "=" + level);
		db.execSQL(sql.toString());
		
	}
	
	//Usuwa wszystkie wyniki
	public void deleteAllScores(){
		sql.setLength(0);			
		// There is no WHERE clause, so every row of every difficulty is removed while the table
		// itself stays.
		sql.append("DELETE FROM " + SCORES_TABLE_NAME);
		db.execSQL(sql.toString());
	}
	
	//Zamyka baze danych
	public void closeDatabase(){
		// Closes the shared static connection; later calls need a new DBHelper, whose constructor
		// opens it again.
		db.close();
	}
	
	private Score cursorToScore(Cursor cursor){
		// Columns are looked up by name, so their order in the table does not matter.
		int level = cursor.getInt(cursor.getColumnIndex(DB_COLS.level.toString()));
		int moves = cursor.getInt(cursor.getColumnIndex(DB_COLS.moves.toString()));
		String dateTime = cursor.getString(cursor.getColumnIndex(DB_COLS.datetime.toString()));
		String difficulty = cursor.getString(cursor.getColumnIndex(DB_COLS.difficulty.toString()));				
		Date date = new Date();
		// If the stored text does not match the pattern, the trace is printed and the date stays
		// as the current time from new Date().
		try {
			date = iso8601Format.parse(dateTime);
		} catch (ParseException e) {
	 		e.printStackTrace();
		}
		
		boolean onServer = cursor.getInt(cursor.getColumnIndex(DB_COLS.onServer.toString()))>0;		
		// Level.getDifficulty turns the stored difficulty text back into the enum.
		return new Score(level, Level.getDifficulty(difficulty), date, onServer, moves);
	}
	
	//liczy rozwiazania danej planszy na danym poziomie trudnosci
	public int countSolvedLevels(Level.Difficulty difficulty, int level){
		sql.setLength(0);
		// Counts rows, not distinct levels; saveScore inserts only when no row matches, so rows it
		// wrote give 0 or 1 here.
		sql.append("SELECT COUNT ("+DB_COLS.level.toString()+") AS "+DB_COLS.countSolvedLevels.toString());
		sql.append(" FROM " + SCORES_TABLE_NAME);		
		sql.append(" WHERE " + DB_COLS.difficulty.toString() + "= '" + difficulty.toString()+"'");
		sql.append(" AND "+ DB_COLS.level.toString() + "=" + level);
		Cursor result = db.rawQuery(sql.toString(), new String[] {});
		result.moveToFirst();
		int solvedLevels = result.getInt(result.getColumnIndex(DB_COLS.countSolvedLevels.toString()));		
		result.close();		
		return solvedLevels;
	}

	//Liczy ile rozwiazano plansz na danym poziomie trudnosci
	public int countSolvedLevels(Level.Difficulty difficulty){
		sql.setLength(0);
		// Counts rows for the difficulty over all levels, which with saveScore's one row per level
		// is the number of solved levels.
		sql.append("SELECT COUNT ("+DB_COLS.level.toString()+") AS "+DB_COLS.countSolvedLevels.toString());
		sql.append(" FROM " + SCORES_TABLE_NAME);		
		sql.append(" WHERE " + DB_COLS.difficulty.toString() + "= '" + difficulty.toString()+"'");
		Cursor result = db.rawQuery(sql.toString(), new String[] {});
		result.moveToFirst();
		int solvedLevels = result.getInt(result.getColumnIndex(DB_COLS.countSolvedLevels.toString()));		
		result.close();		
		return solvedLevels;
	}

	//liczy ile zrobiono ruchow ogolnie, lub dla danego poziomu trudnosci
	public int countLevelsMoves(int difficulty, int level){
		sql.setLength(0);
		sql.append("SELECT SUM("+DB_COLS.moves.toString()+") AS "+DB_COLS.countLevelsMoves.toString());
		sql.append(" FROM " + SCORES_TABLE_NAME);	
		String connector;		
		// A 0 in either argument drops that filter, and connector makes the level condition start
		// with WHERE when the difficulty one was skipped: difficulty 0 and level 5 give "... FROM
		// scores WHERE level=5".
		if( difficulty != 0 ) { 
			sql.append(" WHERE "+ DB_COLS.difficulty.toString()+ "=" + difficulty);
			connector = " AND ";
		} else {
			connector = " WHERE ";
		}
		
		if( level != 0) {		
			sql.append(connector + DB_COLS.level.toString() +"=" + level);
		}
		
		Cursor result = db.rawQuery(sql.toString(), new String[] {});
		result.moveToFirst();
		// The sum is read through its countLevelsMoves alias.
		int levelsMoves = result.getInt(result.getColumnIndex(DB_COLS.countLevelsMoves.toString()));		
		result.close();		
		return levelsMoves;
	}

	//liczy ile zrobiono ruchow ogolnie, lub dla poziomu trudnosci podanego nazwa
	public int countLevelsMoves(String difficulty, int level){
		sql.setLength(0);
		sql.append("SELECT SUM("+DB_COLS.moves.toString()+") AS "+DB_COLS.countLevelsMoves.toString());
		sql.append(" FROM " + SCORES_TABLE_NAME);
		String connector;		
		String[] args;
		// A null name drops the difficulty filter; otherwise the name is passed as a bound ?
		// argument rather than pasted into the text.
		if( difficulty != null) { 
			sql.append(" WHERE "+ DB_COLS.difficulty.toString()+ "= ?");
			args = new String[] {difficulty};
			connector = " AND ";
		} else {			
			args = new String[] {};
			connector = " WHERE ";
		}
		
		// A level of 0 means all levels, as in the int version.
		if( level != 0) {
			sql.append(connector + DB_COLS.level.toString() +"=" + level);
		}
		
		Cursor result = db.rawQuery(sql.toString(), args);
		result.moveToFirst();
		int levelsMoves = result.getInt(result.getColumnIndex(DB_COLS.countLevelsMoves.toString()));		
		result.close();		
		return levelsMoves;
	} 	
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		sql.setLength(0);
		sql.append("CREATE TABLE " + SCORES_TABLE_NAME + " (");
		sql.append(DB_COLS.level.toString() + " INT NOT NULL, ");
		sql.append(DB_COLS.difficulty.toString() + " TEXT NOT NULL, ");		
		sql.append(DB_COLS.datetime.toString() + " DATE NOT NULL, ");		
		sql.append(DB_COLS.moves.toString() + " INT NOT NULL, ");
		sql.append(DB_COLS.onServer.toString() + " INT NOT NULL)");
		db.execSQL(sql.toString());		
	}
	

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		
	}



}
