/*
 * Walks the level flow through its scenes: menu to map to LevelTargetLayer to GameLayer,
 * LevelTargetLayer to NoLivesLayer when no life is left, and Next on the last level's
 * GameSuccessLayer back to the map. Setup gives five lives and the first level, and each test
 * overrides what it needs.
 */
package sweet.Candy.Android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelTest {
	@Before
	public void start() {
		Device.start();
		Global.g_nLife = 5;
		Global.g_nCurLevel = 0;
	}

	@After
	public void stop() {
		Device.stop();
	}

	@Test
	public void menuPlayShowsTheMapAndLevelOneLeadsThroughItsTargetToTheGame() {
		// Only the first level is open, so button 0 is expected enabled with the level_00 image
		// and the later buttons locked.
		Global.g_nAvailableLevelCount = 1;
		// Waits out the logo; SweetCandyTest finds the main menu between 2.9 and 3.1 s after
		// start.
		Device.idle(3.1f);
		Device.tapItem("btnPlay.png");
		Device.drag(500, 600, 500, 50);
		Device.drag(500, 600, 500, 50);
		Button one = Device.levelButtons().get(0);
		assertTrue(one.isEnabled());
		assertFalse(Device.levelButtons().get(1).isEnabled());
		assertEquals(R.drawable.level_00, shadowOf(one.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.level_39_lock, shadowOf(Device.levelButtons().get(39).getBackground()).getCreatedFromResId());
		// Taps the button's centre in screen pixels: at (100, 200) with a size of 80 by 60, the
		// tap lands at (140, 230).
		int[] at = new int[2];
		one.getLocationOnScreen(at);
		Device.tap(at[0] + one.getWidth() / 2, at[1] + one.getHeight() / 2);
		assertNotNull(Device.find(LevelTargetLayer.class));
		assertTrue(Device.levelButtons().isEmpty());
		Device.idle(1.5f);
		Device.tapItem("btnPlay_l.png");
		assertNotNull(Device.find(GameLayer.class));
	}

	@Test
	public void targetPlayWithNoLifeShowsNoLives() {
		Global.g_nLife = 0;
		GameLayerTest.show(new LevelTargetLayer());
		Device.idle(1.5f);
		Device.tapItem("btnPlay_l.png");
		assertNotNull(Device.find(NoLivesLayer.class));
		assertNull(Device.find(GameLayer.class));
	}

	@Test
	public void nextAfterTheLastLevelGoesToTheMap() {
		// The last index; the assert below checks that Next does not move past it.
		Global.g_nCurLevel = Global.LEVEL_COUNT - 1;
		GameLayerTest.show(new GameSuccessLayer());
		Device.idle(1.5f);
		Device.tapItem("btnNext_l.png");
		assertEquals(Global.LEVEL_COUNT - 1, Global.g_nCurLevel);
		assertNotNull(Device.find(LevelSelectLayer.class));
	}
}
