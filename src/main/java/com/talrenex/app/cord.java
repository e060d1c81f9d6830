/*
 * Records a voice clip from the microphone, runs it through a bundled native binary that adds an
 * echo and encodes an MP3, and lists the MP3s already in the recording folder. onCreate copies the
 * binary matching the device ABI out of the assets, fills the list and the four parameter
 * spinners, and wires the start and stop buttons. A stop click posts MixRunnable two seconds
 * later; it builds the command line into the shared command field and starts the background task,
 * which runs the process and, when it ends, plays the result and offers to pass its path on. The
 * chosen path reaches voiceMakings through the "selectedName" preference, written both by a list
 * tap and by the Use button.
 */
package com.talrenex.app;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class cord extends Activity {

	/**
	 * Keys of the per-song maps built in onCreate and handed to the list adapter; KEY_ID holds the
	 * file's full path, which SongClickListener reads back.
	 */
	static final String KEY_ID = "id";
	static final String KEY_TITLE = "title";
	static final String KEY_ARTIST = "artist";
	static final String KEY_SONG = "song";
	static final String KEY_DURATION = "duration";

	private infooinaudiolib ilibs;
	Context context;
	ProgressDialog copyProgress;
	String allLines;
	/**
	 * mp3Path is set on each stop click and read later by the background task and the Use button,
	 * so a newer stop click replaces the path that an earlier, still running mix will check.
	 */
	String line, echo, wavPath, mp3Path;
	String command[];
	Process process;
	MediaRecorder myRecorder;
	AsyncTask<Void, Void, Void> shellTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ecor);

		ilibs = new infooinaudiolib();
		context = this;
		// Runs before any mix can start, so that validlib finds the binary; the copy happens on
		// the main thread during startup.
		ilibs.loadBinary(context);
		ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();

		String folderPath = recordingfolder("");

		File folder = new File(folderPath);
		File[] list = folder.listFiles();
		// listFiles returns null when the folder cannot be read; the empty array lets the loop run
		// zero times.
		if (list == null) {
			list = new File[0];
		}

		for (int i = 0; i < list.length; i++) {
			String path = list[i].getPath();

			if (path.endsWith(".mp3")) {
				String name = list[i].getName();

				HashMap<String, String> song = new HashMap<String, String>();
				song.put(KEY_ID, path);
				song.put(KEY_TITLE, name);
				song.put(KEY_ARTIST,"Offline Voice");
				song.put(KEY_DURATION, "");
				songsList.add(song);
			}
		}
		// The adapter is set only when the folder holds at least one file, mp3 or not; an empty
		// folder leaves the ListView without an adapter.
		if (list.length > 0) {
		
			ListView lv = (ListView) findViewById(R.id.list);
			summrise adapter = new summrise(this, songsList); 
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new SongClickListener(songsList));

		}

		// Ten entries: the default label first, then 0.1 to 0.9; the spinner starts on position 0,
		// so a stop click reads the default unless the user changes it.
		List<String> dswinglist = new ArrayList<String>();
		dswinglist.add("Input Gain - 0.6");
		for (int i = 1; i <= 9; i++) {
			dswinglist.add("Input Gain - 0." + i);
		}

		String[] dswing = new String[dswinglist.size()];
		dswinglist.toArray(dswing);

		Spinner inputSpinner = (Spinner) findViewById(R.id.dswing);
		ArrayAdapter<String> inputAdapter = new ArrayAdapter<String>(
				getApplicationContext(),
				android.R.layout.simple_spinner_item, dswing);
		inputSpinner.setAdapter(inputAdapter);

		List<String> dswinglist2 = new ArrayList<String>();
		dswinglist2.add("Output Gain - 0.6");
		for (int i = 1; i <= 9; i++) {
			dswinglist2.add("Output Gain - 0." + i);
		}

		String[] dswing2 = new String[dswinglist2.size()];
		dswinglist2.toArray(dswing2);

		Spinner outputSpinner = (Spinner) findViewById(R.id.dswing2);
		ArrayAdapter<String> outputAdapter = new ArrayAdapter<String>(
				getApplicationContext(),
				android.R.layout.simple_spinner_item, dswing2);
		outputSpinner.setAdapter(outputAdapter);

		List<String> dswinglist3 = new ArrayList<String>();
		dswinglist3.add("Delay - 110");
		// i from 11 to 190 with a trailing "0" gives 110, 120 … 1900, which is 181 entries after
		// the default.
		for (int i = 11; i <= 190; i++) {
			dswinglist3.add("Delay - " + i + "0");
		}

		String[] dswing3 = new String[dswinglist3.size()];
		dswinglist3.toArray(dswing3);

		Spinner delaySpinner = (Spinner) findViewById(R.id.dswing3);
		ArrayAdapter<String> delayAdapter = new ArrayAdapter<String>(
				getApplicationContext(),
				android.R.layout.simple_spinner_item, dswing3);
		delaySpinner.setAdapter(delayAdapter);

		List<String> dswinglist4 = new ArrayList<String>();
		dswinglist4.add("Decay - 0.5");
		for (int i = 1; i <= 9; i++) {
			dswinglist4.add("Decay - 0." + i);
		}

		// dswinglist also has ten entries, the same size as dswinglist4, so the array is filled
		// exactly.
		String[] dswing4 = new String[dswinglist.size()];
		dswinglist4.toArray(dswing4);

		Spinner decaySpinner = (Spinner) findViewById(R.id.dswing4);
		ArrayAdapter<String> decayAdapter = new ArrayAdapter<String>(
				getApplicationContext(),
				android.R.layout.simple_spinner_item, dswing4);
		decaySpinner.setAdapter(decayAdapter);

		// One recorder is shared by both listeners and reused for every take; onDestroy releases
		// it.
		myRecorder = new MediaRecorder();
		final Button make = (Button) findViewById(R.id.make);
		// Only one of the two buttons is visible at a time: makeo starts a recording and make
		// stops it.
		make.setVisibility(View.GONE);
		final Button makeo = (Button) findViewById(R.id.makeo);
		makeo.setOnClickListener(new RecordStartListener(myRecorder, make, makeo));

		make.setOnClickListener(new RecordStopListener( make, makeo, myRecorder,inputSpinner, outputSpinner, delaySpinner, decaySpinner));
	}

	/**
	 * Releases the microphone; a mix still running keeps writing its mp3 but shows no dialog on
	 * the closed screen.
	 */
	@Override
	protected void onDestroy() {
		myRecorder.release();
		if (shellTask != null) shellTask.cancel(false);
		if (copyProgress != null) copyProgress.dismiss();
		super.onDestroy();
	}

	public void audioPlayer(String path) {
		MediaPlayer mediaPlayer = new MediaPlayer();
		// The player is not kept anywhere; it releases itself when playback ends, or in the catch
		// when setup fails, for example on a missing file.
		mediaPlayer.setOnCompletionListener(MediaPlayer::release);
		try {
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare();
			mediaPlayer.start();

		} catch (Exception e) {
			e.printStackTrace();
			mediaPlayer.release();
		}

	}

	public String recordingfolder(String inpname) {
		String path;
		// mkdirs also creates missing parent folders; the path is returned whether or not creation
		// succeeded.
		path = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/TalreNex.Com/recording";
		File folder = new File(path);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		return path;
	}

	public static void savestore(Context context, String key, String data) {

		// savesget reads the same "djname001" file. commit() writes synchronously.
		SharedPreferences store = context.getSharedPreferences("djname001", MODE_PRIVATE);
		SharedPreferences.Editor editor = store.edit();
		editor.putString(String.valueOf(key), String.valueOf(data));
		editor.commit();
	}

	public static String savesget(Context context, String filename,
			String key) {
		SharedPreferences store = context.getSharedPreferences("djname001", MODE_PRIVATE);
		// Returns "" when nothing is stored under the key.
		return store.getString(String.valueOf(key), "");
	}

	class infooinaudiolib {

		/**
		 * Picks the bundled binary for the device's ABI, marks it executable
		 * and returns its path, or "No File Found" if it is missing.
		 */
		public String validlib(Context ctx) {
			String lib = null;
			String abis = null;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				abis = Build.CPU_ABI;
			} else {
				// Only the first entry, the most preferred ABI, is checked.
				abis = Build.SUPPORTED_ABIS[0];
			}

			if (abis.contains("arm")) {
				lib = "ilib-a";
			}

			// Checked after "arm", so an ABI matching both picks ilib-b. If neither matches, lib
			// stays null, the path ends in "null" and the method returns "No File Found".
			if (abis.contains("x8")) {
				lib = "ilib-b";
			}

			// Same location copyFile writes to.
			String path = "/data/data/" + ctx.getPackageName() + "/" + lib;

			if (new File(path).exists()) {
				new File(path).setExecutable(true);
			}

			if (!new File(path).exists()) {
				path = "No File Found";
			}

			return path;
		}

		/**
		 * Copies the binary matching the device's ABI from the assets into
		 * the app's data folder.
		 */
		public String loadBinary(Context ctx) {
			copyAssets("", ctx);
			return "u";
		}

		/**
		 * Uses the same ABI test as validlib, so the file copied is the one validlib will look
		 * for.
		 */
		private void copyAssets(String path, Context ctx) {
			String abis = null;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				abis = Build.CPU_ABI;
			} else {
				abis = Build.SUPPORTED_ABIS[0];
			}

			if (abis.contains("arm")) {
				copyFile("ilib-a", ctx);
			}

			if (abis.contains("x8")) {
				copyFile("ilib-b", ctx);
			}

		}

		private void copyFile(String name, Context ctx) {
			AssetManager assetManager = ctx.getAssets();
			InputStream in = null;
			OutputStream out = null;
			try {
				in = assetManager.open(name);
				String path2 = "/data/data/" + ctx.getPackageName() + "/"
						+ name;
				out = new FileOutputStream(path2);
				// Copies in 1 KB chunks until read returns -1; FileOutputStream truncates, so each
				// app start overwrites the earlier copy.
				byte[] buffer = new byte[1024];

				int read;

				while ((read = in.read(buffer)) != -1) {

					out.write(buffer, 0, read);
				}
				in.close();
				out.flush();
				out.close();

			} catch (Exception e) {

			}
		}

	}

	class SongClickListener implements AdapterView.OnItemClickListener {

		private final ArrayList<HashMap<String, String>> songsList;

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// position indexes songsList directly, which matches the rows because the adapter was
			// built from this same list.
			String name = songsList.get(position).get(KEY_ID);
			Intent intent = new Intent(cord.this, voiceMakings.class);
			savestore(cord.this, "selectedName", name);
			startActivity(intent);

		}

		SongClickListener(ArrayList<HashMap<String, String>> songsList) {
			this.songsList = songsList;
		}

	}

	class RecordStartListener implements View.OnClickListener {

		private final Button makeo;
		private final MediaRecorder myRecorder;
		private final Button make;

		@Override
		public void onClick(View v) {

			// MediaRecorder needs source, format, encoder and output file set in this order before
			// prepare; after stop or reset the same sequence can run again on this instance.
			myRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

				// From API 23 on it records AAC at 44.1 kHz and 112 kbps in an MPEG-4 container;
				// older versions use AMR narrowband in 3GP, both written to the same path.
				myRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
				myRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
				myRecorder.setAudioSamplingRate(44100);
				myRecorder.setAudioEncodingBitRate(112000);

			} else {
				myRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				myRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			}

			String path = recordingfolder("") + "/singeltone.wav";

			// The previous take is deleted first; the mix reads this same fixed path, so each
			// recording replaces the last one.
			if (new File(path).exists()) {
				new File(path).delete();
			}

			myRecorder.setOutputFile(path);

			try {
				myRecorder.prepare();
				myRecorder.start();
				make.setVisibility(View.VISIBLE);
				makeo.setVisibility(View.GONE);
			} catch (IllegalStateException | IOException e) {
				// The recorder is reset so that the next tap can set it up again.
				myRecorder.reset();
				Toast.makeText(cord.this, "Error Found Try Again", Toast.LENGTH_LONG).show();
			}

		}

		RecordStartListener(MediaRecorder myRecorder, Button make, Button makeo) {

			this.myRecorder = myRecorder;
			this.make = make;
			this.makeo = makeo;

		}

	}

	class RecordStopListener implements View.OnClickListener {

		private final Button make;
		private final Button makeo;
		private final MediaRecorder recorder;
		private final Spinner inputSpinner;
		private final Spinner outputSpinner;
		private final Spinner delaySpinner;
		private final Spinner decaySpinner;

		RecordStopListener(Button make,
				Button makeo, MediaRecorder recorder, Spinner inputSpinner, Spinner outputSpinner, Spinner delaySpinner, Spinner decaySpinner) {

			this.make = make;
			this.makeo = makeo;
			this.recorder = recorder;
			this.inputSpinner = inputSpinner;
			this.outputSpinner = outputSpinner;
			this.delaySpinner = delaySpinner;
			this.decaySpinner = decaySpinner;
		}

		@Override
		public void onClick(View view) {

			// recorder.stop() returns the recorder to its initial state, so the next start click
			// can set the source and format again on the same instance. Stopped before any audio
			// came in, it throws and is reset; the mix then finds no usable recording and shows
			// the error.
			make.setVisibility(View.GONE);
			makeo.setVisibility(View.VISIBLE);
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				recorder.reset();
			}

			// Stripping the labels leaves bare numbers, e.g. "Input Gain - 0.6" becomes "0.6".
			// With all defaults echoFilter is "0.6:0.6:110:0.5".
			String inGain = inputSpinner.getSelectedItem().toString();
			inGain = inGain.replace("Input Gain - ", "");
			String outGain = outputSpinner.getSelectedItem().toString();
			outGain = outGain.replace("Output Gain - ", "");

			String delay = delaySpinner.getSelectedItem().toString();
			delay = delay.replace("Delay - ", "");
			String decay = decaySpinner.getSelectedItem().toString();
			decay = decay.replace("Decay - ", "");

			// aecho parameters: in_gain:out_gain:delays:decays
			String echoFilter = inGain + ":" + outGain + ":" + delay + ":" + decay;
			// The millisecond timestamp gives each mix its own file name, such as
			// Recording-<millis>.mp3.
			String outputName = "Recording-" + System.currentTimeMillis();
			String path = recordingfolder("") + "/singeltone.wav";
			mp3Path = recordingfolder("") + "/" + outputName + ".mp3";

			final ProgressDialog recordingMessage = new ProgressDialog(cord.this);
			recordingMessage.setMessage("Making..");
			recordingMessage.setCancelable(false);
			recordingMessage.show();

			// The Handler binds to the main thread's looper, so MixRunnable runs there two seconds
			// later, after recorder.stop has already returned.
			new Handler().postDelayed(new MixRunnable(path, echoFilter, recordingMessage), 2000);
		}
		
		
