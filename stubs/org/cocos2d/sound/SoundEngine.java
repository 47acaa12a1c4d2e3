// Stand-in for the cocos2d-android engine's sound: there is no audio device, so it opens the raw
// resource (failing when it is missing) and keeps what plays and whether it is paused.
package org.cocos2d.sound;

import android.content.Context;

import java.io.IOException;

public class SoundEngine {
	private static final SoundEngine sEngine = new SoundEngine();
	private Integer sound;
	private boolean paused;

	public static SoundEngine sharedEngine() {
		return sEngine;
	}

	/**
	 * loop is ignored here; cocos2d repeats the track when it is set.
	 */
	public void playSound(Context context, int resId, boolean loop) {
		open(context, resId);
		sound = resId;
		paused = false;
	}

	public void playEffect(Context context, int resId) {
		open(context, resId);
	}

	public void pauseSound() {
		paused = true;
	}

	public void resumeSound() {
		paused = false;
	}

	public void realesAllSounds() {
		sound = null;
	}

	public Integer getSound() {
		return sound;
	}

	public boolean isPaused() {
		return paused;
	}

	private static void open(Context context, int resId) {
		try {
			context.getResources().openRawResource(resId).close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
