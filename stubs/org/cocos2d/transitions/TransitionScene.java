package org.cocos2d.transitions;

import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Scene;

/** Stand-in for the cocos2d-android engine's scene transition: shows no effect and runs the new scene once its time is up. */
public class TransitionScene extends Scene {
	private final float duration;
	private final Scene inScene;
	private float elapsed;

	public TransitionScene(float duration, Scene inScene) {
		this.duration = duration;
		this.inScene = inScene;
	}

	@Override
	protected void tick(float dt) {
		elapsed += dt;
		if (elapsed >= duration)
			Director.sharedDirector().replaceScene(inScene);
	}
}
