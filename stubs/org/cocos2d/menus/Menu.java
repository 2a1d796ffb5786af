package org.cocos2d.menus;

import org.cocos2d.layers.Layer;
import org.cocos2d.nodes.CocosNode;

/** Stand-in for the cocos2d-android engine's menu: a tap on one of its items activates it. */
public class Menu extends Layer {
	public static Menu menu(MenuItem... items) {
		Menu menu = new Menu();
		for (MenuItem item : items)
			menu.addChild(item);
		return menu;
	}

	@Override
	protected boolean touch(float x, float y) {
		for (CocosNode child : children) {
			MenuItem item = (MenuItem) child;
			if (item.contains(x - this.x, y - this.y)) {
				item.activate();
				return true;
			}
		}
		return false;
	}
}
