// Stand-in for the cocos2d-android engine: a menu of button images; the director hands it touches
// before any layer.
package org.cocos2d.menus;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMenu extends CCLayer {
	public static CCMenu menu(CCMenuItemImage... items) {
		CCMenu menu = new CCMenu();
		for (CCMenuItemImage item : items) {
			menu.addChild(item);
		}
		return menu;
	}

	/**
	 * Takes the touch when it is on an enabled item, at GL point p; the item's selector runs when
	 * the touch ends there.
	 */
	public boolean touch(MotionEvent event, CGPoint p) {
		for (CCNode child : getChildren()) {
			CCMenuItemImage item = (CCMenuItemImage) child;
			if (item.isEnabled() && item.contains(p)) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					item.activate();
				}
				return true;
			}
		}
		return false;
	}
}
