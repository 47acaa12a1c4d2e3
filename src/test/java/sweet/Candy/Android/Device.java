/*
 * Keeps one SweetCandy activity in static fields that every helper shares, so start must run first
 * and stop ends it. Touches and the Back key are sent as real input events, and time moves forward
 * only when idle advances the main looper's clock. Reading helpers walk the running cocos scene
 * and the map's Android views, and look prints both along with the dialog on top. The other test
 * classes call these helpers directly.
 */
package sweet.Candy.Android;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays the device's part: Robolectric hosts SweetCandy, and this class reads typed commands from
 * standard input until it ends (wait S, tap X Y, drag X1 Y1 X2 Y2, back, press WORD, look). It is
 * not a test; the tests use its helpers to touch and read the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Device {
	/**
	 * Static so that helpers called from other test classes reach the same activity.
	 */
	static ActivityController<SweetCandy> controller;
	static SweetCandy activity;

	@Test
	public void run() throws Exception {
		start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			// An empty line splits to a single empty word, which falls through to the help text.
			String[] w = line.trim().split("\\s+");
			try {
				switch (w[0]) {
				case "wait": idle(Float.parseFloat(w[1])); break;
				case "tap": tap(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
				case "drag": drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]), Float.parseFloat(w[4])); break;
				case "back": back(); break;
				// Keeps everything after the word press, so labels with spaces still match.
				case "press": press(line.trim().substring(5).trim()); break;
				case "look": look(); break;
				default: System.out.println("commands: wait S, tap X Y, drag X1 Y1 X2 Y2, back, press WORD, look");
				}
			} catch (RuntimeException e) {
				System.out.println("error: " + e);
			}
			System.out.flush();
		}
	}

	static void start() {
		// setup takes the activity through create, start and resume.
		controller = Robolectric.buildActivity(SweetCandy.class).setup();
		activity = controller.get();
	}

	static void stop() {
		controller.pause().stop().destroy();
	}

	static void idle(float seconds) {
		// Seconds become whole milliseconds, so 0.01 is 10 ms. idle(0) runs only the tasks already
		// due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	static void touch(long downTime, int action, float x, float y) {
		// Every event in one gesture shares downTime, so the view reads them as a single touch.
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		activity.getWindow().getDecorView().dispatchTouchEvent(event);
		event.recycle();
	}

	static void tap(float x, float y) {
		// A zero-length drag: down, ten moves on the same spot, then up.
		drag(x, y, x, y);
	}

	static void drag(float x1, float y1, float x2, float y2) {
		long downTime = SystemClock.uptimeMillis();
		touch(downTime, MotionEvent.ACTION_DOWN, x1, y1);
		// Ten steps, 10 ms apart. Dragging from 100,100 to 150,100 moves through 105, 110 and so
		// on up to 150.
		for (int i = 1; i <= 10; i++) {
			idle(0.01f);
			touch(downTime, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
		}
		touch(downTime, MotionEvent.ACTION_UP, x2, y2);
		idle(0);
	}

	static void back() {
		// Sends both down and up, so handlers on either one see Back.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(0);
	}

	static AlertDialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Only a showing AlertDialog counts. A dismissed or non-alert dialog gives null.
		return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
	}

	/** Clicks the button or list item with that text in the dialog on top. */
	static void press(String word) {
		AlertDialog d = dialog();
		// Buttons are checked before list items, ignoring case.
		for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL }) {
			Button b = d.getButton(which);
			if (b != null && b.getVisibility() == View.VISIBLE && word.equalsIgnoreCase(b.getText().toString())) {
				b.performClick();
				idle(0);
				return;
			}
		}
		ListView list = d.getListView();
		// The list is null when the dialog has no items.
		for (int i = 0; list != null && i < list.getCount(); i++) {
			if (word.equalsIgnoreCase(String.valueOf(list.getItemAtPosition(i)))) {
				list.performItemClick(null, i, i);
				idle(0);
				return;
			}
		}
		throw new IllegalArgumentException("no " + word + " in the dialog on top");
	}

	/**
	 * Pre-order, depth first, with the scene itself first.
	 */
	static List<CCNode> nodes() {
		List<CCNode> nodes = new ArrayList<CCNode>();
		CCScene scene = CCDirector.sharedDirector().getRunningScene();
		if (scene != null) {
			collect(scene, nodes);
		}
		return nodes;
	}

	private static void collect(CCNode node, List<CCNode> nodes) {
		nodes.add(node);
		for (CCNode child : node.getChildren()) {
			collect(child, nodes);
		}
	}

	/**
	 * Returns the first match in the order nodes gives.
	 */
	static <T> T find(Class<T> type) {
		for (CCNode n : nodes()) {
			if (type.isInstance(n)) {
				return type.cast(n);
			}
		}
		return null;
	}

	/** The sprite or button showing that image in the running scene, or null. */
	static CCSprite sprite(String image) {
		for (CCNode n : nodes()) {
			if (n instanceof CCSprite && image.equals(((CCSprite) n).getImage())) {
				return (CCSprite) n;
			}
		}
		return null;
	}

	/** The node's place in screen pixels, y from the top. */
	static CGPoint onScreen(CCNode node) {
		CGPoint p = node.convertToWorldSpace(0, 0);
		// Cocos y grows upward, so it is flipped. With a 640-high window, world y 100 becomes 540.
		return CGPoint.ccp(p.x, CCDirector.sharedDirector().winSize().height - p.y);
	}

	static void tapItem(String image) {
		CGPoint p = onScreen(sprite(image));
		tap(p.x, p.y);
	}

	/** The map's level buttons, while the map shows. */
	static List<Button> levelButtons() {
		List<Button> buttons = new ArrayList<Button>();
		// The map is non-null only between LevelSelectLayer's onEnter and onExit.
		MapLayer map = LevelSelectLayer.getInstance().m_mapLayer;
		if (map != null) {
			collectButtons(map, buttons);
		}
		return buttons;
	}

	private static void collectButtons(View v, List<Button> buttons) {
		// A Button is taken whole and its children are not searched.
		if (v instanceof Button) {
			buttons.add((Button) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectButtons(((ViewGroup) v).getChildAt(i), buttons);
			}
		}
	}

	static void look() {
		if (CCDirector.sharedDirector().getRunningScene() != null) {
			print(CCDirector.sharedDirector().getRunningScene(), "");
		}
		for (Button b : levelButtons()) {
			int[] loc = new int[2];
			b.getLocationOnScreen(loc);
			// The tag holds the zero-based level index, so level 1 prints for tag 0. The cast
			// needs an Integer tag.
			System.out.printf("map: level %d at %d,%d size %dx%d %s%n", (Integer) b.getTag() + 1, loc[0], loc[1], b.getWidth(), b.getHeight(),
					b.isEnabled() ? "enabled" : "locked");
		}
		AlertDialog d = dialog();
		if (d != null) {
			CharSequence message = shadowOf(d).getMessage();
			// The message part is left out when it is null or empty.
			System.out.println("dialog: " + shadowOf(d).getTitle() + (message == null || message.length() == 0 ? "" : ": " + message));
			ListView list = d.getListView();
			for (int i = 0; list != null && i < list.getCount(); i++) {
				System.out.println("  item: " + list.getItemAtPosition(i));
			}
			for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL }) {
				Button b = d.getButton(which);
				if (b != null && b.getVisibility() == View.VISIBLE) {
					System.out.println("  button: " + b.getText());
				}
			}
		}
	}

	/**
	 * Each level of depth adds two spaces of indent.
	 */
	private static void print(CCNode n, String indent) {
		StringBuilder s = new StringBuilder(indent).append(n.getClass().getSimpleName());
		if (n instanceof CCLabel) {
			s.append(" \"").append(((CCLabel) n).getString()).append('"');
		} else if (n instanceof CCSprite) {
			s.append(' ').append(((CCSprite) n).getImage());
		}
		CGPoint p = onScreen(n);
		s.append(String.format(" at %.0f,%.0f", p.x, p.y));
		if (n instanceof CCMenuItemImage) {
			s.append(((CCMenuItemImage) n).isEnabled() ? " enabled" : " disabled");
		}
		System.out.println(s);
		for (CCNode child : n.getChildren()) {
			print(child, indent + "  ");
		}
	}
}
