// Stand-in for the cocos2d-android engine: an action run on a node over a duration.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
	protected CCNode target;
	protected float duration, elapsed;

	public void start(CCNode node) {
		target = node;
		elapsed = 0;
	}

	/** Advances the action by dt seconds; true once it is done. */
	public boolean step(float dt) {
		elapsed += dt;
		update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
		return elapsed >= duration;
	}

	/** t runs from 0 to 1 over the duration. */
	protected void update(float t) {
	}
}
