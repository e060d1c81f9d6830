package com.talrenex.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import speech.ShadowSpeechEngine;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSpeechEngine.class)
public class addoneTest {

	@Test
	public void makesTheSpokenNameAndUsesIt() throws Exception {
		addone screen = Robolectric.setupActivity(addone.class);
		((EditText) screen.findViewById(R.id.mitry)).setText("dj max");
		screen.findViewById(R.id.make).performClick();

		AlertDialog dialog = Made.awaitResult(5000);
		File made = new File(Environment.getExternalStorageDirectory(), "VoiceStudio.example/offline/dj max.mp3");
		assertEquals("mp3", Made.codec(made));
		assertEquals("Play/Use DJ Name", shadowOf(dialog).getMessage().toString());
		Made.click(dialog, AlertDialog.BUTTON_NEGATIVE);
		Made.assertUsed(screen, made.getPath());

		voiceMakings.savestore(screen, "selectedName", "");
		addone again = Robolectric.setupActivity(addone.class);
		ListView list = (ListView) again.findViewById(R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		Made.assertUsed(again, made.getPath());
	}
}
