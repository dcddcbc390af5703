/*
 * Holds one puzzle board of a tile-connection game. It reads the level's layout from a raw text
 * resource chosen by difficulty and builds a square grid of sprites: a server, terminals, and
 * knee, fork or line links. The analyze method floods outward from the server through facing edges
 * and marks the tiles it reaches, and isSolved then checks that every tile is marked. Scores, lock
 * state, time estimates and best-score lookups from a game server are layered on the same number
 * and difficulty pair. The static currentLevel must be assigned before getFieldWidth or isSolved
 * is called, because both read grid sizes from it.
 */
package com.pribeza.level;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ralvavel.api.GSScore;
import com.ralvavel.api.GameServer;
import com.pribeza.R;
import com.pribeza.Terminals;
import com.pribeza.db.Score;
import com.pribeza.db.Scores;
import com.pribeza.sprites.Link;
import com.pribeza.sprites.Server;
import com.pribeza.sprites.Sprite;
import com.pribeza.sprites.Terminal;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.Stack;

public class Level {

	/**
	 * Upper bound for level numbers, which run from 1 to 100; getLastUnlockedLevelNumber scans and
	 * caps against it.
	 */
	public final static int LEVELS_COUNT = 100;
	private final static String LOG = "Terminals/Level";
	/**
	 * One hour in milliseconds. Unless forced, getWR refetches the best score only when the last
	 * successful fetch is older than this.
	 */
	private static final long UPDATE_INTERVAL = 3600000;
	
	/**
	 * Shared current level, read by getFieldWidth and isSolved for the grid size.
	 */
	public static Level currentLevel;
	/**
	 * Evaluated once when the class loads, so Terminals.getInstance() must already return a usable
	 * context by then.
	 */
	private static String headerPrefix = Terminals.getInstance().getString(R.string.levels).toUpperCase() + " ";
	/**
	 * Three series of four sizes each; the digit sets the grid side, 1 to 4 giving 4 to 7 tiles.
	 */
	public static enum Difficulty {
		a1,a2,a3,a4,b1,b2,b3,b4,c1,c2,c3,c4
	}
	
	/**
	 * Holds only the a and b series; the c entries are not part of this array.
	 */
	public static Difficulty[] AllDifficulties = {Difficulty.a1, Difficulty.a2, Difficulty.a3, Difficulty.a4, Difficulty.b1, Difficulty.b2, Difficulty.b3, Difficulty.b4};
	
	private long lastUpdate;
	private Server server;
	private String worldRecord;
	private int worldRecordValue;
	/**
	 * Becomes true after the first successful fetch in getWR and is never cleared here.
	 */
	private boolean worldRecordUpdated;
	private boolean timeOut = false;
	private boolean dontTouch = false;
	/**
	 * Work stack for analyze, cleared at the start of each run.
	 */
	Stack<Sprite> stack = new Stack<Sprite>();
	
	/**
	 * Starts true so the first analyze call does work. Analyze clears it and returns early on
	 * later calls until requestAnalyze sets it again.
	 */
	private boolean analyzeRequest = true;
	
	private Moves moves = new Moves(); 
	/**
	 * Level number within its difficulty. load may overwrite it with the number that follows the
	 * '@' in the level's line.
	 */
	int number;
	Difficulty difficulty;
	/**
	 * Indexed as [column][row] and sized in the constructor from the difficulty.
	 */
	private Sprite[][] sprites;

	/**
	 * Maps the enum to 1 to 12 in declaration order; getWR sends this value to the game server as
	 * the difficulty id.
	 */
	public int getDifficultyInt(){
		int result = 0;
		
		switch (difficulty){
		case a1: result = 1; break;
		case a2: result = 2; break;
		case a3: result = 3; break;
		case a4: result = 4;break;
		case b1: result = 5; break;
		case b2: result = 6; break;
		case b3: result = 7; break;
		case b4: result = 8; break;
		case c1: result = 9; break;
		case c2: result = 10; break;
		case c3: result = 11; break;
		case c4: result = 12;break;
		}
		
		return result;
		
	}
	
