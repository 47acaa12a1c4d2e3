// Stand-in for the cocos2d-android engine: a sprite keeps the name and size of its image, which it
// loads from the activity's assets; it draws nothing.
package org.cocos2d.nodes;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class CCSprite extends CCNode {
	private String image;
	protected int width, height;

	public static CCSprite sprite(String name) {
		CCSprite s = new CCSprite();
		s.load(name);
		return s;
	}

	/** Fails when the image is missing from the assets. */
	protected void load(String name) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		// Reads the size only; cocos2d decodes the whole image into a texture.
		bounds.inJustDecodeBounds = true;
		try {
			InputStream in = open(name);
			BitmapFactory.decodeStream(in, null, bounds);
			in.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		image = name;
		width = bounds.outWidth;
		height = bounds.outHeight;
	}

	static InputStream open(String asset) throws IOException {
		return CCDirector.sharedDirector().getActivity().getAssets().open(asset);
	}

	public String getImage() {
		return image;
	}
}
