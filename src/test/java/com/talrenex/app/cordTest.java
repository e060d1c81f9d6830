/*
 * Tests the cord recording screen with ShadowMicrophone, which fails the way a device recorder
 * does, so the permission, stop-too-early and missing-tool paths can be reached. recordAndStop
 * grants the permission, presses Record, writes a real one-second tone with the host's ffmpeg
 * where the recorder's output is expected, then presses Stop. The successful run then waits past
 * the screen's 2000 ms delay for the result.
 */
package com.talrenex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import microphone.ShadowMicrophone;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMicrophone.class)
public class cordTest {

	@Test
	public void mixesTheRecordingWithTheEchoAndUsesIt() throws Exception {
		cord screen = Robolectric.setupActivity(cord.class);
		File folder = recordAndStop(screen);

		AlertDialog dialog = Made.awaitResult(2000);
		// command holds the arguments handed to the tool, and this filter string must be one of
		// them, whole.
		assertTrue(Arrays.asList(screen.command).contains("volume=2.6,aecho=0.6:0.6:110:0.5"));
		File made = new File(screen.mp3Path);
		assertEquals(folder, made.getParentFile());
		// Matches names such as Recording-1.mp3.
		assertTrue(made.getName().matches("Recording-\\d+\\.mp3"));
		assertEquals("mp3", Made.codec(made));
		Made.click(dialog, AlertDialog.BUTTON_NEGATIVE);
		Made.assertUsed(screen, made.getPath());
	}

	@Test
	public void missingToolShowsTheError() throws Exception {
		cord screen = Robolectric.setupActivity(cord.class);
		// Deleting the file at this path before recording makes the screen fill command[0] with
		// "No File Found" and show the error toast.
		new File("/data/data/com.talrenex.app/ilib-a").delete();
		recordAndStop(screen);

		assertNull(Made.awaitResult(2000));
		assertEquals("No File Found", screen.command[0]);
		assertEquals("Error Found Try Again", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recordingWithoutTheMicrophoneShowsTheErrorAndCanStartAgain() {
		cord screen = Robolectric.setupActivity(cord.class);
		screen.findViewById(R.id.makeo).performClick();
		assertEquals("Error Found Try Again", ShadowToast.getTextOfLatestToast());

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		// After granting, a second Record must still work: the make button shows, so the recorder
		// was set up again after the failed start.
		screen.findViewById(R.id.makeo).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.make).getVisibility());
	}

	@Test
	public void stopBeforeAnyAudioShowsTheError() throws Exception {
		cord screen = Robolectric.setupActivity(cord.class);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		screen.findViewById(R.id.makeo).performClick();
		// Stop right after Record finds no output file, so ShadowMicrophone's stop throws.
		screen.findViewById(R.id.make).performClick();

		assertNull(Made.awaitResult(2000));
		assertEquals("Error Found Try Again", ShadowToast.getTextOfLatestToast());
	}

	/** Record, a recording of our own at the recorder's path (Robolectric's recorder writes nothing), Stop. */
	static File recordAndStop(cord screen) throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		screen.findViewById(R.id.makeo).performClick();
		File folder = new File(Environment.getExternalStorageDirectory(), "TalreNex.Com/recording");
		Process microphone = new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=1",
				new File(folder, "singeltone.wav").getPath()).inheritIO().start();
		// Exit status 0 means the file is fully written before Stop checks it.
		assertEquals(0, microphone.waitFor());
		screen.findViewById(R.id.make).performClick();
		return folder;
	}
}