	/**
	 * Static form of the same mapping, for callers that hold a Difficulty but no Level.
	 */
	public static int getDifficultyInt(Difficulty difficulty){
		int result = 0;
		
		switch (difficulty){
		case a1: result = 1; break;
		case a2: result = 2; break;
		case a3: result = 3; break;
		case a4: result = 4;break;
		case b1: result = 5; break;
		case b2: result = 6; break;
		case b3: result = 7; break;
		case b4: result = 8; break;
		case c1: result = 9; break;
		case c2: result = 10; break;
		case c3: result = 11; break;
		case c4: result = 12;break;
		}
		
		return result;
		
	}
	
	
	/**
	 * Only the a and b series have a case, so any c difficulty yields the empty string.
	 */
	public String getDifficultyName(){
		String result = "";
		
		switch (difficulty){
		case a1: result = Terminals.getInstance().getString(R.string.a1); break;
		case a2: result = Terminals.getInstance().getString(R.string.a2);break;
		case a3: result = Terminals.getInstance().getString(R.string.a3);break;
		case a4: result = Terminals.getInstance().getString(R.string.a4);break;
		case b1: result = Terminals.getInstance().getString(R.string.b1);break;
		case b2: result = Terminals.getInstance().getString(R.string.b2);break;
		case b3: result = Terminals.getInstance().getString(R.string.b3);break;
		case b4: result = Terminals.getInstance().getString(R.string.b4);break;
		}
		
		return result;
		
	}
	
	public Difficulty getDifficulty() {
		return difficulty;
	}
	
	public boolean isTimeOut() {
		return timeOut;
	}
	
	public void setTimeout(boolean t) {
		this.timeOut = t;
	}
	
	public boolean getDontTouch() {
		return dontTouch;
	}
	
	public void setDontTouch(boolean d) {
		this.dontTouch = d;
	}
	
	public int getNumber() {
		return number;
	}
	
	/**
	 * Difficulty must be set before the array is allocated, since getColumnsCount and getRowsCount
	 * depend on it; load then fills every cell.
	 */
	public Level(int number, Difficulty difficulty){
		timeOut = false;
		dontTouch = false;
		this.number = number;
		this.difficulty = difficulty;
		timeOut = false;
		dontTouch = false;
		sprites = new Sprite[getColumnsCount()][getRowsCount()];
		load();
	}
	
	/**
	 * Rebuilds every sprite from the resource at its starting angle and empties the move history.
	 */
	public void restart(){
		load();
	}
	
	public Server getServer(){
		return server;
	}
	
