/*
 * Unit-tests GameEngine without an activity: points by time and level, the bounds on level and
 * life, memorising and timed base times, board generation, and the order in which cells are
 * served. Each test starts from a fresh engine in NORMAL mode. Its frame is later checked as 320
 * across and 400 down. The game type is static, so any test that switches it sets NORMAL back
 * before it ends.
 */
package in.pelverex.braintrainingcon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import in.pelverex.memory.pojo.Cell;
import in.pelverex.memory.pojo.Game;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameEngineTest {
	GameEngine engine;

	@Before
	public void engine() {
		// The game type is static and outlives a test, so it is reset here before each new engine.
		GameEngine.setGameType(GameEngine.NORMAL);
		engine = new GameEngine(RuntimeEnvironment.getApplication());
		engine.setFRAME_GAME_SCREEN_WIDTH_HEIGHT(400, 320);
	}

	@Test
	public void pointsByTimeShrinkWithTimeAndStopAtZero() {
		// level 3 allows (3 + 2) * 700 = 3500 ms
		assertEquals(500, engine.increaseTotalPointsByTime(1750, 3));
		assertEquals(0, engine.increaseTotalPointsByTime(5000, 3));
		assertEquals(500, engine.getTotalPoints());
	}

	@Test
	public void pointsByLevelAndForAWrongTap() {
		assertEquals(GameEngine.LEVEL_POINTS[4], engine.increaseTotalPointsByLevel(4));
		// A wrong tap at level 4 pays level 2's points. At level 1 it pays 0.
		assertEquals(GameEngine.LEVEL_POINTS[2], engine.increasePointsForWrong(4));
		assertEquals(0, engine.increasePointsForWrong(1));
		assertEquals(GameEngine.LEVEL_POINTS[4] + GameEngine.LEVEL_POINTS[2], engine.getTotalPoints());
		// Both counters started at zero and grew by the same two awards, so they agree.
		assertEquals(engine.getTotalPoints(), engine.getCurrentLevelPoints());
	}

	@Test
	public void newBestLevelGivesOneLifeAndLevelsStayInRange() {
		// The first rise from 1 to 2 passes the best level, which still reads 1. That grants a
		// life (1 to 2) and sets the bonus-message flag.
		assertEquals(2, engine.increaseLevel());
		assertEquals(1, engine.getBestLevel());
		assertEquals(2, engine.getLife());
		assertTrue(engine.isLifeBonusMsg());

		engine.decreaseLevel();
		engine.decreaseLife();
		assertEquals(1, engine.getLevel());
		assertEquals(1, engine.getLife());
		engine.increaseLevel();
		assertEquals("no bonus for a level already reached", 1, engine.getLife());

		// Thirty steps in each direction show that the level stops at MAX_LEVEL going up and at 0
		// going down.
		for (int i = 0; i < 30; i++) {
			engine.increaseLevel();
		}
		assertEquals(GameEngine.MAX_LEVEL, engine.getLevel());
		for (int i = 0; i < 30; i++) {
			engine.decreaseLevel();
		}
		assertEquals(0, engine.getLevel());
	}

	@Test
	public void memorisingAndTimedBaseTimes() {
		// Memorising time grows with the cell count: level 1 has 3 cells at 730 ms each, and level
		// 18 has 20 cells at 850 ms each. For level 1's 3 cells, timed play allows 1200 ms per
		// cell in NORMAL, 1300 in TIMEATTACK_LOW and 700 in TIMEATTACK_HIGH.
		assertEquals(3 * 730, engine.getBaseTime(1));
		assertEquals(20 * 850, engine.getBaseTime(18));
		assertEquals(1200 * 3, engine.getBaseTimeGameType(1));
		GameEngine.setGameType(GameEngine.TIMEATTACK_LOW);
		assertEquals(1300 * 3, engine.getBaseTimeGameType(1));
		GameEngine.setGameType(GameEngine.TIMEATTACK_HIGH);
		assertEquals(700 * 3, engine.getBaseTimeGameType(1));
		GameEngine.setGameType(GameEngine.NORMAL);
	}

	@Test
	public void cellsAreDistinctAndPlacedInsideTheFrameWithoutOverlap() {
		// Checks levels 1, 8, 15 and so on below MAX_LEVEL. Each board needs level + 2 distinct
		// numbers below level + 8, every rectangle inside the frame, and no two rectangles
		// intersecting.
		for (int level = 1; level < GameEngine.MAX_LEVEL; level += 7) {
			Game game = new Game(level);
			engine.generateNewGame(game);
			assertTrue(game.isGenerated());
			List<Cell> cells = game.getCellList();
			assertEquals(level + 2, cells.size());
			Set<Integer> numbers = new HashSet<Integer>();
			for (Cell cell : cells) {
				assertTrue(numbers.add(cell.getNumber()));
				assertTrue(cell.getNumber() < level + 8);
				RectF r = cell.getRectF();
				assertTrue(r.left >= 0 && r.top >= 0 && r.right <= 320 && r.bottom <= 400);
				for (Cell other : cells) {
					if (other != cell) {
						assertFalse(RectF.intersects(r, other.getRectF()));
					}
				}
			}
		}
	}

	@Test
	public void aNewEngineSizesCellsForTheStoredFrameAndStopsGeneratingOnceCleanedUp() {
		// This second engine is never given a frame in this test, yet it still sizes a level-15
		// cell below bigImageSize.
		GameEngine restarted = new GameEngine(RuntimeEnvironment.getApplication());
		float full = RuntimeEnvironment.getApplication().getResources().getDimension(R.dimen.bigImageSize);
		assertTrue(restarted.getImageSize(new Game(15)) < full);

		// After cleanUp, running the generation thread's body directly must return without
		// throwing.
		restarted.cleanUp();
		restarted.new GenerateGameThread(new Game(3)).run();
	}

	@Test
	public void nextCellIsAlwaysTheLowestLeft() {
		// Through the whole board, the current cell must always be the first of the sorted set,
		// and served numbers must rise strictly. Once the cells run out, nextCell returns null and
		// the set prints as empty through Cell.toString.
		engine.startGame();
		int previous = -1;
		int count = engine.getSortedCellListLength();
		for (int i = 0; i < count; i++) {
			assertEquals(engine.currentCell(), engine.getSortedSetCell().first());
			Cell next = engine.nextCell();
			assertTrue(next.getNumber() > previous);
			previous = next.getNumber();
		}
		assertNull(engine.nextCell());
		assertEquals("[]", engine.getSortedSetCell().toString());
	}
}
