/*
 * Harness shared by MainTest and a narrated run. It gives ShadowMediaPlayer the sound lengths,
 * launches main and waits for its update fetch, advances the main looper's clock, reads the
 * running layer, and sends taps through the GL view. round() plays one session from the update
 * dialog to the retry. After each step it prints the layer, the ride's counters and which tracks
 * are playing.
 */
package com.GarvoTro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.Set;

import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import updates.UpdateServer;

/**
 * The start: runs the activity main in Robolectric as a person uses it on a phone, and prints
 * what they would see and hear. Run with mvn test -Dtest=Start [-Dmessage='text|url'].
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	/** Each raw sound and its length in milliseconds. */
	private static final int[][] SOUNDS = { { R.raw.pip, 150 }, { R.raw.adictiva, 1500 }, { R.raw.bull, 1000 }, { R.raw.gameover, 1500 } };

	/** Makes the raw sounds known to Robolectric's media emulation, before main is built. */
	static void registerSounds() {
		// Keys each sound by an android.resource URI made from the package and the raw id;
		// MediaInfo gets the length and a preparation delay of 0.
		for (int[] sound : SOUNDS)
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.GarvoTro/" + sound[0]), new ShadowMediaPlayer.MediaInfo(sound[1], 0));
	}

	/** Brings main up, waits for the update fetch that it runs off the main thread, and lets its dialog show. */
	static ActivityController<main> launch() throws InterruptedException {
		// Threads alive before setup are left alone; every new non-daemon thread, such as the
		// update fetch, is joined, so a fetch that never answers blocks here.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<main> controller = Robolectric.buildActivity(main.class).setup();
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (!before.contains(thread) && !thread.isDaemon())
				thread.join();
		// Runs what the fetch left on the main looper, such as its dialog.
		idle(0);
		return controller;
	}

	static void idle(long ms) {
		// The paused looper's clock moves on by ms and runs the tasks that fall due, so idle(100)
		// runs Director frames at 17, 34, 51, 68 and 85 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static CocosNode layer() {
		// Needs a scene with children; the stub TransitionScene adds none, so calling this while a
		// transition runs throws.
		return Director.sharedDirector().getRunningScene().getChildren().get(0);
	}

	/** A finger down and up on the GL view at (x, y) in pixels, cocos2d's origin at the bottom left. */
	static void tap(Activity activity, float x, float y) {
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			long now = SystemClock.uptimeMillis();
			// Down and up share one timestamp; y is flipped into view coordinates, and
			// CCGLSurfaceView flips it back.
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, view.getHeight() - y, 0));
		}
	}

	static void tap(Activity activity, CocosNode item) {
		// The item's position is taken as screen coordinates, which matches what Menu tests only
		// while the menu and its parents sit at the origin; with the default 0.5 anchor that point
		// is the centre of the item's box.
		tap(activity, item.getPositionX(), item.getPositionY());
	}

	/** How many of the level bars are lit. */
	static int barsLit(PlayLayer play) throws ReflectiveOperationException {
		int lit = 0;
		// getField finds only public fields, so subbarra1 to subbarra11 must stay public.
		for (int i = 1; i <= 11; i++)
			if (((Sprite) PlayLayer.class.getField("subbarra" + i).get(play)).isVisible())
				lit++;
		return lit;
	}

	@Test
	public void round() throws Exception {
		registerSounds();
		// -Dmessage replaces the default text; the default has one bar, so a dialog shows.
		HttpServer server = UpdateServer.start(System.getProperty("message", "A new version is out. Get it now?|http://updates.example/new"));
		try {
			main activity = launch().get();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			System.out.println("dialog: " + shadowOf(dialog).getMessage() + " [Yes] [No]");
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle(0);
			Intent opened = shadowOf(activity).getNextStartedActivity();
			System.out.println("Yes opened: " + opened.getAction() + " " + opened.getData());
			show("launched");
			tap(activity, ((MainMenuLayer) layer()).starMenuItem);
			show("tapped Play");
			idle(100);
			show("next frames");
			idle(1000);
			show("a second later");
			for (int i = 0; i < 4; i++) {
				tap(activity, ((PlayLayer) layer()).starMenuItem);
				show("tapped Tap");
				idle(200);
			}
			// Waits for at most 300 × 100 ms, or 30 s of looper time.
			for (int i = 0; i < 300 && !(layer() instanceof GameOver); i++)
				idle(100);
			show("thrown off");
			tap(activity, ((GameOver) layer()).starMenuItem);
			show("tapped Retry");
			idle(100);
			show("next frames");
		} finally {
			server.stop(0);
		}
	}

	private static void show(String step) throws ReflectiveOperationException {
		CocosNode layer = layer();
		StringBuilder line = new StringBuilder(step + ": " + layer.getClass().getSimpleName());
		if (layer instanceof PlayLayer) {
			PlayLayer play = (PlayLayer) layer;
			line.append(String.format(", seconds %s, taps %s, level %.2f, bars lit %d", play.label.getString(), play.qtytoques.getString(), play.nivel, barsLit(play)));
		}
		line.append("; playing:");
		String[] names = { "adictiva", "bull", "gameover", "pip" };
		// Read by reflection because each layer class has its own g_click; the players follow the
		// order of names, and null entries stand for tracks not yet created.
		Object click = layer.getClass().getField("g_click").get(layer);
		MediaPlayer[] players = { MainMenuLayer.g_bg, PlayLayer.g_cow, GameOver.g_over, (MediaPlayer) click };
		for (int i = 0; i < names.length; i++)
			if (players[i] != null && players[i].isPlaying())
				line.append(' ').append(names[i]);
		System.out.println(line);
	}
}
