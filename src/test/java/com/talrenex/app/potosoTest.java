/*
 * Creates four empty files across the three folders that potoso reads and checks its list: the
 * .wav is left out, leaving three rows in folder order.
 */
package com.talrenex.app;

import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.widget.ListView;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class potosoTest {

	@Test
	public void listsMadeVoicesAndSelectsOne() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		String[] files = { "VoiceStudio.example/offline/DJ ONE.mp3", "VoiceStudio.example/offline/singeltone.wav",
				"VoiceStudio.example/online/DJ TWO-Echo.mp3", "TalreNex.Com/recording/Recording-1.mp3" };
		for (String name : files) {
			new File(root, name).getParentFile().mkdirs();
			new File(root, name).createNewFile();
		}

		potoso screen = Robolectric.setupActivity(potoso.class);
		ListView list = (ListView) screen.findViewById(R.id.list);
		assertEquals(3, list.getAdapter().getCount());
		// Row 1 is the online clip, since offline rows come first.
		assertEquals("Online Voice", ((Map<?, ?>) list.getAdapter().getItem(1)).get("artist"));

		// Row 2 is the recording, files[3], so its full path must be the one saved.
		list.performItemClick(null, 2, 2);
		Made.assertUsed(screen, new File(root, files[3]).getPath());
	}
}
