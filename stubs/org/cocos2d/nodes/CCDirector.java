// Stand-in for the cocos2d-android engine: the director runs one scene at a time and ticks it about
// 60 times a second on the main thread's Handler; it renders nothing.
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
	private static final CCDirector sDirector = new CCDirector();
	private Activity activity;
	private Handler handler;
	private CCScene runningScene;
	private boolean paused;
	private long lastTick;

	private final Runnable ticker = new Runnable() {
		public void run() {
			long now = SystemClock.uptimeMillis();
			float dt = (now - lastTick) / 1000f;
			lastTick = now;
			handler.postDelayed(this, 16);
			if (runningScene != null) {
				((CCNode) runningScene).tick(dt);
			}
		}
	};

	public static CCDirector sharedDirector() {
		return sDirector;
	}

	public void attachInView(View view) {
		activity = (Activity) view.getContext();
		handler = new Handler(Looper.getMainLooper());
	}

	/** The screen is landscape by the manifest; there is nothing to turn. */
	public void setDeviceOrientation(int orientation) {
	}

	public Activity getActivity() {
		return activity;
	}

	public CGSize winSize() {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		return CGSize.make(metrics.widthPixels, metrics.heightPixels);
	}

	/** View coordinates to GL ones, whose y counts from the bottom. */
	public CGPoint convertToGL(CGPoint p) {
		return CGPoint.ccp(p.x, winSize().height - p.y);
	}

	public CCScene getRunningScene() {
		return runningScene;
	}

	/**
	 * Overwrites any running scene without onExit; the engine asserts none is running.
	 */
	public void runWithScene(CCScene scene) {
		runningScene = scene;
		scene.onEnter();
		startTicks();
	}

	/**
	 * Swaps now, with onExit then onEnter in this call; the engine sets it as the next scene and
	 * swaps it in when the next frame is drawn.
	 */
	public void replaceScene(CCScene scene) {
		if (runningScene != null) {
			runningScene.onExit();
		}
		runningScene = scene;
		scene.onEnter();
	}

	public void onPause() {
		paused = true;
		handler.removeCallbacks(ticker);
	}

	public void onResume() {
		paused = false;
		startTicks();
	}

	public void end() {
		handler.removeCallbacks(ticker);
		if (runningScene != null) {
			runningScene.onExit();
		}
		runningScene = null;
	}

	private void startTicks() {
		handler.removeCallbacks(ticker);
		if (!paused) {
			lastTick = SystemClock.uptimeMillis();
			handler.postDelayed(ticker, 16);
		}
	}

	/** A touch from the view: menus take it first, topmost first, then touch-enabled layers. */
	public void touch(MotionEvent event) {
		if (runningScene == null) {
			return;
		}
		CGPoint p = convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		List<CCNode> nodes = new ArrayList<CCNode>();
		collect(runningScene, nodes);
		for (int i = nodes.size() - 1; i >= 0; i--) {
			if (nodes.get(i) instanceof CCMenu && ((CCMenu) nodes.get(i)).touch(event, p)) {
				return;
			}
		}
		for (CCNode node : nodes) {
			if (node instanceof CCLayer && ((CCLayer) node).isTouchEnabled()) {
				CCLayer layer = (CCLayer) node;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					layer.ccTouchesBegan(event);
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					layer.ccTouchesMoved(event);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					layer.ccTouchesEnded(event);
				}
			}
		}
	}

	private static void collect(CCNode node, List<CCNode> nodes) {
		nodes.add(node);
		for (CCNode child : node.getChildren()) {
			collect(child, nodes);
		}
	}
}
