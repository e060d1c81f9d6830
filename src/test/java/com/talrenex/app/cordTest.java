package com.talrenex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Environment;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class cordTest {

	@Test
	public void mixesTheRecordingWithTheEchoAndUsesIt() throws Exception {
		cord screen = Robolectric.setupActivity(cord.class);
		File folder = recordAndStop(screen);

		AlertDialog dialog = Made.awaitResult(2000);
		assertTrue(Arrays.asList(screen.placeHolder).contains("volume=2.6,aecho=0.6:0.6:110:0.5"));
		File made = new File(screen.inzotrsec);
		assertEquals(folder, made.getParentFile());
		assertTrue(made.getName().matches("Recording-\\d+\\.mp3"));
		assertEquals("mp3", Made.codec(made));
		Made.click(dialog, AlertDialog.BUTTON_NEGATIVE);
		Made.assertUsed(screen, made.getPath());
	}

	@Test
	public void missingToolShowsTheError() throws Exception {
		cord screen = Robolectric.setupActivity(cord.class);
		new File("/data/data/com.talrenex.app/ilib-a").delete();
		recordAndStop(screen);

		assertNull(Made.awaitResult(2000));
		assertEquals("No File Found", screen.placeHolder[0]);
		assertEquals("Error Found Try Again", ShadowToast.getTextOfLatestToast());
	}

	/** Record, a recording of our own at the recorder's path (Robolectric's recorder writes nothing), Stop. */
	static File recordAndStop(cord screen) throws Exception {
		screen.findViewById(R.id.makeo).performClick();
		File folder = new File(Environment.getExternalStorageDirectory(), "TalreNex.Com/recording");
		Process microphone = new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=1",
				new File(folder, "singeltone.wav").getPath()).inheritIO().start();
		assertEquals(0, microphone.waitFor());
		screen.findViewById(R.id.make).performClick();
		return folder;
	}
}
