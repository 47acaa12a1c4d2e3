// Stand-in for the cocos2d-android engine: a button image that calls selector(item) on its target.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class CCMenuItemImage extends CCSprite {
	private Object target;
	private String selector;
	private boolean enabled = true;

	public static CCMenuItemImage item(String normal, String selected, Object target, String selector) {
		CCMenuItemImage item = new CCMenuItemImage();
		item.load(selected);
		item.load(normal);
		item.target = target;
		item.selector = selector;
		return item;
	}

	public void setIsEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/** Whether the GL point p is on the image, its size scaled, centred on its place on screen. */
	boolean contains(CGPoint p) {
		CGPoint c = convertToWorldSpace(0, 0);
		return Math.abs(p.x - c.x) <= width * Math.abs(getScaleX()) / 2 && Math.abs(p.y - c.y) <= height * Math.abs(getScaleY()) / 2;
	}

	void activate() {
		CCNode.call(target, selector, Object.class, this);
	}
}
