package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the cocos2d-android engine's base node, without rendering: it keeps the children,
 * the place, size, scale and visibility the game sets, and the selectors it schedules.
 */
public class CocosNode {
	protected final List<CocosNode> children = new ArrayList<CocosNode>();
	/** Scheduled selector name to {interval, seconds elapsed since its last call}. */
	private final Map<String, float[]> timers = new LinkedHashMap<String, float[]>();
	protected float x, y, width, height, scaleX = 1, scaleY = 1, anchorX = 0.5f, anchorY = 0.5f, rotation;
	protected boolean visible = true;

	/** The z order only decides drawing, which this stand-in does not do. */
	public void addChild(CocosNode child, int z) {
		children.add(child);
	}

	public void addChild(CocosNode child) {
		addChild(child, 0);
	}

	public List<CocosNode> getChildren() {
		return children;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getPositionX() {
		return x;
	}

	public float getPositionY() {
		return y;
	}

	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}

	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}

	public void setAnchorPoint(float x, float y) {
		anchorX = x;
		anchorY = y;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	/** Has the Director call the public method {@code selector(float dt)} every {@code interval} seconds. */
	public void schedule(String selector, float interval) {
		timers.put(selector, new float[] { interval, 0 });
	}

	/** One frame: calls the selectors whose interval has passed, then the children's. */
	protected void tick(float dt) {
		for (Map.Entry<String, float[]> timer : timers.entrySet()) {
			float[] t = timer.getValue();
			t[1] += dt;
			if (t[1] < t[0])
				continue;
			float elapsed = t[1];
			t[1] = 0;
			try {
				getClass().getMethod(timer.getKey(), Float.TYPE).invoke(this, elapsed);
			} catch (InvocationTargetException e) {
				throw new RuntimeException(e.getCause());
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
		}
		for (CocosNode child : new ArrayList<CocosNode>(children))
			child.tick(dt);
	}

	/** Hands a tap at (x, y) in the parent's space to the children; true once one took it. */
	protected boolean touch(float x, float y) {
		for (CocosNode child : new ArrayList<CocosNode>(children))
			if (child.touch(x - this.x, y - this.y))
				return true;
		return false;
	}
}
