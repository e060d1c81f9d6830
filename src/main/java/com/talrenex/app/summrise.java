/*
 * Binds each row's "title" and "artist" map entries, by array index, to text1 and text2 of
 * Android's built-in two-line list item; a row missing a key shows empty text.
 */
package com.talrenex.app;

import android.app.Activity;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * List adapter for the made voices: each row shows its "title" (the file name) over its "artist"
 * (where the voice came from).
 */
public class summrise extends SimpleAdapter {
	public summrise(Activity activity, ArrayList<HashMap<String, String>> data) {
		super(activity, data, android.R.layout.simple_list_item_2, new String[] { "title", "artist" },
				new int[] { android.R.id.text1, android.R.id.text2 });
	}
}