	/**
	 * Clears moves, opens the resource for the difficulty, reads the line for this level number
	 * and fills the grid from it.
	 */
	private void load() {
		moves.clear();
		int fileID = 0;
		switch (difficulty) {
		case a1:
			fileID = R.raw.a1;
			break;
		case a2:
			fileID = R.raw.a2;
			break;
		case a3:
			fileID = R.raw.a3;
			break;
		case a4:
			fileID = R.raw.a4;
			break;
		case b1:
			fileID = R.raw.b1;
			break;
		case b2:
			fileID = R.raw.b2;
			break;
		case b3:
			fileID = R.raw.b3;
			break;
		case b4:
			fileID = R.raw.b4;
			break;
		case c1:
			fileID = R.raw.c1;
			break;
		case c2:
			fileID = R.raw.c2;
			break;
		case c3:
			fileID = R.raw.c3;
			break;
		case c4:
			fileID = R.raw.c4;
			break;
		}
		InputStream inputStream = Terminals.getInstance().getResources().openRawResource(fileID);
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

		try {
			// Skips number minus one lines; for example, level 3 skips two lines and parses the
			// third, and level 1 skips none.
			int i = 1;
			while (i < number){
				reader.readLine();
				i++;
			}
			// readLine returns null past the end of the file, and trim is then called on that
			// null.
			String line = reader.readLine().trim();
			// A level line is "@N" followed by one "type,solutionAngle,angle" entry per cell,
			// separated by ';'. A 4x4 grid therefore uses entries at indices 1 through 16.
			String[] spriteNumbers = line.split(";");
			// A line that does not start with '@' leaves the grid as it was.
			if (line.substring(0, 1).equals("@")){
				number = Integer.parseInt(spriteNumbers[0].substring(1));
				i = 1;
				for (int yy=0;yy<getRowsCount();yy++){
					// Both loop bounds use getRowsCount, which always equals getColumnsCount;
					// cells are read row by row, left to right.
					for (int xx=0;xx<getRowsCount();xx++){
						String[] s = spriteNumbers[i].split(",");
						int type = Integer.parseInt(s[0]);
						int solutionAngle = Integer.parseInt(s[1]);
						int angle = Integer.parseInt(s[2]);
					
						// Type codes are 0 server, 1 terminal, 2 knee link, 3 fork link and 4 line
						// link.
						if (type == 0){
							sprites[xx][yy] = new Server();
							// If the line contains more than one type 0 cell, server keeps the
							// last one read.
							server = (Server)sprites[xx][yy]; 
						}
						if (type == 1){
							sprites[xx][yy] = new Terminal();
						}
						if (type == 2){
							sprites[xx][yy] = new Link(Link.LinkType.knee);
						}
						if (type == 3){
							sprites[xx][yy] = new Link(Link.LinkType.fork);
						}
						if (type == 4){
							sprites[xx][yy] = new Link(Link.LinkType.line);
						}
						// Tiles start hidden. Each sprite stores its own grid position so analyze
						// can find its neighbours after popping it from the stack.
						sprites[xx][yy].setVisible(false);
						sprites[xx][yy].setAngle(angle);
						sprites[xx][yy].setSolutionAngle(solutionAngle);
						sprites[xx][yy].matrixX = xx;
						sprites[xx][yy].matrixY = yy;
						i++;
					}
				}
			}

			// The stream is closed only when parsing finishes without an IOException.
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null outside the grid, so callers probing past an edge must check for null.
	 */
	public Sprite getSprite(int x, int y){
		if (x < getColumnsCount() && y < getRowsCount() && x >=0 && y >= 0)
			return sprites[x][y];
		else
			return null;
	}

	/**
	 * Writes outside the grid are silently ignored.
	 */
	public void setSprite(int x, int y, Sprite s){
		if (x < getColumnsCount() && y < getRowsCount() && x >=0 && y >= 0)
			sprites[x][y] = s;
	}
	
	/**
	 * Exact, case-sensitive match on the enum names; any other string yields null.
	 */
	public static Difficulty getDifficulty(String s){
		Difficulty result = null;
		if (s.equals("a1")) result = Difficulty.a1;
		else if (s.equals("a2")) result = Difficulty.a2;
		else if (s.equals("a3")) result = Difficulty.a3;
		else if (s.equals("a4")) result = Difficulty.a4;
		else if (s.equals("b1")) result = Difficulty.b1;
		else if (s.equals("b2")) result = Difficulty.b2;
		else if (s.equals("b3")) result = Difficulty.b3;
		else if (s.equals("b4")) result = Difficulty.b4;
		else if (s.equals("c1")) result = Difficulty.c1;
		else if (s.equals("c2")) result = Difficulty.c2;
		else if (s.equals("c3")) result = Difficulty.c3;
		else if (s.equals("c4")) result = Difficulty.c4;
		
		return result;
	}

	/**
	 * Side length comes from the digit alone: 1 gives 4, 2 gives 5, 3 gives 6 and 4 gives 7, the
	 * same in every series.
	 */
	public int getColumnsCount() {
		int result = 0;
		
		switch (difficulty) {
		case a1:
			result = 4; break;
		case a2:
			result = 5; break;
		case a3:
			result = 6; break;
		case a4:
			result = 7; break;
		case b1:
			result = 4; break;
		case b2:
			result = 5; break;
		case b3:
			result = 6; break;
		case b4:
			result = 7; break;
		case c1:
			result = 4; break;
		case c2:
			result = 5; break;
		case c3:
			result = 6; break;
		case c4:
			result = 7; break;
		}
		
		return result;
	}
	
	/**
	 * The grid is always square.
	 */
	public int getRowsCount() {
		return getColumnsCount();
	}
	
	/**
	 * Rounds the tile width down to an even number. For example, 300 pixels over 4 columns gives
	 * 75, which is odd, so the result is 74; 480 over 6 gives 80, which is returned as is.
	 */
	public static int getFieldWidth(int screenWidth) {
		
		int result =  screenWidth / currentLevel.getColumnsCount();
		
		if (result % 2 == 1) 
			return result - 1;
		else
			return result;
	}	

	/**
	 * Reads only the connected flags, so it reflects the board as of the last analyze run that did
	 * work.
	 */
	public boolean isSolved(){
		for (int x=0;x<currentLevel.getColumnsCount();x++)
			for (int y=0;y<currentLevel.getRowsCount();y++){
				if (!sprites[x][y].isConnected()) return false;
			}
		return true;
	}
	
	/**
	 * Depth-first flood from the server. Direction codes are 1 up, 2 right, 3 down and 4 left, as
	 * the neighbour offsets show, and a link needs the facing edge code (1 with 3, 2 with 4).
	 */
	public void analyze(){
		if (analyzeRequest){
			analyzeRequest = false;
		} else
			return;
		// Every flag is cleared before the walk, so a tile cut off by a rotation loses its
		// connection.
		stack.clear();
		stack.push(server);
		// clean
		for (int y=0;y<getRowsCount();y++){
			for (int x=0;x<getColumnsCount();x++){
				Sprite s = sprites[x][y];
				s.setConnected(false);
			}
		}
		
		while (stack.size() > 0){
			Sprite s = stack.pop();
			// connected
			s.setConnected(true);
			// A neighbour is pushed only if it is inside the grid, not yet connected, not already
			// on the stack, has the facing edge active, and hasSolutionInactiveEdge is false for
			// that edge.
			for (int direction : s.getActiveEdges()){
				if (direction == 1 && s.matrixY > 0){
					Sprite neighbour = sprites[s.matrixX][s.matrixY - 1];
					if (!neighbour.isConnected()){
						// For example, a tile open upward links to the tile above only if that
						// tile is open downward, code 3.
						if (neighbour.hasActiveEdge(3)
								&&!stack.contains(neighbour)
								&& !neighbour.hasSolutionInactiveEdge(3))
							stack.push(neighbour);
					}
				}
				if (direction == 2 && s.matrixX < getColumnsCount()-1){
					Sprite neighbour = sprites[s.matrixX+1][s.matrixY];
					if (!neighbour.isConnected()){
						if (neighbour.hasActiveEdge(4)
								&&!stack.contains(neighbour)
								&& !neighbour.hasSolutionInactiveEdge(4))
							stack.push(neighbour);
					}
				}
				if (direction == 3 && s.matrixY < getRowsCount()-1){
					Sprite neighbour = sprites[s.matrixX][s.matrixY+1];
					if (!neighbour.isConnected()){
						if (neighbour.hasActiveEdge(1)
								&&!stack.contains(neighbour)
								&& !neighbour.hasSolutionInactiveEdge(1))
							stack.push(neighbour);
					}
				}
				if (direction == 4 && s.matrixX > 0){
					Sprite neighbour = sprites[s.matrixX-1][s.matrixY];
					if (!neighbour.isConnected()){
						if (neighbour.hasActiveEdge(2)
								&&!stack.contains(neighbour)
								&& !neighbour.hasSolutionInactiveEdge(2))
							stack.push(neighbour);
					}
				}
			}
		}
	}
	
	/**
	 * Sweeps the grid repeatedly and marks a tile connected when one of its active edges faces a
	 * connected neighbour with the matching edge. The sweeps stop when one pass sets nothing new.
	 */
	public void analyze_old1(){
		ArrayList<Sprite> heap = new ArrayList<Sprite>();
		heap.add(server);
		server.setConnected(true);

		boolean wasSwitched;
		do {
			wasSwitched = false;
			// Declared once per sweep, not per tile, so a true value carries over to later tiles
			// in the same sweep.
			boolean connect = false;
			for (int y=0;y<getRowsCount();y++){
				for (int x=0;x<getColumnsCount();x++){
					Sprite s = sprites[x][y];
					if (!s.isConnected()){
						for (int direction : s.getActiveEdges()){
							if (direction == 1 && s.matrixY > 0){
								Sprite neighbour = sprites[s.matrixX][s.matrixY - 1];
								if (neighbour.isConnected()){
									if (neighbour.hasActiveEdge(3)){
										connect = true;
										wasSwitched = true;
									}
								}
							}

							if (direction == 2 && s.matrixX < getColumnsCount()-1){
								Sprite neighbour = sprites[s.matrixX+1][s.matrixY];
								if (neighbour.isConnected()){
									if (neighbour.hasActiveEdge(4)){
										connect = true;
										wasSwitched = true;
									}
								}
							}

							if (direction == 3 && s.matrixY < getRowsCount()-1){
								Sprite neighbour = sprites[s.matrixX][s.matrixY+1];
								if (neighbour.isConnected()){
									if (neighbour.hasActiveEdge(1)){
										connect = true;
										wasSwitched = true;
									}
								}
							}
							
							if (direction == 4 && s.matrixX > 0){
								Sprite neighbour = sprites[s.matrixX-1][s.matrixY];
								if (neighbour.isConnected()){
									if (neighbour.hasActiveEdge(2)){
										connect = true;
										wasSwitched = true;
									}
								}
							}
								
						}
					}
					s.setConnected(connect);
				}
			}
		} while (wasSwitched);
	}
	
	/**
	 * Grows a list outward from the server. A neighbour with the facing edge is marked and added;
	 * one without it is unmarked and removed. The loop repeats while the list holds more than one
	 * sprite, and solution edges are not checked.
	 */
	public void analyze_old(){
		ArrayList<Sprite> heap = new ArrayList<Sprite>();
		heap.add(server);
		server.setConnected(true);

		do {
			for (Sprite s : heap) {
				if (s.isConnected()) {
					for (int direction : s.getActiveEdges()) {
						
						Sprite neighbour;
						if (direction == 1 && s.matrixY > 0) {
							neighbour = sprites[s.matrixX][s.matrixY - 1];
							if (neighbour.hasActiveEdge(3)) {
								neighbour.setConnected(true);
								if (!heap.contains(neighbour))
									heap.add(neighbour);
							} else {
								neighbour.setConnected(false);
								if (heap.contains(neighbour))
									heap.remove(neighbour);
							}
						}
						if (direction == 2 && s.matrixX < getColumnsCount() - 1) {
							neighbour = sprites[s.matrixX + 1][s.matrixY];
							if (neighbour.hasActiveEdge(4)) {
								neighbour.setConnected(true);
								if (!heap.contains(neighbour))
									heap.add(neighbour);
							} else {
								neighbour.setConnected(false);
								if (heap.contains(neighbour))
									heap.remove(neighbour);
							}
						}						
						if (direction == 3 && s.matrixY < getRowsCount() - 1) {
							neighbour = sprites[s.matrixX][s.matrixY + 1];
							if (neighbour.hasActiveEdge(1)) {
								neighbour.setConnected(true);
								if (!heap.contains(neighbour))
									heap.add(neighbour);
							} else {
								neighbour.setConnected(false);
								if (heap.contains(neighbour))
									heap.remove(neighbour);
							}
						}
						if (direction == 4 && s.matrixX > 0) {
							neighbour = sprites[s.matrixX - 1][s.matrixY];
							if (neighbour.hasActiveEdge(2)) {
								neighbour.setConnected(true);
								if (!heap.contains(neighbour))
									heap.add(neighbour);
							} else {
								neighbour.setConnected(false);
								if (heap.contains(neighbour))
									heap.remove(neighbour);
							}
						}
					}
				}
			}
		} while (heap.size() > 1);
	}
	

	/**
	 * Returns the stored score for this difficulty and number, or whatever Scores returns when
	 * there is none.
	 */
	public Score loadScore(){
		return Scores.loadScore(difficulty, number);
	}
	
	/**
	 * Records the move count with the current date and a false flag, and passes on the result of
	 * Scores.saveScore.
	 */
	public boolean saveScore(int movesCount){
		Score s = new Score(number, difficulty, new Date(), false, movesCount);
		return Scores.saveScore(s);
	}
	
	/**
	 * Level 1 is never locked. Any other level is reported locked exactly when the level before it
	 * has no solved score.
	 */
	public boolean isLocked(){
		if (number==1) return false;
		boolean result;
		
		result = !Scores.levelSolved(difficulty, number - 1);
		
		return result;
	}
	
	/**
	 * Time in milliseconds: a base number of seconds minus a reduction by level, plus one second.
	 * For example, a1 level 12 gives (30 - 12/5 = 28) * 1000 + 1000 = 29000, b1 level 10 gives (70
	 * - 5) * 1000 + 1000 = 66000, and c1 level 40 gives 201000.
	 */
	public Long getEstimatedTime(){
		Long result = 0L;
		switch (difficulty) {
		case a1: result = (30 - number / 5) * 1000 + 1000L; break;
		case a2: result = (40 - number / 5) * 1000 + 1000L; break;
		case a3: result = (50 - number / 5) * 1000 + 1000L; break;
		case a4: result = (60 - number / 5) * 1000 + 1000L; break;
		case b1: result = (70 - number / 2) * 1000 + 1000L; break;
		case b2: result = (90 - number / 2) * 1000 + 1000L; break;
		case b3: result = (110 - number / 2) * 1000 + 1000L; break;
		case b4: result = (140 - number / 2) * 1000 + 1000L; break;
		case c1: result = (240 - number) * 1000 + 1000L; break;
		case c2: result = (230 - number) * 1000 + 1000L; break;
		case c3: result = (260 - number) * 1000 + 1000L; break;
		case c4: result = (250 - number) * 1000 + 1000L; break;
		}
		
		return result;
	}
	
	/**
	 * Reads the cached count under "<difficulty>_lastSolved", which defaults to 1. If level 1 is
	 * unsolved it returns 1. Otherwise it counts the unbroken run of solved levels above the
	 * cache, stores the count and returns the next level number. For example, with a cache of 3,
	 * solved levels 4 and 5 and an unsolved 6, it stores 5 and returns 6.
	 */
	public static int getLastUnlockedLevelNumber(Difficulty d){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Terminals.getInstance());
		String key = d.toString()+"_lastSolved";
		int result = prefs.getInt(key, 1);
		// sprawdzamy czy pierwszy jest rozwiazany...
		if (Scores.levelSolved(d, 1)){
			int newResult = result;
			// The scan starts just above the cached value, so levels at or below the cache are not
			// checked again.
			for (int i=result + 1;i < LEVELS_COUNT + 1;i++){
				if (Scores.levelSolved(d, i)){
					newResult++;
				} else {
					break;
				}
			}
			
			SharedPreferences.Editor e = prefs.edit();
			e.putInt(key, newResult);
			e.commit();
			// Capped so the returned number never exceeds LEVELS_COUNT; once all 100 levels are
			// solved it returns 100.
			if (newResult < LEVELS_COUNT) newResult++;
			return newResult;
		}
		
		return 1;
	}
	
	/**
	 * Call after a tile changes so the next analyze call recomputes the connections instead of
	 * returning early.
	 */
	public void requestAnalyze() {
		analyzeRequest = true;
	}

	public Moves getMoves(){
		return moves;
	}
	
	/**
	 * Returns 0 when no score is stored for this level.
	 */
	public int getMyRecord(){
		Score s = Scores.loadScore(difficulty, number);
		if (s == null) return 0;
		return s.getMovesCount();
		
	}
	
	/**
	 * Fetches only when sync is enabled and the fetch is forced, has never succeeded, or is over
	 * an hour old. On failure the old values stay and lastUpdate is not advanced, so the next call
	 * tries again.
	 */
	private void getWR(boolean forceUpdate){
		
		if (GameServer.isEnableSync() && (forceUpdate || lastUpdate == 0 || System.currentTimeMillis() - lastUpdate > UPDATE_INTERVAL)){
			Log.v(LOG, "Proba sciagniecia wyniku.");
			GameServer gs = new GameServer();
			GSScore s = gs.getBestScore(getDifficultyInt(), number, Terminals.GAME_SERVER_GAME_ID);
			if (s!=null){
				// The text and numeric forms come from the same points value.
				this.worldRecord = Integer.valueOf(s.getPoints()).toString();
				this.worldRecordValue = s.getPoints();
				lastUpdate = System.currentTimeMillis();
				worldRecordUpdated = true;
				Log.v(LOG, "Wynik sciagniety.");
			} else {
				Log.v(LOG, "Blad sciagania wyniku.");
			}
		}
	}
	
	/**
	 * Returns null until a fetch succeeds or setWorldRecord assigns a value.
	 */
	public String getWorldRecord(boolean forceUpdate){
		getWR(forceUpdate);
		return worldRecord;
	}
	
	/**
	 * Returns 0 until a fetch succeeds.
	 */
	public int getWorldRecordValue(boolean forceUpdate){
		getWR(forceUpdate);
		return this.worldRecordValue;
	}
	
	public void setWorldRecord(String wr){
		this.worldRecord = wr;
	}
	
	public boolean worldRecordUpdated(){
		return this.worldRecordUpdated;
	}
	
	/**
	 * Has no caching and asks the server on every call. Returns 0 when sync is off or the fetch
	 * fails.
	 */
	public static int getWorldRecord(int number, Difficulty difficulty){
		int result = 0;
		if (!GameServer.isEnableSync()){
		} else {
			Log.v(LOG, "Proba sciagniecia wyniku.");
			GameServer gs = new GameServer();
			GSScore s = gs.getBestScore(getDifficultyInt(difficulty), number, Terminals.GAME_SERVER_GAME_ID);
			if (s!=null){
				Log.v(LOG, "Wynik sciagniety.");
				result = s.getPoints();
			} else {
				Log.v(LOG, "Blad sciagania wyniku.");
			}
		}
		
		return result;
	}

	/**
	 * Undo is allowed only while the tile of the most recent move is not animating.
	 */
	public boolean canUndo() {
		Move move = moves.peekLast();
		return !getSprite(move.getPoint().x, move.getPoint().y).isAnimating();
	}
	
	/**
	 * The prefix is the localized levels string in upper case plus a space. For the c series no
	 * case matches and the result is empty, without the prefix.
	 */
	public static String getHeader(Difficulty difficulty){
		String title = "";
		
		switch (difficulty){
		case a1: title = headerPrefix + Terminals.getInstance().getString(R.string.a1);break;
		case a2: title = headerPrefix + Terminals.getInstance().getString(R.string.a2);break;
		case a3: title = headerPrefix + Terminals.getInstance().getString(R.string.a3);break;
		case a4: title = headerPrefix + Terminals.getInstance().getString(R.string.a4);break;
		case b1: title = headerPrefix + Terminals.getInstance().getString(R.string.b1);break;
		case b2: title = headerPrefix + Terminals.getInstance().getString(R.string.b2);break;
		case b3: title = headerPrefix + Terminals.getInstance().getString(R.string.b3);break;
		case b4: title = headerPrefix + Terminals.getInstance().getString(R.string.b4);break;
		}
		
		return title;
	}
}
