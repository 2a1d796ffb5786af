package org.cocos2d.menus;

import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.TextureManager;

/** Stand-in for the cocos2d-android engine's image button: sized by its normal image; nothing is drawn. */
public class MenuItemImage extends MenuItem {
	protected MenuItemImage(String normalImage, String selectedImage, CocosNode target, String selector) {
		super(target, selector);
		int[] size = TextureManager.sharedTextureManager().addImage(normalImage);
		TextureManager.sharedTextureManager().addImage(selectedImage);
		width = size[0];
		height = size[1];
	}

	public static MenuItemImage item(String normalImage, String selectedImage, CocosNode target, String selector) {
		return new MenuItemImage(normalImage, selectedImage, target, selector);
	}
}
