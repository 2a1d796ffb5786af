package org.cocos2d.actions;

/** Stand-in for the cocos2d-android engine's action manager: the game runs no actions, so there are none to remove. */
public class ActionManager {
	private static final ActionManager shared = new ActionManager();

	public static ActionManager sharedManager() {
		return shared;
	}

	/**
	 * Empty here, unlike cocos2d, where this stops every running action.
	 */
	public void removeAllActions() {
	}
}
