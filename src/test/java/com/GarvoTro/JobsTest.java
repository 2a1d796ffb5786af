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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import updates.UpdateServer;

/** One test a job of main, through taps on its GL view and time passing on the main looper. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
	private main activity;

	@Before
	public void setUp() {
		registerSounds();
	}

	private ActivityController<main> launch() {
		ActivityController<main> controller = Robolectric.buildActivity(main.class).setup();
		activity = controller.get();
		return controller;
	}

	/** The dialog shown when the update server answers text. */
	private AlertDialog launchWithServer(String text) throws Exception {
		HttpServer server = UpdateServer.start(text);
		try {
			launch();
		} finally {
			server.stop(0);
		}
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private PlayLayer play() {
		tap(activity, ((MainMenuLayer) layer()).starMenuItem);
		idle(100);
		return (PlayLayer) layer();
	}

	private void waitForGameOver() {
		for (int i = 0; i < 60 && !(layer() instanceof GameOver); i++)
			idle(100);
		assertTrue(layer() instanceof GameOver);
	}

	@Test
	public void launchShowsTheMenuWithItsMusic() {
		launch();
		assertTrue(layer() instanceof MainMenuLayer);
		DisplayMetrics display = activity.getResources().getDisplayMetrics();
		assertEquals(display.widthPixels / 480f, Global.m_rScaleX, 0);
		assertEquals(display.heightPixels / 320f, Global.m_rScaleY, 0);
		assertTrue(MainMenuLayer.g_bg.isPlaying());
		assertTrue(MainMenuLayer.g_bg.isLooping());
		// no update server here: no dialog
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void updateMessageShowsTextBeforeTheLastBarAndYesOpensTheUrl() throws Exception {
		assertNull(launchWithServer("no separator"));
		assertTrue(layer() instanceof MainMenuLayer);

		AlertDialog dialog = launchWithServer("Levels 1|2 are out|http://updates.example/get");
		assertEquals("Levels 1|2 are out", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://updates.example/get", opened.getDataString());

		dialog = launchWithServer("Levels 1|2 are out|http://updates.example/get");
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void playButtonClicksAndStartsTheRide() {
		launch();
		tap(activity, 10, 10);
		idle(100);
		assertTrue(layer() instanceof MainMenuLayer);
		assertFalse(MainMenuLayer.g_click.isPlaying());

		tap(activity, ((MainMenuLayer) layer()).starMenuItem);
		assertTrue(MainMenuLayer.g_click.isPlaying());
		idle(100);
		assertTrue(layer() instanceof PlayLayer);
	}

	@Test
	public void rideCountsSecondsRaisesTheLevelAndTapsLowerIt() throws Exception {
		launch();
		PlayLayer play = play();
		idle(1100);
		assertEquals("1", play.label.getString());
		assertEquals(1.3f + 1.33f, play.nivel, 1e-4f);
		assertEquals(2, barsLit(play));

		float nivel = play.nivel, k = play.k;
		tap(activity, play.starMenuItem);
		assertEquals("1", play.qtytoques.getString());
		assertEquals(nivel - (1 - k), play.nivel, 1e-4f);
		assertTrue(play.g_click.isPlaying());
	}

	@Test
	public void withNoTapsTheRideEndsInGameOver() {
		launch();
		play();
		waitForGameOver();
		assertFalse(MainMenuLayer.g_bg.isPlaying());
		assertFalse(PlayLayer.g_cow.isPlaying());
		assertTrue(GameOver.g_over.isPlaying());
	}

	@Test
	public void retryBringsBackTheMenuAndItsMusic() {
		launch();
		play();
		waitForGameOver();
		MediaPlayer track = GameOver.g_over;
		tap(activity, ((GameOver) layer()).starMenuItem);
		idle(100);
		assertTrue(layer() instanceof MainMenuLayer);
		assertFalse(track.isPlaying());
		assertTrue(MainMenuLayer.g_bg.isPlaying());
	}

	@Test
	public void pauseStopsTracksAndTheClockUntilResume() {
		ActivityController<main> controller = launch();
		PlayLayer play = play();
		idle(1100);
		controller.pause();
		assertFalse(MainMenuLayer.g_bg.isPlaying());
		assertFalse(PlayLayer.g_cow.isPlaying());
		idle(2000);
		assertEquals("1", play.label.getString());

		controller.resume();
		idle(1100);
		assertEquals("2", play.label.getString());
	}
}
