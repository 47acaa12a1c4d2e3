/*
 * Holds the static state that every layer reads and writes: screen scaling, per-level targets and
 * scores, lives, boosters, the player's name and the Facebook share flags. setContext must run
 * before anything that touches g_Context, because the settings file, the sound engine and the
 * Facebook sign-in all go through it. loadSettings and saveSettings move the same set of fields to
 * and from one SharedPreferences file, and the two single-key helpers reach that file directly.
 * Sounds are picked by enum constants that wrap raw resource ids. Sharing a score first signs in
 * when needed, then posts, and only a finished post marks the score as shared and saves it.
 */
package sweet.Candy.Android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;

import org.cocos2d.sound.SoundEngine;

/**
 * The game's shared state: screen scale, levels, lives, boosters, the settings kept in
 * SharedPreferences, sound and the Facebook share. All static.
 */
public class Global {

	// Screen; LogoLayer sets these from the window size.
	public static float SCREEN_WIDTH, SCREEN_HEIGHT;
	public static float scaleX = 1, scaleY = 1;
	/**
	 * Design-to-pixel factors. For example, with convertX at 2, design x 100 becomes 200 pixels,
	 * and GameLayer.cellAt divides by the same factor to go back.
	 */
	public static float convertX = 1, convertY = 1;
	// The layers are laid out in a 480x320 design space; these map it onto the 1136x640 base.
	public static final float IPHONE_X = 1136f / 480f;
	/**
	 * Worked out, these are about 2.367 across and exactly 2 down.
	 */
	public static final float IPHONE_Y = 640f / 320f;

	/**
	 * Multiplies only, so 0 stays 0 and the result keeps the sign of v.
	 */
	public static float iDevPixelX(float v) {
		return v * convertX;
	}

	public static float iDevPixelY(float v) {
		return v * convertY;
	}

	// Levels; the map's size in design units holds every level mark point and its 42 unit mark.
	public static final int LEVEL_COUNT = 40;
	public static final float MAP_WIDTH = 1000;
	public static final float MAP_HEIGHT = 620;
	/**
	 * Level i's score to reach, filled below as 500 + 50 * i, so level 0 needs 500 and level 39
	 * needs 2450.
	 */
	public static int[] g_nTargetScore = new int[LEVEL_COUNT];
	/**
	 * Stored per level under the keys score0 to score39.
	 */
	public static int[] g_nCurrentScore = new int[LEVEL_COUNT];
	static {
		for (int i = 0; i < LEVEL_COUNT; i++) {
			g_nTargetScore[i] = 500 + 50 * i;
		}
	}
	/**
	 * Levels open on the map. It starts at 1 and is saved as available_levels.
	 */
	public static int g_nAvailableLevelCount = 1;
	public static int g_nCurLevel = 0;
	public static int g_nGameScore = 0;

	// Lives; a life comes back every ONE_LIFE_RETURN_TIME minutes, g_nLifeTime is in seconds.
	public static final int ONE_LIFE_RETURN_TIME = 10;
	public static int g_nLife = 5;
	public static int g_nMaxLife = 5;
	/**
	 * 10 minutes times 60 gives 600 seconds.
	 */
	public static int g_nLifeTime = ONE_LIFE_RETURN_TIME * 60;

	public static boolean g_bGameOver, g_bGameSuccess, g_bGamePause;
	public static boolean g_bLikedFacebook, g_bSharedFacebook;
	public static int g_nMoreMove = 5;
	public static int g_nStickCount = 3;
	public static String g_strName = "";

	public static final String IAP_MOREMOVE = "sweet.candy.moremove";
	public static final String IAP_MORESTICK = "sweet.candy.morestick";
	public static final String IAP_10LIVES = "sweet.candy.10lives";
	/**
	 * Set outside this class. Buttons call Purchase on it with the product ids above.
	 */
	public static BillingManager mBillingMgr;

	public static Context g_Context;

	public static void setContext(Context context) {
		g_Context = context;
	}

