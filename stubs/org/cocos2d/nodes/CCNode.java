// Stand-in for the cocos2d-android engine: a node of the scene tree. It draws nothing; it keeps
// its children, position, scale, running actions and scheduled selectors, ticked by CCDirector.
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;

public class CCNode {
	private final List<CCNode> children = new ArrayList<CCNode>();
	private final List<CCAction> actions = new ArrayList<CCAction>();
	// selector -> { interval, time since it last ran }
	private final Map<String, float[]> timers = new LinkedHashMap<String, float[]>();
	private CCNode parent;
	private int zOrder;
	private boolean running;
	private CGPoint position = CGPoint.zero();
	private float scaleX = 1, scaleY = 1;

	public void addChild(CCNode child) {
		addChild(child, 0);
	}

	/** Children are kept in z order, later ones on top; a child that has a parent moves here. */
	public void addChild(CCNode child, int z) {
		if (child.parent != null) {
			child.parent.children.remove(child);
		}
		child.parent = this;
		child.zOrder = z;
		int i = children.size();
		while (i > 0 && children.get(i - 1).zOrder > z) {
			i--;
		}
		children.add(i, child);
		if (running) {
			child.onEnter();
		}
	}

	public void removeChild(CCNode child, boolean cleanup) {
		if (children.remove(child)) {
			child.parent = null;
			if (child.running) {
				child.onExit();
			}
			if (cleanup) {
				child.cleanup();
			}
		}
	}

	public void removeAllChildren(boolean cleanup) {
		for (CCNode child : new ArrayList<CCNode>(children)) {
			removeChild(child, cleanup);
		}
	}

	public void removeFromParentAndCleanup(boolean cleanup) {
		if (parent != null) {
			parent.removeChild(this, cleanup);
		}
	}

	/** Stops this node's and its children's actions and timers. */
	public void cleanup() {
		actions.clear();
		timers.clear();
		for (CCNode child : children) {
			child.cleanup();
		}
	}

	public void onEnter() {
		running = true;
		for (CCNode child : new ArrayList<CCNode>(children)) {
			child.onEnter();
		}
	}

	public void onExit() {
		running = false;
		for (CCNode child : new ArrayList<CCNode>(children)) {
			child.onExit();
		}
	}

	public List<CCNode> getChildren() {
		return children;
	}

	public void setPosition(float x, float y) {
		position = CGPoint.ccp(x, y);
	}

	public void setPosition(CGPoint p) {
		setPosition(p.x, p.y);
	}

	public CGPoint getPosition() {
		return position;
	}

	/** The point x,y of this node's space on the screen: its own and its parents' positions added. */
	public CGPoint convertToWorldSpace(float x, float y) {
		// Adds positions only; the real engine also applies each node's scale, rotation and anchor
		// point.
		for (CCNode n = this; n != null; n = n.parent) {
			x += n.position.x;
			y += n.position.y;
		}
		return CGPoint.ccp(x, y);
	}

	public void setScaleX(float s) {
		scaleX = s;
	}

	public void setScaleY(float s) {
		scaleY = s;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void runAction(CCAction action) {
		action.start(this);
		actions.add(action);
	}

	public void schedule(String selector, float interval) {
		timers.put(selector, new float[] { interval, 0 });
	}

	public void unschedule(String selector) {
		timers.remove(selector);
	}

	public void unscheduleAllSelectors() {
		timers.clear();
	}

	/** One frame of dt seconds: actions advance, due selectors run, then the children tick. */
	void tick(float dt) {
		for (CCAction action : new ArrayList<CCAction>(actions)) {
			if (action.step(dt)) {
				actions.remove(action);
			}
		}
		for (Map.Entry<String, float[]> timer : new ArrayList<Map.Entry<String, float[]>>(timers.entrySet())) {
			float[] t = timer.getValue();
			t[1] += dt;
			if (t[1] >= t[0] && timers.get(timer.getKey()) == t) {
				float elapsed = t[1];
				t[1] = 0;
				call(this, timer.getKey(), float.class, elapsed);
			}
		}
		for (CCNode child : new ArrayList<CCNode>(children)) {
			if (child.parent == this) {
				child.tick(dt);
			}
		}
	}

	/** Calls the public method selector(arg) on target, as the engine calls selectors by name. */
	public static void call(Object target, String selector, Class<?> type, Object arg) {
		try {
			target.getClass().getMethod(selector, type).invoke(target, arg);
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
