/*
 * Checks that Global's static settings survive a save and a load, that the Facebook button on
 * NoLivesLayer records a share that outlasts a reload, and that NoLivesLayer gives back lives from
 * the stored "lifeTime" time. Each test sets the statics it reads, as static fields keep their
 * values from test to test.
 */
package sweet.Candy.Android;

import static org.junit.Assert.*;

import com.facebook.android.Facebook;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlobalTest {
	@Before
	public void start() {
		Device.start();
	}

	@After
	public void stop() {
		Device.stop();
	}

	@Test
	public void savedSettingsComeBackOnLoad() {
		Global.g_nLife = 3;
		Global.g_nLifeTime = 42;
		Global.g_nAvailableLevelCount = 7;
		Global.g_nCurrentScore[5] = 1234;
		Global.g_nStickCount = 4;
		Global.g_bSharedFacebook = true;
		Global.saveSettings();
		// Zeroed before loading, so the asserts below can only pass on values read back from
		// storage.
		Global.g_nLife = Global.g_nLifeTime = Global.g_nAvailableLevelCount = Global.g_nCurrentScore[5] = Global.g_nStickCount = 0;
		Global.g_bSharedFacebook = false;
		Global.loadSettings();
		assertEquals(3, Global.g_nLife);
		assertEquals(42, Global.g_nLifeTime);
		assertEquals(7, Global.g_nAvailableLevelCount);
		assertEquals(1234, Global.g_nCurrentScore[5]);
		assertEquals(4, Global.g_nStickCount);
		assertTrue(Global.g_bSharedFacebook);
	}

	@Test
	public void noLivesShareButtonRecordsTheShare() {
		Global.g_nLife = 0;
		Global.g_bSharedFacebook = false;
		// A new Facebook object has no session, so the session assert below shows that the tap
		// signed in.
		Global.m_facebook = new Facebook(Global.fAPP_ID);
		GameLayerTest.show(new NoLivesLayer());
		Device.tapItem("btnFBLike.png");
		Device.idle(0);
		assertTrue(Global.m_facebook.isSessionValid());
		assertTrue(Global.g_bSharedFacebook);
		// Clearing the flag and reloading proves the share was saved and not only set in memory;
		// the button is then expected to be gone.
		Global.g_bSharedFacebook = false;
		Global.loadSettings();
		GameLayerTest.show(new NoLivesLayer());
		assertNull(Device.sprite("btnFBLike.png"));
	}

	@Test
	public void noLivesGivesBackTheLivesEarnedWhileAway() {
		int now = (int) (System.currentTimeMillis() / 1000);
		Global.g_nLife = 0;
		Global.g_nLifeTime = 30;
		// The last life time is stored 660 s back; the layer is then expected to give two lives
		// and leave about 570 s on g_nLifeTime, with 10 s of slack for the clock.
		Global.saveSharedPrefers("lifeTime", now - 660);
		GameLayerTest.show(new NoLivesLayer());
		assertEquals(2, Global.g_nLife);
		assertEquals(570, Global.g_nLifeTime, 10);
		Device.idle(1.1f);
		Global.g_nLife = 0;
		// Ten hours back is expected to refill the lives exactly to g_nMaxLife.
		Global.saveSharedPrefers("lifeTime", now - 36000);
		GameLayerTest.show(new NoLivesLayer());
		assertEquals(Global.g_nMaxLife, Global.g_nLife);
	}
}