	/**
	 * The private file named settings. Each call looks it up again through g_Context, so it fails
	 * if setContext has not run.
	 */
	static SharedPreferences prefs() {
		return g_Context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	/**
	 * Each key is read with the field's current value as its default. A key that was never saved
	 * leaves the in-memory value as it was.
	 */
	public static void loadSettings() {
		SharedPreferences p = prefs();
		g_nLife = p.getInt("life", g_nLife);
		g_nLifeTime = p.getInt("life_time", g_nLifeTime);
		g_nMaxLife = p.getInt("max_life", g_nMaxLife);
		g_nAvailableLevelCount = p.getInt("available_levels", g_nAvailableLevelCount);
		for (int i = 0; i < LEVEL_COUNT; i++) {
			g_nCurrentScore[i] = p.getInt("score" + i, g_nCurrentScore[i]);
		}
		g_nMoreMove = p.getInt("more_move", g_nMoreMove);
		g_nStickCount = p.getInt("stick_count", g_nStickCount);
		g_bLikedFacebook = p.getBoolean("liked_facebook", g_bLikedFacebook);
		g_bSharedFacebook = p.getBoolean("shared_facebook", g_bSharedFacebook);
		g_strName = p.getString("name", g_strName);
	}

	/**
	 * Writes every field that loadSettings reads. Keys written only through saveSharedPrefers are
	 * left untouched.
	 */
	public static void saveSettings() {
		SharedPreferences.Editor e = prefs().edit();
		e.putInt("life", g_nLife);
		e.putInt("life_time", g_nLifeTime);
		e.putInt("max_life", g_nMaxLife);
		e.putInt("available_levels", g_nAvailableLevelCount);
		for (int i = 0; i < LEVEL_COUNT; i++) {
			e.putInt("score" + i, g_nCurrentScore[i]);
		}
		e.putInt("more_move", g_nMoreMove);
		e.putInt("stick_count", g_nStickCount);
		e.putBoolean("liked_facebook", g_bLikedFacebook);
		e.putBoolean("shared_facebook", g_bSharedFacebook);
		e.putString("name", g_strName);
		// commit writes synchronously, so a getSharedPrefers call right after it sees the new
		// values.
		e.commit();
	}

	/**
	 * Writes a single int key, outside the fields that saveSettings covers.
	 */
	public static void saveSharedPrefers(String key, int value) {
		prefs().edit().putInt(key, value).commit();
	}

	public static int getSharedPrefers(String key, int defValue) {
		return prefs().getInt(key, defValue);
	}

	public enum _BGM_ID {
		/**
		 * Each constant carries the raw resource that playBackground hands to the sound engine.
		 */
		B_TITLE(R.raw.bgm_title), B_GAME(R.raw.bgm_game);

		final int nResId;

		_BGM_ID(int resId) {
			nResId = resId;
		}
	}

	public enum _EFFECT_ID {
		E_CLICK(R.raw.click), E_STAR_DROP(R.raw.star_drop), E_CLEAR(R.raw.clear);

		final int nResId;

		_EFFECT_ID(int resId) {
			nResId = resId;
		}
	}

	public static void playBackground(_BGM_ID id) {
		// The true argument asks the engine to loop the track.
		SoundEngine.sharedEngine().playSound(g_Context, id.nResId, true);
	}

	public static void playSystemEffect(_EFFECT_ID id) {
		SoundEngine.sharedEngine().playEffect(g_Context, id.nResId);
	}

	// Facebook
	public static final String fAPP_ID = "000000000000000";
	public static Facebook m_facebook;
	public static AsyncFacebookRunner mAsyncRunner;

	/** Posts the score to the player's feed, signing in first when there is no valid session. */
	public static void submitScoreToFacebook(final int score) {
		// Without a valid session, the post waits for the sign-in dialog to complete.
		if (!m_facebook.isSessionValid()) {
			// The cast needs g_Context to be an Activity here.
			m_facebook.authorize((Activity) g_Context, new String[] { "publish_stream" }, new Facebook.DialogListener() {
				@Override
				public void onComplete(Bundle values) {
					postScoreToFacebook(score);
				}
			});
		} else {
			postScoreToFacebook(score);
		}
	}

	static void postScoreToFacebook(int score) {
		Bundle params = new Bundle();
		params.putString("message", String.format("I scored %d points!", score));
		// An asynchronous POST to the feed. The shared flag is set and saved only in onComplete.
		mAsyncRunner.request("me/feed", params, "POST", new AsyncFacebookRunner.RequestListener() {
			@Override
			public void onComplete(String response, Object state) {
				g_bSharedFacebook = true;
				saveSettings();
			}
		}, null);
	}
}
