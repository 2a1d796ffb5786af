/*
 * Drives main under Robolectric, which plays the part of a phone. Each test launches main through
 * Start, then taps the GL view and advances the main looper's clock so the shared Director moves
 * from the menu to the ride and on to game over. Each test then checks the labels, the level, the
 * lit bars and which MediaPlayer tracks are playing. layer() always reads the first child of the
 * scene that is running. The update-dialog tests start UpdateServer before the launch and stop it
 * once launch has joined the fetch thread.
 */
package com.GarvoTro;

import static com.GarvoTro.Start.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import updates.UpdateServer;

/** The game as main runs it, through taps on its GL view and time passing on the main looper. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
	/**
	 * Set by each launch; taps and intent checks go through it, so every test launches before it
	 * taps.
	 */
	private main activity;

	@Before
	public void setUp() {
		// Robolectric resets shadow state between tests, so the sound lengths are registered again
		// before each test builds main.
		registerSounds();
	}

	private ActivityController<main> launch() throws InterruptedException {
		ActivityController<main> controller = Start.launch();
		activity = controller.get();
		return controller;
	}

	/** The dialog shown when the update server answers text. */
	private AlertDialog launchWithServer(String text) throws Exception {
		// launch joins the fetch thread, so the server has answered before finally stops it; when
		// no dialog was shown, the latest is null, which the first check of the update test relies
		// on.
		HttpServer server = UpdateServer.start(text);
		try {
			launch();
		} finally {
			server.stop(0);
		}
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private PlayLayer play() {
		// Taps Play, then gives the looper 100 ms, about five 17 ms frames, for the ride's scene
		// to take over.
		tap(activity, ((MainMenuLayer) layer()).starMenuItem);
		idle(100);
		return (PlayLayer) layer();
	}

	private void waitForGameOver() {
		// Polls in 100 ms steps for at most 6 s of looper time; a ride still running after that
		// fails the assertion.
		for (int i = 0; i < 60 && !(layer() instanceof GameOver); i++)
			idle(100);
		assertTrue(layer() instanceof GameOver);
	}

	@Test
	public void launchShowsTheMenuWithItsMusic() throws Exception {
		launch();
		assertTrue(layer() instanceof MainMenuLayer);
		DisplayMetrics display = activity.getResources().getDisplayMetrics();
		// Both scales come from a 480 by 320 layout, so an 800 by 480 screen gives 1.667 and 1.5;
		// delta 0 asks for exactly the same float division.
		assertEquals(display.widthPixels / 480f, Global.m_rScaleX, 0);
		assertEquals(display.heightPixels / 320f, Global.m_rScaleY, 0);
		assertTrue(MainMenuLayer.g_bg.isPlaying());
		assertTrue(MainMenuLayer.g_bg.isLooping());
		// no update server here: no dialog
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void updateMessageShowsTextBeforeTheLastBarAndYesOpensTheUrl() throws Exception {
		// Text with no bar yields no dialog, and the menu still comes up.
		assertNull(launchWithServer("no separator"));
		assertTrue(layer() instanceof MainMenuLayer);

		// The message keeps its inner bar: only the part after the last bar is taken as the URL.
		AlertDialog dialog = launchWithServer("Levels 1|2 are out|http://updates.example/get");
		assertEquals("Levels 1|2 are out", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs any work the click left on the main looper before the started activity is read.
		idle(0);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://updates.example/get", opened.getDataString());

		dialog = launchWithServer("Levels 1|2 are out|http://updates.example/get");
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// a slow server holds up neither the launch nor the menu; its message comes once it answers
		CountDownLatch answer = new CountDownLatch(1);
		// Same port as UpdateServer, free again because every earlier server was stopped; the
		// handler holds its answer for up to 2 s on the latch.
		HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		slow.createContext("/", exchange -> {
			try {
				answer.await(2, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write("Later|http://updates.example/later".getBytes());
			exchange.close();
		});
		slow.start();
		try {
			// Built directly rather than through launch, which would join the blocked fetch thread
			// and wait.
			Robolectric.buildActivity(main.class).setup();
			assertTrue(layer() instanceof MainMenuLayer);
			assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
			answer.countDown();
			// After the release, polls for up to 100 × 20 ms of real time, idling the looper so
			// that work the fetch hands to the main thread can run.
			for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == dialog; i++) {
				Thread.sleep(20);
				idle(0);
			}
		} finally {
			slow.stop(0);
		}
		assertEquals("Later", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void playButtonClicksAndStartsTheRide() throws Exception {
		launch();
		// (10, 10) lies outside every menu item, so the layer stays and no click sounds.
		tap(activity, 10, 10);
		idle(100);
		assertTrue(layer() instanceof MainMenuLayer);
		assertFalse(MainMenuLayer.g_click.isPlaying());

		tap(activity, ((MainMenuLayer) layer()).starMenuItem);
		// Checked before idling: pip lasts 150 ms in Start's media info, so a later check could
		// find it already finished.
		assertTrue(MainMenuLayer.g_click.isPlaying());
		idle(100);
		assertTrue(layer() instanceof PlayLayer);
	}

	@Test
	public void rideCountsSecondsRaisesTheLevelAndTapsLowerIt() throws Exception {
		launch();
		PlayLayer play = play();
		// After one second of frames, the counter reads 1 and the level is expected at 1.3 + 1.33
		// = 2.63, which lights two bars.
		idle(1100);
		assertEquals("1", play.label.getString());
		assertEquals(1.3f + 1.33f, play.nivel, 1e-4f);
		assertEquals(2, barsLit(play));

		// Read before the tap, since one tap lowers the level by 1 - k.
		float nivel = play.nivel, k = play.k;
		tap(activity, play.starMenuItem);
		assertEquals("1", play.qtytoques.getString());
		assertEquals(nivel - (1 - k), play.nivel, 1e-4f);
		assertTrue(play.g_click.isPlaying());

		// taps bring the level below 2: the next rise leaves one bar lit, not the two reached
		for (int i = 0; i < 3; i++)
			tap(activity, play.starMenuItem);
		idle(500);
		assertTrue(play.nivel > 1 && play.nivel < 2);
		assertEquals(1, barsLit(play));
	}

	@Test
	public void withNoTapsTheRideEndsInGameOver() throws Exception {
		launch();
		play();
		waitForGameOver();
		assertFalse(MainMenuLayer.g_bg.isPlaying());
		assertFalse(PlayLayer.g_cow.isPlaying());
		assertTrue(GameOver.g_over.isPlaying());
	}

	@Test
	public void retryBringsBackTheMenuAndItsMusic() throws Exception {
		launch();
		play();
		waitForGameOver();
		// Held before the retry tap, so the track that was playing is the one checked, whatever
		// g_over holds afterwards.
		MediaPlayer track = GameOver.g_over;
		tap(activity, ((GameOver) layer()).starMenuItem);
		idle(100);
		assertTrue(layer() instanceof MainMenuLayer);
		assertFalse(track.isPlaying());
		assertTrue(MainMenuLayer.g_bg.isPlaying());
	}

	@Test
	public void pauseAndStopHaltTracksAndTheClockUntilRestart() throws Exception {
		ActivityController<main> controller = launch();
		PlayLayer play = play();
		idle(1100);
		controller.pause().stop();
		assertFalse(MainMenuLayer.g_bg.isPlaying());
		assertFalse(PlayLayer.g_cow.isPlaying());
		idle(2000);
		assertEquals("1", play.label.getString());

		// The same PlayLayer comes back, and 1.1 s more brings the counter only to 2, so the 2 s
		// spent stopped did not count.
		controller.restart().resume();
		assertSame(play, layer());
		idle(1100);
		assertEquals("2", play.label.getString());
	}
}
