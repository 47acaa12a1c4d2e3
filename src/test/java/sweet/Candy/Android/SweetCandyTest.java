/*
 * Runs the app's activity through start, pause, resume and Back. Start shows the logo and a
 * one-time ad dialog, then the main menu with the title music; pausing saves settings and pauses
 * sound until resume; Back lists offers fetched from a local HTTP server and offers an Exit that
 * finishes. serve starts that server, and stop shuts it and Device down after each test.
 */
package sweet.Candy.Android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.Menu;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SweetCandyTest {
	/**
	 * Set only by serve, so it stays null in tests that never call it.
	 */
	HttpServer server;

	@After
	public void stop() {
		Device.stop();
		if (server != null) {
			server.stop(0);
		}
	}

	@Test
	public void startShowsLogoAndAdDialogOnceThenMainMenuWithTitleMusic() throws Exception {
		// LogoLayer's private static adDialogCount is reset to 0 by reflection, as statics keep
		// their value between tests.
		Field count = LogoLayer.class.getDeclaredField("adDialogCount");
		count.setAccessible(true);
		count.setInt(null, 0);
		Device.start();
		assertEquals("logo.png", Device.find(CCSprite.class).getImage());
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		LogoLayer.mHandler.sendEmptyMessage(0);
		Device.idle(2.9f);
		// 2.9 s after the handler message, the same dialog is still the latest and no menu shows;
		// by 3.1 s the menu is up and the dialog is closed.
		assertSame(ad, ShadowDialog.getLatestDialog());
		assertNull(Device.find(MainmenuLayer.class));
		Device.idle(0.2f);
		assertNotNull(Device.find(MainmenuLayer.class));
		assertFalse(ad.isShowing());
		assertEquals(R.raw.bgm_title, (int) SoundEngine.sharedEngine().getSound());
	}

	@Test
	public void pauseSavesSettingsAndStopsTheEngineUntilResume() {
		Device.start();
		CCScene logo = CCDirector.sharedDirector().getRunningScene();
		Global.g_nStickCount = 7;
		Device.controller.pause().stop();
		assertEquals(7, Global.getSharedPrefers("stick_count", 0));
		assertTrue(SoundEngine.sharedEngine().isPaused());
		// Five seconds pass while paused, more than the 3.1 s after which the menu would show, yet
		// the logo scene is still running after resume and the menu needs another 3.1 s.
		Device.idle(5);
		Device.controller.restart().resume();
		assertSame(logo, CCDirector.sharedDirector().getRunningScene());
		assertFalse(SoundEngine.sharedEngine().isPaused());
		Device.idle(3.1f);
		assertNotNull(Device.find(MainmenuLayer.class));
	}

	/**
	 * Listens on a free loopback port (port 0) and answers every path with the given status and
	 * body, then points SweetCandy.jfnew at /list there; the length sent is body.length(), which
	 * equals the byte count for ASCII bodies like these.
	 */
	void serve(int status, String body) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(status, body.length());
			exchange.getResponseBody().write(body.getBytes());
			exchange.close();
		});
		server.start();
		SweetCandy.jfnew = "http://127.0.0.1:" + server.getAddress().getPort() + "/list";
	}

	@Test
	public void backShowsServedOffersAndExitFinishes() throws Exception {
		serve(200, "[{\"book_name\":\"Jelly\",\"out_book_url\":\"http://a.example/\"},{\"book_name\":\"Cake\",\"favo_flag\":1}]");
		Device.start();
		// Polls up to 100 times at 50 ms, 5 s in all, while the list fills.
		for (int i = 0; i < 100 && SweetCandy.jf.list.size() < 2; i++) {
			Thread.sleep(50);
		}
		// Cleared so that the non-null assert below shows Back set a new one.
		SweetCandy.interstitial = null;
		Device.back();
		assertArrayEquals(new CharSequence[] { "Jelly", "Cake" }, shadowOf(Device.dialog()).getItems());
		assertNotNull(SweetCandy.interstitial);
		Device.press("Jelly");
		assertEquals("http://a.example/", shadowOf(Device.activity).getNextStartedActivity().getDataString());
		Menu menu = new RoboMenu(Device.activity);
		Device.activity.onCreateOptionsMenu(menu);
		assertEquals("Settings", menu.getItem(0).getTitle());
		Device.back();
		Device.press("Exit");
		assertTrue(Device.activity.isFinishing());
	}

	@Test
	public void backWithServerErrorShowsOnlyTheButtons() throws Exception {
		serve(500, "error");
		Device.start();
		// With a 500 answer, this waits up to 5 s for a log under tag JiFenExit instead of for
		// list entries.
		for (int i = 0; i < 100 && ShadowLog.getLogsForTag("JiFenExit").isEmpty(); i++) {
			Thread.sleep(50);
		}
		Device.back();
		// No offers: the dialog's list is empty, and Cancel closes it without finishing.
		assertEquals(0, Device.dialog().getListView().getCount());
		Device.press("Cancel");
		assertNull(Device.dialog());
		assertFalse(Device.activity.isFinishing());
	}
}
