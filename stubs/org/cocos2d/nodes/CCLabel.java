// Stand-in for the cocos2d-android engine: a text label whose font is loaded from the assets.
package org.cocos2d.nodes;

import java.io.IOException;

import org.cocos2d.types.ccColor3B;

public class CCLabel extends CCNode {
	private String text;

	public static CCLabel makeLabel(String text, String font, float size) {
		try {
			CCSprite.open(font).close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		CCLabel label = new CCLabel();
		label.text = text;
		return label;
	}

	public void setString(String text) {
		this.text = text;
	}

	public String getString() {
		return text;
	}

	/**
	 * Ignored here; the real label tints its text.
	 */
	public void setColor(ccColor3B color) {
	}
}
