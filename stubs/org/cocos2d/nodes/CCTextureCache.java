// Stand-in for the cocos2d-android engine: no textures are held, so there is nothing to free.
package org.cocos2d.nodes;

public class CCTextureCache {
	private static final CCTextureCache sCache = new CCTextureCache();

	public static CCTextureCache sharedTextureCache() {
		return sCache;
	}

	public void removeUnusedTextures() {
	}
}
