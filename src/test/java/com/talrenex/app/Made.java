/*
 * Gives the screen tests one way to drive Robolectric's main looper while real work runs on other
 * threads, and to check the result on disk with the host's ffprobe. awaitResult and click both end
 * by idling the looper, so posted work has run before a test asserts.
 */
package com.talrenex.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Helpers for the screens' tests: waiting for the bundled tool, reading what it made, playing it. */
class Made {

	/** Runs the main looper past the screen's delay, then until the tool's result dialog or toast shows. */
	static AlertDialog awaitResult(long delayMillis) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delayMillis));
		// Up to 600 rounds of 50 ms, about 30 seconds; any toast ends the wait with null, because
		// the error path shows a toast instead of a dialog.
		for (int i = 0; i < 600 && ShadowToast.getLatestToast() == null; i++) {
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			// ProgressDialog is an AlertDialog too, so it is skipped to keep the working dialog
			// from being taken for the result.
			if (dialog != null && !(dialog instanceof ProgressDialog)) {
				return dialog;
			}
			// Real time must pass for the other thread to finish; idle then runs what it posted
			// back to the main thread.
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return null;
	}

	/** Clicks one of the dialog's buttons; the dialog hands the click on through the main looper. */
	static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen saved path under "selectedName" and opened the hub, as Use and a list click do. */
	static void assertUsed(Activity screen, String path) {
		assertEquals(path, voiceMakings.savesget(screen, "selectedName", "selectedName"));
		assertEquals(voiceMakings.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * FileProvider keeps the roots it read first for good; Robolectric gives each test its own
	 * external storage, so a test that plays a file makes it read them again.
	 */
	static void forgetFileProviderRoots() {
		((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
	}

	/** The codec of the file's first audio stream, as ffprobe reads it. */
	static String codec(File file) throws Exception {
		Process ffprobe = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "a:0", "-show_entries",
				"stream=codec_name", "-of", "csv=p=0", file.getPath()).start();
		// -of csv=p=0 prints the bare value, such as mp3, and trim drops the trailing newline; a
		// file ffprobe cannot read prints nothing, giving an empty string.
		String codec = new String(ffprobe.getInputStream().readAllBytes()).trim();
		ffprobe.waitFor();
		return codec;
	}
}
