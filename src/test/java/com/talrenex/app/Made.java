package com.talrenex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;

import java.io.File;
import java.time.Duration;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers for the makers' tests: waiting for the bundled tool, and reading what it made. */
class Made {

	/** Runs the main looper past the screen's delay, then until the tool's result dialog or toast shows. */
	static AlertDialog awaitResult(long delayMillis) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delayMillis));
		for (int i = 0; i < 600 && ShadowToast.getLatestToast() == null; i++) {
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			if (dialog != null && !(dialog instanceof ProgressDialog)) {
				return dialog;
			}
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

	/** The codec of the file's first audio stream, as ffprobe reads it. */
	static String codec(File file) throws Exception {
		Process ffprobe = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "a:0", "-show_entries",
				"stream=codec_name", "-of", "csv=p=0", file.getPath()).start();
		String codec = new String(ffprobe.getInputStream().readAllBytes()).trim();
		ffprobe.waitFor();
		return codec;
	}
}
