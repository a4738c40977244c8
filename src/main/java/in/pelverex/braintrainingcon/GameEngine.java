/*
 * Holds one run of the memory game (level, best level, lives, points and game type) and builds
 * each level's Game: it sizes the cells to the frame, picks random numbers and places
 * non-overlapping squares at random spots. startGame takes a ready game for the current level from
 * a static per-level map, or else builds one on the calling thread, then queues background builds
 * of the neighbouring levels. Frame sizes come from SharedPreferences or the screen size and are
 * cached per instance. ctx and resource must be set before any sizing or generation, and startGame
 * must run before the accessors that delegate to currentGame.
 */
package in.pelverex.braintrainingcon;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import in.pelverex.memory.pojo.Cell;
import in.pelverex.memory.pojo.Game;
import in.pelverex.memory.pojo.Position;
import in.pelverex.memory.pojo.Settings;
import in.pelverex.memory.utils.CommonArea;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public class GameEngine implements Parcelable{
	/**
	 * Points for clearing a level, indexed by levelMinusTwo. Its 16 entries give valid indexes 0
	 * to 15: getLevelPoints returns 0 outside them, while callers of increaseTotalPointsByLevel
	 * must keep the index in range themselves.
	 */
	public static final int LEVEL_POINTS[] = {100, 200, 300, 500, 700, 900, 1200, 1500, 1800, 2200, 2600, 3000, 3500, 4000, 4500, 5000};
	public static final int TIMEUP[] = {1400, 1600, 1800, 2000, 2250, 2500, 2750, 3000, 3300, 3600, 3900, 4200, 4500, 4800, 5200, 5600, 6000};

	/**
	 * Upper bound for level: increaseLevel stops here, and startGame pre-builds level + 1 only
	 * while it is below this value.
	 */
	public static final int MAX_LEVEL = 16;

	public static final int TIMEBONUS = 500;

	/**
	 * Starting level, 12 in debug builds and 1 otherwise; reinitialize restores the same value.
	 */
	int level = Settings.DEBUG? 12 : 1;

	/**
	 * Highest level ever left through increaseLevel; going past it again is what grants a bonus
	 * life.
	 */
	int bestLevel = 0;

	/**
	 * Lives left; decreaseLife subtracts with no floor.
	 */
	int lifeLeft = 1;
	
	/**
	 * Set by increaseLife and stays true until setLifeBonusMsg(false) or reinitialize clears it.
	 */
	boolean isLifeBonusMsg = false;
	
	public static final int NORMAL = 0;
	
	public static final int TIMEATTACK_LOW = 1;	
	public static final int TIMEATTACK_NORMAL = 2;
	public static final int TIMEATTACK_HIGH = 3;
	
	/**
	 * Pre-built games keyed by level and shared by every instance because the map is static.
	 * startGame adds entries for level + 1 and level - 1 and builds them on background threads, so
	 * an entry may still be ungenerated when it is read. gameCleanUp removes the entry three
	 * levels back.
	 */
	final static ConcurrentHashMap<Integer, Game> gamesBasedOnLevelHM = new ConcurrentHashMap<Integer, Game>();

	Context ctx;

	Resources resource;
	
	/**
	 * Static, so a choice made on the options screen applies to every engine; it is not written to
	 * the parcel.
	 */
	static int gameType = NORMAL;
	
	boolean isTablet = false;

	/**
	 * Set once by checkFifthLevelWithoutLife; it is parcelled, and reinitialize leaves it
	 * unchanged.
	 */
	boolean fifthStepWithoutLife = false;
	/**
	 * Scaled fallback; the public constructor and setCtx replace it with the connectorStrokeSize
	 * dimension.
	 */
	int connectorStrokeSize = (int) (CommonArea.SCALE * 6.0f);


	public GameEngine(Context ctx) {
		super();	
		resource = ctx.getResources();
		connectorStrokeSize = (int) resource.getDimension(R.dimen.connectorStrokeSize);
		this.ctx = ctx;
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. ctx and resource stay null,
	 * so setCtx must be called before frame sizing or game generation.
	 */
	private GameEngine(Parcel in) {
		bestLevel = in.readInt();
		totalPoints = in.readFloat();
		currentLevelPoints = in.readInt();
		level = in.readInt();
		lifeLeft = in.readInt();
		// readBooleanArray needs an array of the length that was written, which is one.
		boolean[] b = new boolean[1];
		in.readBooleanArray(b);
		fifthStepWithoutLife = b[0];
		connectorStrokeSize = (int) (CommonArea.SCALE * 6.0f);
	}

	Game currentGame = null;

	public Game getCurrentGame() {
		return currentGame;
	}

	public static void setGameType(int gameType) {
		GameEngine.gameType = gameType;
	}

	public static int getGameType() {
		return gameType;
	}

	public boolean isLifeBonusMsg() {
		return isLifeBonusMsg;
	}

	public void setLifeBonusMsg(boolean isLifeBonusMsg) {
		this.isLifeBonusMsg = isLifeBonusMsg;
	}
	
	/**
	 * Drops the Context references and cleans the current game on a separate thread; setCtx is
	 * needed again before any frame or generation call.
	 */
	public void cleanUp() {
		CommonArea.showLogs("GameEngine","CleanUP");
		this.ctx = null;
		this.resource = null;
		new Thread(new CleanUpThread(currentGame)).start();
		this.currentGame = null;
	}
	
	public static String getLeaderboardString(Context ctx) {
		// Starts with the low-pressure id, so an unknown game type falls back to it.
		String leaderboardString = ctx.getString(R.string.leaderboard_timed_low_pressure_scores);
		if (gameType == TIMEATTACK_LOW) leaderboardString = ctx.getString(R.string.leaderboard_timed_low_pressure_scores);
		else if (gameType == TIMEATTACK_NORMAL) leaderboardString = ctx.getString(R.string.leaderboard_timed_normal_pressure_scores);
		else if (gameType == TIMEATTACK_HIGH) leaderboardString = ctx.getString(R.string.leaderboard_timed_high_pressure_scores);
		else if (gameType ==  NORMAL) leaderboardString = ctx.getString(R.string.leaderboard_top_scores);
		
		return leaderboardString;
	}
	
	String getGameTypeString(Context ctx) {
		if (gameType == TIMEATTACK_LOW) return "Timed Beginners";
		else if (gameType == TIMEATTACK_NORMAL) return "Timed Intermediate";
		else if (gameType == TIMEATTACK_HIGH) return "Timed Professional";
		else return "";
	}

	public Context getCtx() {
		return ctx;
	}

	/**
	 * Required after restoring from a parcel, because that path leaves ctx and resource null.
	 */
	public void setCtx(Context ctx) {
		this.ctx = ctx;
		resource = ctx.getResources();
		connectorStrokeSize = (int) resource.getDimension(R.dimen.connectorStrokeSize);
	}
	
	public void cleanUpCurrentGame() {
		CommonArea.showLogs("GameEngine","CleanUPCurrentGame");
		if(this.currentGame != null)
			this.currentGame.cleanUp();
	}

	/**
	 * Latches the flag the first time level 5 is reached holding four lives; nothing here clears
	 * it.
	 */
	public void checkFifthLevelWithoutLife() {
		if (!isFifthStepWithoutLife() && getLevel() == 5 && getLife() == 4) {
			setFifthStepWithoutLife(true);
		}
	}

	public boolean isFifthStepWithoutLife() {
		return fifthStepWithoutLife;
	}

	public void setFifthStepWithoutLife(boolean fifthStepWithoutLife) {
		this.fifthStepWithoutLife = fifthStepWithoutLife;
	}

	public int getConnectorStrokeSize() {
		return connectorStrokeSize;
	}

	/**
	 * @return the bestLevel
	 */
	public int getBestLevel() {
		return bestLevel;
	}

	/**
	 * @return the level
	 */
	public int getLevel() {
		return level;
	}

	boolean FRAME_SIZE_SET = false;
	int FRAME_GAME_SCREEN_HEIGHT = 0;
	int FRAME_GAME_SCREEN_WIDTH = 0;

	public boolean isFRAME_SIZE_SET() {
		return FRAME_SIZE_SET;
	}

	public int getFRAME_GAME_SCREEN_HEIGHT() {
		initFrameSize();
		return FRAME_GAME_SCREEN_HEIGHT;
	}
	
	/*
	 * Loads the stored frame size, falling back to the screen size
	 * minus the space taken by the ad view and header.
	 */
	synchronized void initFrameSize() {
		// Runs only while no size is stored, so until setFRAME_GAME_SCREEN_WIDTH_HEIGHT is called,
		// each getter re-reads the preferences and recomputes. It is synchronized because
		// generation threads reach it through the frame getters.
		if (!FRAME_SIZE_SET) {			
			SharedPreferences frameSize = ctx.getSharedPreferences("FrameSize", ctx.MODE_PRIVATE);
			FRAME_SIZE_SET = frameSize.getBoolean("FRAME_SIZE_SET", false);
			FRAME_GAME_SCREEN_WIDTH = frameSize.getInt("FrameWidth", CommonArea.SCREEN_WIDTH);
			
			// Example: adViewHeight 50, start height 40 and SCALE 1.5 deduct 50 + 40 + 165 = 255,
			// so an 800-pixel screen gives a default height of 545.
			float deductedSpace = resource.getDimension(R.dimen.adViewHeight) + resource.getDimension(R.dimen.gameScreenStartTestHeight) + (110 * CommonArea.SCALE);
			FRAME_GAME_SCREEN_HEIGHT = frameSize.getInt("FrameHeight", CommonArea.SCREEN_HEIGHT - (int)deductedSpace);
			
			//device type comes from a resource string
			if(ctx.getString(R.string.deviceType).equalsIgnoreCase("tablet")) isTablet = true;
			
		}
	}

	/**
	 * Reads the stored flag directly, not the cached FRAME_SIZE_SET field.
	 */
	public boolean isFrameSizeSet() {
		SharedPreferences frameSize = ctx.getSharedPreferences("FrameSize", ctx.MODE_PRIVATE);
		return  frameSize.getBoolean("FRAME_SIZE_SET", false);
	}
	
	public void setFRAME_GAME_SCREEN_WIDTH_HEIGHT(int height, int width) {
		// reads the device type, which is skipped once the size is set
		initFrameSize();
		// The parameters come height first, then width. Setting FRAME_SIZE_SET after initFrameSize
		// stops later getters from reloading values from the preferences.
		FRAME_GAME_SCREEN_HEIGHT = height;
		FRAME_GAME_SCREEN_WIDTH = width;
		
		FRAME_SIZE_SET = true;
		
		SharedPreferences frameSize = ctx.getSharedPreferences("FrameSize", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editor = frameSize.edit();
		editor.putBoolean("FRAME_SIZE_SET", true);
		editor.putInt("FrameHeight", height);
		editor.putInt("FrameWidth", width);
		// commit writes synchronously, so the size is stored before this method returns.
		editor.commit();
	}

	public int getFRAME_GAME_SCREEN_WIDTH() {
		initFrameSize();
		return FRAME_GAME_SCREEN_WIDTH;
	}

	/**
	 * @param levelMinusTwo
	 * @return the base time: (levelMinusTwo + 2) boxes, each given 700 plus 10 per box, capped at 850.
	 */
	public int getBaseTime(int levelMinusTwo) {
		// Example: levelMinusTwo 3 gives 5 boxes at 700 + 50 = 750, so 3750; levelMinusTwo 14
		// gives 16 boxes at 860, capped to 850, so 13600.
		int noMemoeryBox = levelMinusTwo + 2;
		int bonusTime = 700;
		int singleAdjustedTime = bonusTime + (noMemoeryBox * 10);
		if(singleAdjustedTime > 850)
			singleAdjustedTime = 850;
		
		return noMemoeryBox * singleAdjustedTime;
	}
	
	/**
	 * Base time depends on the game type and the level.
	 * @param levelMinusTwo
	 * @return the base time. for TimeGame
	 */
	public int getBaseTimeGameType(int levelMinusTwo) {
		// NORMAL and any unknown type keep 1200 per box. For example, TIMEATTACK_NORMAL at
		// levelMinusTwo 3 gives 1000 * 5 = 5000.
		int baseFactor = 1200;
		if(gameType == TIMEATTACK_LOW) baseFactor = 1300;
		else if(gameType == TIMEATTACK_NORMAL) baseFactor = 1000;
		else if(gameType == TIMEATTACK_HIGH) baseFactor = 700;
		
		return baseFactor * (levelMinusTwo + 2);
	}

	public float getFontSize() {
		return currentGame.getFontSize();
	}

	public int increaseTotalPointsByTime(long gameTime, int levelMinusTwo) {
		// Allows 700 per box, and points scale with the share of time left. For example,
		// levelMinusTwo 3 allows 3500, and a gameTime of 1400 earns (2100 / 3500) * 1000 = 600.
		long timeAvailableForCurrentLevel = ((levelMinusTwo + 2) * 700);
		int pointsEarned = (int)(((timeAvailableForCurrentLevel - gameTime)/((float)timeAvailableForCurrentLevel)) * 1000);
		// A gameTime above the allowance gives a negative value, which is clamped to 0.
		pointsEarned = pointsEarned > 0 ? pointsEarned : 0;
		this.currentLevelPoints += pointsEarned;
		this.totalPoints += pointsEarned;

		return pointsEarned;
	}

	public long getGameStartTime() {
		return currentGame.getGameStartTime();
	}

	public void setGameStartTime(long gameStartTime) {
		currentGame.setGameStartTime(gameStartTime);
	}

	public long getGameEndTime() {
		return currentGame.getGameEndTime();
	}

	public void setGameEndTime(long gameEndTime) {
		currentGame.setGameEndTime(gameEndTime);
	}

	int getImageSize(Game game) {
		/*
		 * Start from the resource sizes every time and shrink until
		 * the frame can hold one cell per level.
		 */
		game.setImageSize(resource.getDimension(R.dimen.bigImageSize));
		game.setFontSize(resource.getDimension(R.dimen.textSize));

		float fArea = getFRAME_GAME_SCREEN_WIDTH() * getFRAME_GAME_SCREEN_HEIGHT();

		// A zero width or height keeps the resource size without shrinking.
		if (fArea == 0) {
			return (int) game.getImageSize();
		}

		// Each cell is treated as taking a square of side 2 * size - 1. With a 480 by 800 frame
		// and size 100, 384000 / 199² rounds up to 10, so level 12 shrinks once to 85 with the
		// font at 90 percent; 384000 / 169² then rounds up to 14 and the loop stops.
		int maxPerArea = (int) Math.ceil(fArea/(float)Math.pow((game.getImageSize() * 2) - 1.0, 2.0));
		// Keeps the first pass from shrinking, so the resource size is tested as it is.
		boolean first = false;

		do {
			if (first) {
				float size = game.getImageSize();
				game.setImageSize(size * 0.85f);				
				float tSize = game.getFontSize();
				game.setFontSize(tSize * 0.9f);

				maxPerArea = (int) Math.ceil(fArea/(float)Math.pow((game.getImageSize() * 2) - 1.0, 2.0));
			}
			first = true;

		} while (game.getLevel() > maxPerArea);

		return (int) game.getImageSize();
	}

	/**
	 * Places the cells in list order. One failure ends the attempt with false, and the cells
	 * placed so far keep their new rectangles.
	 */
	boolean generatePosition(Game game) {
		ArrayList<Cell> cellList = game.getCellList();

		CommonArea.showLogs("GameScreen", "Scale: " + CommonArea.SCALE);

		// Resets the 900 ms budget checked in getNewRectF; it covers all cells of this attempt
		// together, not each cell.
		game.setGameGenerationStartTime(System.currentTimeMillis());

		// Holds the image size, which serves as the cell's edge length.
		int fontSize = (int) game.getImageSize();		
		for (Cell cell : cellList) {
			RectF rectF = getNewRectF(game, cell, fontSize, cellList);
			if (rectF != null) {				
				cell.setRectF(rectF);
				cell.setX((int) rectF.left);
				cell.setY((int) rectF.top);
			} else {
				return false;
			}
		}

		game.setGenerated(true);
		return game.isGenerated();
	}

	RectF getNewRectF(Game game, Cell cell, int fontSize, ArrayList<Cell> cellList) {
		Random random =new Random();
		int dx = getDx();
		int dy = getDy();
		// bound_x and bound_y must be positive, because Random.nextInt throws
		// IllegalArgumentException otherwise; the frame must exceed the cell size plus the tablet
		// margin.
		int bound_x = getFRAME_GAME_SCREEN_WIDTH() - fontSize - dx;
		int bound_y = getFRAME_GAME_SCREEN_HEIGHT() - fontSize - dy;
		
		do {
			// x spans dx/2 to dx/2 + bound_x - 1, while y starts at dy, which puts the whole
			// vertical margin at the top. Example: width 1200, cell 100 and dx 300 give x from 150
			// to 949, so the right edge is at most 1049.
			int x = dx/2 + random.nextInt(bound_x);
			int y = random.nextInt(bound_y) + dy;
			
			RectF cellRF = new RectF(x, y, x + fontSize, y + fontSize);
			boolean intersect = false;
			for (int i = 0; i < cellList.size(); i++) {
				RectF placedRectF = cellList.get(i).getRectF();
				// RectF.intersect overwrites cellRF with the overlap when it returns true, which
				// does no harm because an overlapping candidate is then thrown away. Cells with no
				// rectangle yet are skipped.
				if ((placedRectF != null) && (cellRF.intersect(placedRectF))) {
					intersect = true;									
					break;
				}
			}
			//give up after 900 ms of generation
			if (intersect
					&& System.currentTimeMillis()
					- game.getGameGenerationStartTime()
					> 900
					) {
				// An ungenerated game is rebuilt by startGame rather than reused.
				game.setGenerated(false);
				return null;
			}
			if (intersect
					) {
				continue;
			} else {
				CommonArea.showLogs("GameScreen","Cell Position: " + cell.getNumber() + " : "  + cellRF.left + " " + cellRF.top +" " + cellRF.right+" " + cellRF.bottom);
				return cellRF;
			}
		} while (true);

	}
	
	/**
	 * Horizontal tablet margin in pixels, the frame width times reduceSize; non-tablets get 0.
	 */
	int getDx() {
		if(isTablet) {
			float percentage = reduceSize();
			return (int)(getFRAME_GAME_SCREEN_WIDTH() * percentage); 
		}
		
		return 0;
	}
	
	int getDy() {
		if(isTablet) {
			float percentage = reduceSize();			
			return (int)(getFRAME_GAME_SCREEN_HEIGHT() * percentage); 
		}
		return 0;
	}
	
	/**
	 * Maps tabSize to a margin fraction: up to 6 gives 0, up to 7 gives 0.2, up to 8 gives 0.25,
	 * up to 9 gives 0.3, and anything larger 0.35. For example, tabSize 8 on a 1200-pixel-wide
	 * frame gives dx = 300.
	 */
	float reduceSize() {
		float percent = 0.35f;
		if(CommonArea.tabSize <= 6)
			percent = 0f;
		else if(CommonArea.tabSize <= 7) 
			percent = 0.2f;
		else if(CommonArea.tabSize <= 8)
			percent = 0.25f;
		else if(CommonArea.tabSize <= 9)
			percent = 0.3f;
		
		return percent;
	}

	/**
	 * Runs Game.cleanUp away from the calling thread; a null game, such as a missing map entry, is
	 * skipped.
	 */
	class CleanUpThread implements Runnable {

		Game cleanUpGame;
		CleanUpThread(Game game) {
			this.cleanUpGame = game;
		}

		@Override
		public void run() {
			if (this.cleanUpGame != null) {
				this.cleanUpGame.cleanUp();
				this.cleanUpGame = null;
			}			

		}		
	}
	
	/**
	 * Builds a neighbouring game in the background; the game is already in the map while this
	 * runs.
	 */
	class GenerateGameThread extends Thread {
		Game game = null;
		
		public GenerateGameThread(Game game) {
			this.game = game;
		}

		@Override
		public void run() {
			try {
				generateNewGame(game);
			} catch (NullPointerException e) {
				// cleanUp() dropped the context and resources meanwhile; the game stays
				// ungenerated, and startGame replaces it.
			}
			
			super.run();
		}		
	}

	void gameCleanUp(int level) {
		new Thread(new CleanUpThread(currentGame)).start();
		// Frees the cached game three levels below, for example entry 2 at level 5; keys below
		// zero just return null.
		new Thread(new CleanUpThread(gamesBasedOnLevelHM.remove(level-3))).start();

		/*	just clean up all the previous games if user comes to level one. */
		if (level <= 1) {
			// Keeps keys 0 to 2, which are level 1 and the neighbours startGame uses there.
			for (int i = 3; i < MAX_LEVEL; i++) {
				new Thread(new CleanUpThread(gamesBasedOnLevelHM.remove(i))).start();
			}
		}
	}
	
	void startGame() {	

		// Cleans the previous currentGame before it is replaced.
		gameCleanUp(getLevel());
		// Taking the game out of the map hands it over to currentGame.
		currentGame = gamesBasedOnLevelHM.remove(getLevel());

		// A cached game may still be building or may have failed placement; either way a fresh one
		// is built here on the calling thread.
		if (currentGame == null || !currentGame.isGenerated()) {
			currentGame = new Game(getLevel());
			generateNewGame(currentGame);
		}

		// At level 5 this reuses or builds level 5, then queues 6 and 4 unless they are already
		// cached.
		int _level = getLevel() + 1;
		if (_level < MAX_LEVEL) {
			if (gamesBasedOnLevelHM.get(_level) == null) {
				Game game = new Game(_level);
				gamesBasedOnLevelHM.put(_level, game);
				new GenerateGameThread(game).start();
			} else {
				CommonArea.showLogs("GameEngine ", "Not required to generate game for level: " + _level);
			}
		}

		// Level 0 has no lower neighbour, so it queues level 0 itself. Its own game has already
		// left the map, so a fresh level-0 game is queued.
		_level = (getLevel() <= 0) ? 0 : getLevel() - 1;			
		if (gamesBasedOnLevelHM.get(_level) == null) {
			Game game = new Game(_level);
			gamesBasedOnLevelHM.put(_level, game);
			new GenerateGameThread(game).start();
		} else {
			CommonArea.showLogs("GameEngine ", "Not required to generate game for level: " + _level);
		}
	}

	/**
	 * Makes four placement attempts: two at the computed size, then two that each shrink the cells
	 * first through decreaseImageSize. If all four fail, the game stays ungenerated.
	 */
	void generateNewGame(Game game) {		
		getImageSize(game);
		fillCellList(game);
		for (int i = 0; i < 4; i++) {
			if (i < 2) {
				if (generatePosition(game)) {
					return;
				}
			} else {
				game.decreaseImageSize();
				if (generatePosition(game)) {
					return;
				}
			}
		}
	}

	int getLevelPoints(int level) {
		if (level > -1 && level < 16)
			return LEVEL_POINTS[level];
		else
			return 0;
	}

	int currentLevelPoints;

	public int getCurrentLevelPoints() {
		return currentLevelPoints;
	}

	public void setCurrentLevelPoints(int currentLevelPoints) {
		this.currentLevelPoints = currentLevelPoints;
	}

	public int increaseTotalPointsByLevel(int levelMinusTwo) {
		totalPoints += LEVEL_POINTS[levelMinusTwo];
		currentLevelPoints += LEVEL_POINTS[levelMinusTwo];

		return LEVEL_POINTS[levelMinusTwo];
	}

	/**
	 * Kept as a float and truncated by getTotalPoints.
	 */
	float totalPoints = 0.0f;

	public int increasePointsForWrong(int levelMinusTwo) {
		// Awards the points of two levels lower: levelMinusTwo 4 gives LEVEL_POINTS[2] = 300, and
		// anything below 2 gives 0.
		int point = getLevelPoints(levelMinusTwo-2) > 0 ? getLevelPoints(levelMinusTwo-2)
				: 0;
		totalPoints +=  point;
		currentLevelPoints  +=  point;
		return point;
	}

	public int getTotalPoints() {
		return (int) totalPoints;
	}

	void fillCellList(Game game) {
		// Example: level 4 gives count 5 and len 12, so 6 distinct numbers from 0 to 11. If count
		// exceeds 16, the loop does not run and the game gets no cells.
		int count = game.getLevel() + 1;
		int len = count + 7;
		HashSet<Integer> numberSet = new HashSet<Integer>();
		while (numberSet.size() <= count && count <= 16) {
			numberSet.add(new Random().nextInt(len));
		}
		/*
		 * Picks count + 1 distinct random numbers, each below count + 7.
		 */

		for (int number : numberSet) {
			// The same Cell objects go into the unsorted list, in the set's iteration order, and
			// into the sorted set that nextCell consumes.
			Cell cell = new Cell(number, 0);
			game.getCellList().add(cell);
			game.getSortedCellList().add(cell);
		}

		CommonArea.showLogs("Game Numbers:","Hello: "+game.getCellList());
		CommonArea.showLogs("Sorted Game Numbers:","Hello: "+game.getSortedCellList());
	}

	public ArrayList<Cell> getCellList() {
		return currentGame.getCellList();
	}

	public void decreaseLevel() {
		if (this.getLevel() > 0) {
			// Floors at 0, so level 0 is reachable, and startGame handles it.
			this.level = this.level - 1;
		}
	}

	public void decreaseLife() {		
		this.lifeLeft = lifeLeft - 1;		
	}

	public void increaseLife() {
		this.isLifeBonusMsg = true;
		this.lifeLeft = lifeLeft + 1;
	}

	public int getLife() {		
		return lifeLeft;
	}

	/**
	 * whenever level is increased. call the one method. it will take care of
	 * level increment and best level.
	 * 
	 * @return the new level
	 */
	public int increaseLevel() {
		
		// A bonus life comes only when the level being left is higher than any left before. With
		// bestLevel 3, leaving level 4 sets bestLevel to 4 and adds a life; replaying level 4
		// later adds none.
		if (getLevel() > this.bestLevel) {
			this.bestLevel = getLevel();
			bonusLife();
		}
		if (getLevel() < MAX_LEVEL) {
			this.level = this.level + 1;
		}
		return getLevel();
	}
	
	void bonusLife() {
		increaseLife();
	}

	public TreeSet<Cell> getSortedSetCell() {		
		return currentGame.getSortedCellList();
	}

	public int getSortedCellListLength() {		
		return currentGame.getSortedCellList().size();
	}

	/*
	 * Get the next cell that player needs to pick
	 */
	public Cell nextCell() {
		// when all next cell finish then return the null cell
		Cell currentCell;			
		// Removes and returns the first remaining cell by the set's ordering, and currentCell
		// shows the same cell without removing it. This method requires a current game.
		if (!currentGame.getSortedCellList().isEmpty()) {
			currentCell = currentGame.getSortedCellList().first();		
			currentGame.getSortedCellList().remove(currentCell);
		} else {
			currentCell = null;
		}
		return currentCell;
	}
	public Cell currentCell() {
		// Returns null both when there is no current game and when every cell is taken.
		if(currentGame == null)
			return null;
		if (!currentGame.getSortedCellList().isEmpty()) {
			return currentGame.getSortedCellList().first();		

		} else {
			return null;
		}		
	}

	public TreeSet<Cell> getSortedCellList() {		
		return currentGame.getSortedCellList();
	}

	public void setSortedCellList(TreeSet<Cell> sortedCellList) {		
		currentGame.setSortedCellList(sortedCellList);
	}

	void setX1Y1X2Y2(float x1, float y1, float x2, float y2) {
		// Stores the oval corners on the current game and also appends them as a Position to its
		// list.
		currentGame.ovalX1 = x1;
		currentGame.ovalY1 = y1;
		currentGame.ovalX2 = x2;
		currentGame.ovalY2 = y2;
		Position position = new Position( x1,  y1,  x2,  y2);

		currentGame.getPositionList().add(position);
	}
	
	public Position getCurrentPosition() {
		return currentGame.getPosition();
	}

	public ArrayList<Position> getPositionList() {		 
		return currentGame.getPositionList();
	}

	/**
	 * @return the ovalX1
	 */
	public float getOvalX1() {
		return currentGame.ovalX1;
	}

	/**
	 * @param ovalX1 the ovalX1 to set
	 */
	public void setOvalX1(float ovalX1) {		
		currentGame.ovalX1 = ovalX1;
	}	

	/**
	 * @return the ovalY1
	 */
	public float getOvalY1() {
		return currentGame.ovalY1;
	}

	/**
	 * @param ovalY1 the ovalY1 to set
	 */
	public void setOvalY1(float ovalY1) {		
		currentGame.ovalY1 = ovalY1;
	}

	/**
	 * @return the ovalX2
	 */
	public float getOvalX2() {
		return currentGame.ovalX2;
	}

	/**
	 * @param ovalX2 the ovalX2 to set
	 */
	public void setOvalX2(float ovalX2) {		
		currentGame.ovalX2 = ovalX2;
	}
	/**
	 * @return the ovalY2
	 */
	public float getOvalY2() {
		return currentGame.ovalY2;
	}

	/**
	 * @param ovalY2 the ovalY2 to set
	 */
	public void setOvalY2(float ovalY2) {
		currentGame.ovalY2 = ovalY2;
	}

	public void reset() {
		// Clears only the per-level points; totals, level and lives stay.
		currentLevelPoints = 0;
	}
	
	public void reinitialize() {
		// Resets progress for a new run but leaves currentLevelPoints, fifthStepWithoutLife,
		// gameType and the cached games as they are.
		level = Settings.DEBUG? 12 : 1;
		bestLevel = 0;

		lifeLeft = 1;

		isLifeBonusMsg = false;

		totalPoints = 0.0f;

	}

	@Override
	public int describeContents() {		
		return 0;
	}

	/* Everything that has been assigned with the parcel needs to be added here
	 * as if it does not get saved here then it would not be available later
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The write order must match the private constructor's reads. ctx, resource, currentGame,
		// isLifeBonusMsg and the frame fields are not saved.
		parcel.writeInt(bestLevel);
		parcel.writeFloat(totalPoints);
		parcel.writeInt(currentLevelPoints);
		parcel.writeInt(this.level);
		parcel.writeInt(this.lifeLeft);
		parcel.writeBooleanArray(new boolean[]{fifthStepWithoutLife});
	}

	public static final Parcelable.Creator<GameEngine> CREATOR = new Parcelable.Creator<GameEngine>() {

		@Override
		public GameEngine createFromParcel(Parcel source) {
			return new GameEngine(source);
		}

		@Override
		public GameEngine[] newArray(int size) {
			return new GameEngine[size];
		}

	};
}
