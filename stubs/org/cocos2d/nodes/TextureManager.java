package org.cocos2d.nodes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the cocos2d-android engine's texture cache: it loads each image from the assets
 * once and keeps only its size, since nothing is drawn.
 */
public class TextureManager {
	private static final TextureManager shared = new TextureManager();
	private final Map<String, int[]> sizes = new HashMap<String, int[]>();

	public static TextureManager sharedTextureManager() {
		return shared;
	}

	/** Width and height of the image, read from the assets when it is not loaded yet. */
	public int[] addImage(String image) {
		int[] size = sizes.get(image);
		if (size == null) {
			try (InputStream in = Director.sharedDirector().getActivity().getAssets().open(image)) {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				size = new int[] { bitmap.getWidth(), bitmap.getHeight() };
			} catch (IOException e) {
				throw new RuntimeException("no image " + image, e);
			}
			sizes.put(image, size);
		}
		return size;
	}

	public void removeAllTextures() {
		sizes.clear();
	}
}