class MixRunnable implements Runnable {
    final String inputPath;
    final String echoFilter;
    final ProgressDialog recordingMessage;
    @Override
    public void run() {
        // Command line for the bundled binary: echo-filter the recording and encode it to MP3
        command = new String[]{ilibs.validlib(context), "-y", "-i", inputPath, "-af", "volume=2.6,aecho=" + echoFilter, "-codec:a", "libmp3lame", "-b:a", "128k", mp3Path};
        // Must run after command is assigned, because doInBackground reads that field instead
        // of taking parameters.
        shellTask = new DoShellScriptyThingsAsyncThread().execute();
        // execute calls onPreExecute synchronously on this thread, so the task's own dialog is
        // already showing when "Making.." is closed.
        recordingMessage.dismiss();
    }

    MixRunnable(String inputPath, String echoFilter, ProgressDialog recordingMessage) {
        this.inputPath = inputPath;
        this.echoFilter = echoFilter;
        this.recordingMessage = recordingMessage;
    }
}

	}


	private class DoShellScriptyThingsAsyncThread extends
			AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Kept in a field so onDestroy can dismiss it if the screen closes mid-mix.
			copyProgress = new ProgressDialog(cord.this);
			copyProgress.setMessage("Making Name..");
			copyProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			copyProgress.setCancelable(true);
			copyProgress.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// The array is passed as separate arguments to the binary itself, with no shell in
				// between.
				process = Runtime.getRuntime().exec(command);

				InputStream in = process.getErrorStream();
				InputStreamReader isr = new InputStreamReader(in);
				BufferedReader br = new BufferedReader(isr);
				// Reading stderr to the end blocks until the process closes it, normally when it
				// exits, so onPostExecute runs only after encoding has finished.
				while ((line = br.readLine()) != null) {
					allLines = allLines + line;

					System.out.println(line);
					// Each stderr line containing "size" triggers one progress update on the main
					// thread.
					if (line.contains("size")) {
						publishProgress();
					}

				}
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {

// Every update sets the same fixed text, so only the first one changes what the user sees.
copyProgress.setMessage("Making:");

		}

		@Override
		protected void onPostExecute(Void result) {

			// Success is judged only by the mp3 existing at mp3Path, not by the process exit code.
			if (new File(mp3Path).exists()) {
				audioPlayer(mp3Path);
				AlertDialog.Builder builder = new AlertDialog.Builder(cord.this);
				builder.setMessage("Play/Use DJ Name");
				builder.setCancelable(true);
				// "Cancel" sits on the positive button and "Use" on the negative; AlertDialog
				// dismisses the dialog after either tap.
				builder.setPositiveButton("Cancel", new CancelClickListener());
				builder.setNegativeButton("Use", new UseClickListener());
				builder.show();

			} else {
				Toast.makeText(cord.this, "Error Found Try Again",
						Toast.LENGTH_LONG).show();
			}
			copyProgress.dismiss();
		}

		class CancelClickListener implements DialogInterface.OnClickListener {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}

		}

		class UseClickListener implements DialogInterface.OnClickListener {

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {

				// Same key SongClickListener writes, so voiceMakings receives the new mp3 just as
				// it would a tapped list entry.
				savestore(cord.this, "selectedName", mp3Path);

				Intent intent = new Intent(cord.this, voiceMakings.class);
				startActivity(intent);

			}

		}
	}
}
