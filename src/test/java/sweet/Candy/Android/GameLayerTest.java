/*
 * Drives GameLayer through real touches on a fixed board laid over the random one, then reads the
 * board, the score, Global and the saved settings. Each test gets a fresh activity from startGame
 * and destroys it afterwards. Tests that change Global's shared target table set level 0's target
 * back at the end.
 */
package sweet.Candy.Android;

import static org.junit.Assert.*;

import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameLayerTest {
	GameLayer game;

	/**
	 * replaceScene lets the director swap in the scene holding the layer.
	 */
	static void show(CCNode layer) {
		CCScene scene = CCScene.node();
		scene.addChild(layer);
		CCDirector.sharedDirector().replaceScene(scene);
	}

	/**
	 * Starts level 1 on a board with no run, where swapping (0,2) with (0,3) makes a row of three
	 * and swapping (7,0) with (7,1) makes none.
	 */
	static GameLayer startGame() {
		Device.start();
		Global.g_nCurLevel = 0;
		Global.g_nLife = 5;
		Global.g_bGameOver = Global.g_bGameSuccess = Global.g_bGamePause = false;
		show(new GameScene());
		GameLayer game = Device.find(GameLayer.class);
		for (int r = 0; r < 8; r++) {
			for (int c = 0; c < 8; c++) {
				// Neighbours differ by 1 along a row and by 2 down a column, modulo 6, so no three
				// in a line match.
				game.m_board[r][c] = (2 * r + c) % 6;
			}
		}
		// Row 0 becomes 4,4,2,4,4,5,0,1. Swapping columns 2 and 3 gives 4,4,4 at columns 0 to 2.
		// Row 7 is 2,3,4,5,0,1,2,3, where swapping its first two leaves no run.
		game.m_board[0][0] = game.m_board[0][1] = game.m_board[0][3] = 4;
		return game;
	}

	static void swipe(GameLayer game, int r1, int c1, int r2, int c2) {
		CCSprite from = game.m_sprCandy[r1][c1], to = game.m_sprCandy[r2][c2];
		// Drags from one candy's screen place to the other's. A second of idling lets the swap and
		// any settling finish.
		Device.drag(Device.onScreen(from).x, Device.onScreen(from).y, Device.onScreen(to).x, Device.onScreen(to).y);
		Device.idle(1);
	}

	@Before
	public void start() {
		game = startGame();
	}

	@After
	public void stop() {
		Device.stop();
	}

	@Test
	public void swapThatMakesARunScoresAndUsesAMoveOtherwiseItIsUndone() {
		int moves = game.m_nMoves;
		swipe(game, 7, 0, 7, 1);
		// The refused swap is undone, so (7,0) holds 2 again.
		assertEquals(2, game.m_board[7][0]);
		assertEquals(moves, game.m_nMoves);
		assertEquals(0, Global.g_nGameScore);
		swipe(game, 0, 2, 0, 3);
		assertEquals(moves - 1, game.m_nMoves);
		// At least three candies at 10 points each. Later cascades can only add to this.
		assertTrue(Global.g_nGameScore >= 30);
		assertNull(game.findRuns());
		for (int r = 0; r < 8; r++) {
			for (int c = 0; c < 8; c++) {
				// After the falls, each sprite ends at its own cell's height and is still on the
				// layer.
				assertEquals(game.cellPos(r, c).y, game.m_sprCandy[r][c].getPosition().y, 0.01f);
				assertTrue(game.getChildren().contains(game.m_sprCandy[r][c]));
			}
		}
	}

	@Test
	public void boostersSmashACandyWithoutAMoveAndAddMoves() {
		Global.g_nStickCount = 2;
		Global.g_nMoreMove = 5;
		int moves = game.m_nMoves;
		CCSprite candy = game.m_sprCandy[7][7];
		Device.tapItem("btnStick.png");
		Device.tap(Device.onScreen(candy).x, Device.onScreen(candy).y);
		Device.idle(1);
		assertFalse(game.getChildren().contains(candy));
		// Two sticks minus the one used leaves 1 saved, and no move is spent.
		assertEquals(1, Global.getSharedPrefers("stick_count", 0));
		assertEquals(moves, game.m_nMoves);
		Device.tapItem("btnMoreMove.png");
		// The five extra moves are added, and the stock is saved as 0.
		assertEquals(moves + 5, game.m_nMoves);
		assertEquals(0, Global.getSharedPrefers("more_move", -1));
	}

	@Test
	public void lastMoveAtTargetCompletesTheLevel() {
		game.m_nMoves = 1;
		// A target of 30 is met by the single run of three.
		Global.g_nTargetScore[0] = 30;
		Global.g_nCurrentScore[0] = 0;
		Global.g_nAvailableLevelCount = 1;
		swipe(game, 0, 2, 0, 3);
		assertNotNull(Device.find(GameSuccessLayer.class));
		assertEquals(Global.g_nGameScore, Global.g_nCurrentScore[0]);
		assertEquals(2, Global.getSharedPrefers("available_levels", 0));
		Device.idle(3.5f);
		assertNotNull(Device.sprite("r_star1.png"));
		Device.tapItem("btnNext_l.png");
		assertEquals(1, Global.g_nCurLevel);
		assertNotNull(Device.find(LevelTargetLayer.class));
		// Restores the shared target so later tests see 500 again.
		Global.g_nTargetScore[0] = 500;
	}

	@Test
	public void losingTheLastLifeShowsNoLivesUntilTheCountdownGivesOneBack() {
		game.m_nMoves = 1;
		Global.g_nLife = 1;
		// An out-of-reach target forces a failure, which takes the last life from 1 to 0.
		Global.g_nTargetScore[0] = 100000;
		// A 2-second countdown, which the test expects to give a life back within the idles below.
		Global.g_nLifeTime = 2;
		Global.saveSharedPrefers("lifeTime", 0);
		swipe(game, 0, 2, 0, 3);
		assertTrue(Global.g_bGameOver);
		assertEquals(0, Global.getSharedPrefers("life", -1));
		CCMenuItemImage play = (CCMenuItemImage) Device.sprite("btnPlay_l.png");
		assertFalse(play.isEnabled());
		Device.idle(1);
		assertNotNull(Device.find(NoLivesLayer.class));
		Device.idle(2.5f);
		assertEquals(1, Global.g_nLife);
		assertNull(Device.find(NoLivesLayer.class));
		assertTrue(play.isEnabled());
		Global.g_nTargetScore[0] = 500;
	}

	@Test
	public void pauseStopsTheBoardThenPlayGoesToTheTargetAndEndToTheMap() {
		Global.g_nMaxLife = 5;
		Device.tapItem("btnPause.png");
		assertTrue(Global.g_bGamePause);
		// The saved time in seconds must be within 5 of now.
		assertEquals(System.currentTimeMillis() / 1000, Global.getSharedPrefers("lifeTime", 0), 5);
		swipe(game, 0, 2, 0, 3);
		// While paused, the board takes no swipe, so the score stays 0.
		assertEquals(0, Global.g_nGameScore);
		Device.idle(1);
		Device.tapItem("btnPlay_l.png");
		assertFalse(Global.g_bGamePause);
		assertNotNull(Device.find(LevelTargetLayer.class));
		Device.idle(1.5f);
		Device.tapItem("btnEnd_l.png");
		assertNotNull(Device.find(LevelSelectLayer.class));
	}
}
