package org.cocos2d.layers;

import org.cocos2d.nodes.CocosNode;

/** Stand-in for the cocos2d-android engine's layer: a node that may take touches. */
public class Layer extends CocosNode {
	protected boolean isTouchEnabled_;

	public Layer() {
		anchorX = 0;
		anchorY = 0;
	}
}
