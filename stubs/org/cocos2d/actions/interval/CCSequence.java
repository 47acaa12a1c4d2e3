// Stand-in for the cocos2d-android engine: runs actions one after another.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCAction {
	private CCAction[] list;
	private int current;

	public static CCSequence actions(CCAction... list) {
		CCSequence a = new CCSequence();
		a.list = list;
		return a;
	}

	public void start(CCNode node) {
		super.start(node);
		current = 0;
		list[0].start(node);
	}

	public boolean step(float dt) {
		while (current < list.length) {
			if (!list[current].step(dt)) {
				return false;
			}
			// Leftover time is dropped; the engine's sequence passes it onward.
			dt = 0;
			if (++current < list.length) {
				list[current].start(target);
			}
		}
		return true;
	}
}
