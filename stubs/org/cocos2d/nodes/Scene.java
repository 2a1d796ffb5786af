package org.cocos2d.nodes;

/** Stand-in for the cocos2d-android engine's scene: the root node that the Director runs. */
public class Scene extends CocosNode {
	public static Scene node() {
		return new Scene();
	}
}
