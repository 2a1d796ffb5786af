/*
 * A one-element array, so TransitionScene is the only transition class on offer.
 */
package com.GarvoTro;

import org.cocos2d.transitions.TransitionScene;

/** The scene transitions that main.newScene picks by nSceneIdx; each has a public (float, Scene) constructor. */
public class GameConfig {
	public static final Class<?>[] transitions = { TransitionScene.class };
}
