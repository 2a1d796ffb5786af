package org.cocos2d.nodes;

/** Stand-in for the cocos2d-android engine's sprite: an image from the assets, not drawn. */
public class Sprite extends CocosNode {
	protected int opacity = 255;

	/** Reads the image for its size; a missing image fails here. */
	public static Sprite sprite(String image) {
		Sprite sprite = new Sprite();
		int[] size = TextureManager.sharedTextureManager().addImage(image);
		sprite.width = size[0];
		sprite.height = size[1];
		return sprite;
	}

	public void setOpacity(int opacity) {
		this.opacity = opacity;
	}
}
