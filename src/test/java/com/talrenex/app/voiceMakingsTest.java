/*
 * Tests the hub screen voiceMakings. With a saved path it shows the file's name and plays it
 * through a content URI; with nothing saved, Play starts nothing; and each of four buttons opens
 * its own screen.
 */
package com.talrenex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class voiceMakingsTest {

	@Test
	public void showsAndPlaysTheSelectedFile() throws Exception {
		File made = new File(Environment.getExternalStorageDirectory(), "VoiceStudio.example/offline/DJ MAX.mp3");
		made.getParentFile().mkdirs();
		made.createNewFile();
		// Saved before the hub is built, so the hub finds the path when it starts.
		voiceMakings.savestore(RuntimeEnvironment.getApplication(), "selectedName", made.getPath());

		voiceMakings hub = Robolectric.setupActivity(voiceMakings.class);
		// Only the file name is shown, not the full path.
		assertEquals("DJ MAX.mp3", ((TextView) hub.findViewById(R.id.selectedFileName)).getText().toString());

		Made.forgetFileProviderRoots();
		hub.findViewById(R.id.sec_play).performClick();
		Intent play = shadowOf(hub).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("audio/*", play.getType());
		assertEquals("content://com.talrenex.app/external/VoiceStudio.example/offline/DJ%20MAX.mp3", play.getData().toString());
	}

	@Test
	public void playWithNothingSavedOpensNothing() {
		voiceMakings hub = Robolectric.setupActivity(voiceMakings.class);
		hub.findViewById(R.id.sec_play).performClick();
		// With nothing saved, Play has no file, so no intent is queued.
		assertNull(shadowOf(hub).getNextStartedActivity());
	}

	@Test
	public void buttonsOpenTheirScreens() {
		voiceMakings hub = Robolectric.setupActivity(voiceMakings.class);
		int[] buttons = { R.id.sec_add, R.id.sec_potoso, R.id.sec_arln, R.id.sec_coror };
		Class<?>[] screens = { addone.class, potoso.class, ineki.class, cord.class };
		// buttons[i] pairs with screens[i]; each getNextStartedActivity takes one intent off the
		// queue, so every click is checked against its own start.
		for (int i = 0; i < buttons.length; i++) {
			hub.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
