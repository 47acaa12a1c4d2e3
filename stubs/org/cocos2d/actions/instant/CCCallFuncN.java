// Stand-in for the cocos2d-android engine: calls selector(node) on a target.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCCallFuncN extends CCAction {
	private Object callTarget;
	private String selector;

	public static CCCallFuncN action(Object target, String selector) {
		CCCallFuncN a = new CCCallFuncN();
		a.callTarget = target;
		a.selector = selector;
		return a;
	}

	protected void update(float t) {
		CCNode.call(callTarget, selector, Object.class, target);
	}
}
