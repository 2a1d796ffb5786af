package org.cocos2d.menus;

import java.lang.reflect.InvocationTargetException;

import org.cocos2d.nodes.CocosNode;

/** Stand-in for the cocos2d-android engine's menu item: calls its target's selector by name when tapped. */
public class MenuItem extends CocosNode {
	private final CocosNode target;
	private final String selector;

	protected MenuItem(CocosNode target, String selector) {
		this.target = target;
		this.selector = selector;
	}

	/** Whether (x, y), in the menu's space, lies in the item's scaled box. */
	boolean contains(float x, float y) {
		float left = this.x - width * scaleX * anchorX, bottom = this.y - height * scaleY * anchorY;
		return x >= left && x <= left + width * scaleX && y >= bottom && y <= bottom + height * scaleY;
	}

	public void activate() {
		try {
			target.getClass().getMethod(selector).invoke(target);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
