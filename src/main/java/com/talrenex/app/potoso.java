/*
 * Calls addVoices for three folders under external storage in a fixed order, collecting one map
 * per mp3, and hands that one list to both the summrise adapter and the click listener, so a
 * clicked position always indexes the row that was shown.
 */
package com.talrenex.app;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the voices already made, the mp3s of the offline, online and recording folders; a click
 * saves the file's path under "selectedName" and opens the hub.
 */
public class potoso extends Activity {

	/**
	 * KEY_ID holds the file's full path, the value a click saves; summrise reads "title" and
	 * "artist" by their literal names, so these two values must stay equal to those.
	 */
	static final String KEY_ID = "id";
	static final String KEY_TITLE = "title";
	static final String KEY_ARTIST = "artist";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.potoso);
		String root = Environment.getExternalStorageDirectory().getAbsolutePath();
		ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
		addVoices(songsList, root + "/VoiceStudio.example/offline", "Offline Voice");
		addVoices(songsList, root + "/VoiceStudio.example/online", "Online Voice");
		// Rows stay grouped in this call order: offline, then online, then recording.
		addVoices(songsList, root + "/TalreNex.Com/recording", "Offline Voice");
		ListView lv = (ListView) findViewById(R.id.list);
		lv.setAdapter(new summrise(this, songsList));
		lv.setOnItemClickListener(new SongClickListener(songsList));
	}

	void addVoices(ArrayList<HashMap<String, String>> songsList, String folder, String artist) {
		File[] list = new File(folder).listFiles();
		// listFiles gives null when the path is missing or is not a folder, so such a folder just
		// adds no rows.
		if (list == null) {
			return;
		}
		for (File file : list) {
			// The suffix check is case-sensitive, so a .wav or .MP3 file is skipped.
			if (file.getName().endsWith(".mp3")) {
				HashMap<String, String> song = new HashMap<String, String>();
				song.put(KEY_ID, file.getPath());
				song.put(KEY_TITLE, file.getName());
				song.put(KEY_ARTIST, artist);
				songsList.add(song);
			}
		}
	}

	class SongClickListener implements AdapterView.OnItemClickListener {
		private final ArrayList<HashMap<String, String>> songsList;

		SongClickListener(ArrayList<HashMap<String, String>> songsList) {
			this.songsList = songsList;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			voiceMakings.savestore(potoso.this, "selectedName", songsList.get(position).get(KEY_ID));
			startActivity(new Intent(potoso.this, voiceMakings.class));
		}
	}
}
