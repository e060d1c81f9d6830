/*
 * Drives the addone screen end to end under Robolectric: ShadowSpeechEngine produces real speech
 * through espeak-ng and ffprobe checks the result. The tests cover making and using a name,
 * leaving while the conversion still runs, and a folder path that is a plain file.
 */
package com.talrenex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import speech.ShadowSpeechEngine;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSpeechEngine.class)
public class addoneTest {

	@Test
	public void makesTheSpokenNameAndUsesIt() throws Exception {
		addone screen = Robolectric.setupActivity(addone.class);
		((EditText) screen.findViewById(R.id.mitry)).setText("dj max");
		screen.findViewById(R.id.make).performClick();

		AlertDialog dialog = Made.awaitResult(0);
		File made = new File(Environment.getExternalStorageDirectory(), "VoiceStudio.example/offline/dj max.mp3");
		assertEquals("mp3", Made.codec(made));
		assertEquals("Play/Use DJ Name", shadowOf(dialog).getMessage().toString());
		// NEGATIVE is the Use button here; POSITIVE plays, as inekiTest shows.
		Made.click(dialog, AlertDialog.BUTTON_NEGATIVE);
		Made.assertUsed(screen, made.getPath());

		// Clearing the saved path first means the second assertUsed proves that the list click
		// saved it, not the earlier Use.
		voiceMakings.savestore(screen, "selectedName", "");
		addone again = Robolectric.setupActivity(addone.class);
		ListView list = (ListView) again.findViewById(R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		Made.assertUsed(again, made.getPath());
	}

	@Test
	public void leavingWhileMakingShowsNothingOnTheClosedScreen() throws Exception {
		ActivityController<addone> opened = Robolectric.buildActivity(addone.class).setup();
		addone screen = opened.get();
		((EditText) screen.findViewById(R.id.mitry)).setText("dj max");
		screen.findViewById(R.id.make).performClick();
		// copyProgress being set marks that the conversion has begun, so destroy lands
		// mid-conversion.
		for (int i = 0; i < 600 && screen.copyProgress == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		opened.destroy();

		CountDownLatch converted = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs tasks one at a time in order, so the latch opens only after the
		// tasks queued before it have finished.
		AsyncTask.SERIAL_EXECUTOR.execute(converted::countDown);
		assertTrue(converted.await(30, TimeUnit.SECONDS));
		// Runs what the finished task posted to the main thread, against the now-destroyed screen.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(new File(screen.mp3Path).exists());
		assertFalse(screen.copyProgress.isShowing());
		// The latest dialog is still the progress one, so no result dialog was raised after
		// destroy.
		assertTrue(ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog);
	}

	@Test
	public void unreadableFolderStillOpens() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "VoiceStudio.example/offline");
		folder.getParentFile().mkdirs();
		// A plain file where the folder should be makes listing it fail; the screen must still
		// open and set no adapter.
		folder.createNewFile();
		addone screen = Robolectric.setupActivity(addone.class);
		assertNull(((ListView) screen.findViewById(R.id.list)).getAdapter());
	}
}
