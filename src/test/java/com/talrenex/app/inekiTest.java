/*
 * Tests the online screen ineki. madeBefore puts an empty clip where the screen looks for an
 * earlier result, and make types a name, picks spinner position 1 and presses make. The tests
 * cover a clip found on disk, a name that is too long, a name with no clip, and the list.
 */
package com.talrenex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class inekiTest {

	static File madeBefore() throws Exception {
		// The tests expect "dj max" with spinner position 1 to resolve to this upper-cased name
		// with -Echo added.
		File made = new File(Environment.getExternalStorageDirectory(), "VoiceStudio.example/online/DJ MAX-Echo.mp3");
		made.getParentFile().mkdirs();
		made.createNewFile();
		return made;
	}

	static ineki make(String name) {
		ineki screen = Robolectric.setupActivity(ineki.class);
		((EditText) screen.findViewById(R.id.mitry)).setText(name);
		((Spinner) screen.findViewById(R.id.swingpo)).setSelection(1);
		screen.findViewById(R.id.make).performClick();
		return screen;
	}

	@Test
	public void clipMadeBeforeIsPlayedAndUsed() throws Exception {
		File made = madeBefore();
		ineki screen = make("dj max");
		// The toast and dialog are read right after the click with no looper run, since a clip
		// that is found is answered at once.
		assertEquals("Sucess", ShadowToast.getTextOfLatestToast());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Play/Use DJ Name", shadowOf(dialog).getMessage().toString());

		Made.forgetFileProviderRoots();
		Made.click(dialog, AlertDialog.BUTTON_POSITIVE);
		Intent play = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("audio/*", play.getType());
		// FileProvider maps external storage under the external path name, and the space in the
		// file name is encoded as %20.
		assertEquals("content://com.talrenex.app/external/VoiceStudio.example/online/DJ%20MAX-Echo.mp3", play.getData().toString());

		Made.click(dialog, AlertDialog.BUTTON_NEGATIVE);
		Made.assertUsed(screen, made.getPath());
	}

	@Test
	public void longNameRunsNothing() {
		ineki screen = make("ABCDEFGHIJKLMNOPQRSTUVWXY");
		assertEquals(" Name Should Be Small", ShadowToast.getTextOfLatestToast());
		// A refused name leaves command null and opens no dialog.
		assertNull(screen.command);
		assertNull(ShadowAlertDialog.getLatestDialog());
	}

	@Test
	public void newNameEndsInTheError() throws Exception {
		make("dj new");
		// null here means a toast came instead of a result dialog.
		assertNull(Made.awaitResult(0));
		assertEquals("Error Found Try Again", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void singleClipIsListedAndSelected() throws Exception {
		File made = madeBefore();
		ineki screen = Robolectric.setupActivity(ineki.class);
		ListView list = (ListView) screen.findViewById(R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		Made.assertUsed(screen, made.getPath());
	}
}
