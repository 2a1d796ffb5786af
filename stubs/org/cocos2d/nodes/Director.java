package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.cocos2d.opengl.CCGLSurfaceView;

/**
 * Stand-in for the cocos2d-android engine's director, without rendering: it runs one scene, and a
 * frame loop on the main looper, about 60 frames a second, ticks that scene's scheduled selectors
 * until it is paused. Taps on the view go to the running scene's menus.
 */
public class Director implements Runnable {
	private static final long FRAME_MS = 17;
	private static final Director shared = new Director();
	private CCGLSurfaceView view;
	private Handler handler;
	private Scene running, next;
	private long lastFrame;

	public static Director sharedDirector() {
		return shared;
	}

	public void attachInView(CCGLSurfaceView view) {
		this.view = view;
		handler = new Handler(Looper.getMainLooper());
	}

	public Activity getActivity() {
		return (Activity) view.getContext();
	}

	public Scene getRunningScene() {
		return running;
	}

	public void runWithScene(Scene scene) {
		running = scene;
		next = null;
		resume();
	}

	/** The new scene runs from the next frame on. */
	public void replaceScene(Scene scene) {
		next = scene;
	}

	public void pause() {
		handler.removeCallbacks(this);
	}

	/** Starts the frame loop again; the time spent paused does not reach the selectors. */
	public void resume() {
		pause();
		lastFrame = SystemClock.uptimeMillis();
		handler.postDelayed(this, FRAME_MS);
	}

	/** One frame. */
	@Override
	public void run() {
		long now = SystemClock.uptimeMillis();
		if (next != null) {
			running = next;
			next = null;
		}
		float dt = (now - lastFrame) / 1000f;
		lastFrame = now;
		handler.postDelayed(this, FRAME_MS);
		running.tick(dt);
	}

	/** A tap at (x, y) with the origin at the bottom left. */
	public void touch(float x, float y) {
		running.touch(x, y);
	}
}
