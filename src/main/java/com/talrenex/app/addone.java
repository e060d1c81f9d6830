/*
 * Lists the mp3 files in a fixed offline folder and opens voiceMakings with the tapped file's
 * path, or turns typed text into a new mp3 with an echo. The text-to-speech engine writes the text
 * to a wav, and its utterance listener posts DelayedPlayTask to a Handler. That task runs an
 * ABI-specific binary, copied from the assets in onCreate, through an AsyncTask. When the task
 * ends it plays the mp3 and offers to use it. The fields wavPath, mp3Path and command are set in
 * onInit and in run, and are read later by the conversion, so those steps must come first.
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
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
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

public class addone extends Activity {
	
	protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one);
		ilibs = new infooinaudiolib();
		context = this;
		// This must run before any conversion: it copies the converter asset for this device's ABI
		// into the app data folder, where validlib looks for it later. It copies again on each
		// creation and overwrites the earlier copy.
		ilibs.loadBinary(context);
		
		ArrayList<HashMap<String, String>> audioList = new ArrayList<HashMap<String, String>>();
		File file = new File(offlinefolder(""));
		File[] list = file.listFiles();
		// listFiles() returns null when the folder cannot be read; that is treated as no files.
		if (list == null) {
			list = new File[0];
		}
		for (int i = 0; i < list.length; i++) {
			
			String path = list[i].getPath();
			// Only names ending ".mp3" become rows; KEY_ID holds the full path, which is read back
			// on a tap, and KEY_TITLE holds the bare file name.
			if(path.endsWith(".mp3"))
			{
				
			
			String fn = list[i].getName();
			
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(KEY_ID, path);
			map.put(KEY_TITLE, fn);
			map.put(KEY_ARTIST, "Offline Voice");
			map.put(KEY_DURATION, "");

			// Adding HashMap to ArrayList
			audioList.add(map);}
		}
		
	 // The test counts every entry in the folder, not only mp3 rows, so a folder with only other
	 // files still gets an adapter with an empty list.
	 if(list.length > 0)
	 {
	 ListView lv = (ListView) findViewById(R.id.list);
		summrise adapter = new summrise(addone.this, audioList);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new SongItemClickListener(audioList));}
		
		List<String> inputGainList = new ArrayList<String>();
		// Each gain list starts with its default and then has 0.1 to 0.9, ten entries in all, so
		// 0.6 appears twice; a spinner selects the first entry until the user changes it.
		inputGainList.add("Input Gain - 0.6");
		for (int i = 1; i <= 9; i++) 
		{
			
			inputGainList.add("Input Gain - 0." + i);
		}

		String[] inputGainArr = new String[inputGainList.size()];
		inputGainArr = inputGainList.toArray(inputGainArr);
		
		final Spinner inputSpinner = (Spinner) findViewById(R.id.dswing);
		inputSpinner.setAdapter(new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_item, inputGainArr));
		

List<String> outputGainList = new ArrayList<String>();
		outputGainList.add("Output Gain - 0.6");
		for (int i = 1; i <= 9; i++) 
		{
			
			outputGainList.add("Output Gain - 0." + i);
		}

		String[] outputGainArr = new String[outputGainList.size()];
		outputGainArr = outputGainList.toArray(outputGainArr);
		
		final Spinner outputSpinner = (Spinner) findViewById(R.id.dswing2);
		outputSpinner.setAdapter(new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_item, outputGainArr));		

List<String> delayList = new ArrayList<String>();
		// The default 110 is followed by i*10 for i from 11 to 190, "Delay - 110" through "Delay -
		// 1900", 181 entries in all; the number after the prefix goes unchanged into the echo
		// filter.
		delayList.add("Delay - 110");
		for (int i = 11; i <= 190; i++) 
		{
			
			delayList.add("Delay - " + i + "0");
		}

		String[] delayArr = new String[delayList.size()];
		delayArr = delayList.toArray(delayArr);
		
		final Spinner delaySpinner = (Spinner) findViewById(R.id.dswing3);
		delaySpinner.setAdapter(new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_item, delayArr));


List<String> decayList = new ArrayList<String>();
		decayList.add("Decay - 0.5");
		for (int i = 1; i <= 9; i++) 
		{
			
			decayList.add("Decay - 0." + i);
		}

		String[] decayArr = new String[inputGainList.size()];
		decayArr = decayList.toArray(decayArr);
		
		final Spinner decaySpinner = (Spinner) findViewById(R.id.dswing4);
		decaySpinner.setAdapter(new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_item, decayArr));
		
		
		final Button make = (Button) findViewById(R.id.make);
		// The listener keeps the spinners, not their values, so the selections are read only once
		// the engine finishes starting.
		make.setOnClickListener(new MakeClickListener(inputSpinner, outputSpinner, delaySpinner, decaySpinner));
				

		}
		
public String offlinefolder(String inp)
	{
		// Every call returns the same folder under external storage, and creates it with any
		// missing parents when it is absent.
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/VoiceStudio.example/offline";
		File folder = new File(path);
		if(!folder.exists())
		{
			folder.mkdirs();
		}
		return path;
	}
	
public static void savestore(Context context, String key, String data)
{
	// Values go to the private preferences file "djname001"; commit writes before it returns, so
	// an activity started right after can read the new value; String.valueOf turns a null key or
	// value into "null".
	SharedPreferences sharedPreferences = context.getSharedPreferences("djname001", MODE_PRIVATE);
  SharedPreferences.Editor editor = sharedPreferences.edit();
  editor.putString(String.valueOf(key), String.valueOf(data));
  editor.commit();
}
/**
 * Reads key and returns "" when it is absent.
 */
public static String savesget(Context context, String filename, String key)
{
	SharedPreferences sharedPreferences = context.getSharedPreferences("djname001", MODE_PRIVATE);
		
  return sharedPreferences.getString(String.valueOf(key), "");
}

/**
 * A new player is made for each call and is not kept in a field, so nothing else can stop it; it
 * frees itself on completion, or at once if setDataSource, prepare or start throws. prepare blocks
 * the calling thread until the file is ready.
 */
public void audioPlayer(String path){
    //set up MediaPlayer    
    MediaPlayer mp = new MediaPlayer();
    mp.setOnCompletionListener(MediaPlayer::release);

    try {
        mp.setDataSource(path);
        mp.prepare();
        mp.start();
    } catch (Exception e) {
        e.printStackTrace();
        mp.release();
    }
}

class SongItemClickListener implements android.widget.AdapterView.OnItemClickListener 
{
	/**
	 * This is the same list given to the adapter, so a row position indexes the matching map.
	 */
	private final ArrayList<HashMap<String, String>> songs;
	SongItemClickListener(ArrayList<HashMap<String, String>> songs1)
	{
		songs = songs1;
	}
	public void onItemClick(AdapterView<?>parent, View view, int position, long id)
	{
		// Stores the full file path, not the title, under "selectedName" before opening voiceMakings.
		String path = songs.get(position).get(KEY_ID);
		Intent intent;
		intent = new Intent(addone.this, voiceMakings.class);
		
		savestore(addone.this, "selectedName", path);
		
	startActivity(intent);
	}
}

class MakeClickListener implements android.view.View.OnClickListener 
{
	private final Spinner inputSpinner;
	private final Spinner outputSpinner;
	private final Spinner delaySpinner;
	private final Spinner decaySpinner;
	MakeClickListener(Spinner inputSpinner1,Spinner outputSpinner1,Spinner delaySpinner1,Spinner decaySpinner1)
	{
		inputSpinner = inputSpinner1;
		outputSpinner = outputSpinner1;
		delaySpinner = delaySpinner1;
		decaySpinner = decaySpinner1;
	}
	
      public void onClick(View v)
		{
			// A new engine is made per click, the one before it is shut down, and synthesis starts
			// only once its init callback reports success.
			if (tts != null) tts.shutdown();
			tts = new TextToSpeech(getApplicationContext(), new TtsInitListener(inputSpinner,outputSpinner,delaySpinner,decaySpinner));
		}
		
		
class TtsInitListener implements TextToSpeech.OnInitListener 
{
	private final Spinner inputSpinner;
	private final Spinner outputSpinner;
	private final Spinner delaySpinner;
	private final Spinner decaySpinner;
TtsInitListener(Spinner inputSpinner1, Spinner outputSpinner1, Spinner delaySpinner1, Spinner decaySpinner1)
{
	inputSpinner=inputSpinner1;
	outputSpinner=outputSpinner1;
	delaySpinner=delaySpinner1;
	decaySpinner=decaySpinner1;
	
}
      public void onInit(int status)
			{
				
					// Any status other than ERROR counts as ready; on ERROR nothing happens and no
					// dialog appears.
					if(status != TextToSpeech.ERROR) 
					{
						
                          String inGain = inputSpinner.getSelectedItem().toString().replace("Input Gain - ", "");
						String outGain = outputSpinner.getSelectedItem().toString().replace("Output Gain - ", "");
						String delay = delaySpinner.getSelectedItem().toString().replace("Delay - ", "");
						String decay = decaySpinner.getSelectedItem().toString().replace("Decay - ", "");
						
						// Example: the defaults give "0.6:0.6:110:0.5", which fill the in-gain,
						// out-gain, delay in milliseconds and decay fields of the aecho filter.
						String echo = inGain + ":" + outGain + ":" + delay + ":" + decay;
						// 0.7 is slower than the normal rate of 1.0.
						tts.setSpeechRate(0.7f);
						final EditText edtText = (EditText) findViewById(R.id.mitry);
						String name = edtText.getText().toString();
						// The typed text is both what is spoken and the output file name, so an
						// empty field gives a file named ".mp3"; in the name, characters that a
						// file name cannot hold become "_", so the file stays in the folder.
						HashMap<String, String> params = new HashMap<String, String>();
						// The id is fixed and SpokenListener ignores it, so any utterance this
						// engine finishes starts the conversion.
						params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "sioogtero" );
						
						wavPath = offlinefolder("") + "/singeltone.wav";
						// Example: "DJ: Max?" gives "DJ_ Max_.mp3"; each synthesis writes the same
						// wav, so only one making can use it at a time.
						mp3Path = offlinefolder("") + "/" + name.replaceAll("[\"*/:<>?\\\\|]", "_") + ".mp3";
						
							// The wav at wavPath must be fully written before conversion starts, so
							// the conversion waits for the engine to report the utterance done; an
							// earlier wav is removed first so that it is never converted instead.
							final ProgressDialog makingProgress = new ProgressDialog(addone.this);
							makingProgress.setMessage("Making Name..");
							makingProgress.setCancelable(false);
							makingProgress.show();
							// This Handler binds to the looper of the thread running onInit, and
							// the posted task runs there.
							final Handler handler = new Handler();
							new File(wavPath).delete();
							// The listener is set before synthesizeToFile so that no callback from
							// this synthesis is missed.
							tts.setOnUtteranceProgressListener(new SpokenListener(handler, new DelayedPlayTask(echo, makingProgress)));
							tts.synthesizeToFile(name, params, wavPath);
					}
						
						
						
					}
			

class SpokenListener extends UtteranceProgressListener
{
	private final Handler handler;
	private final DelayedPlayTask task;

	SpokenListener(Handler h, DelayedPlayTask t)
	{
		handler = h;
		task = t;
	}

	public void onStart(String utteranceId)
	{
	}

	// The engine calls these on its own thread; the conversion runs on the main thread. After an
	// error the wav is removed, so the conversion ends in the error toast.
	public void onDone(String utteranceId)
	{
		handler.post(task);
	}

	public void onError(String utteranceId)
	{
		new File(wavPath).delete();
		handler.post(task);
	}
}

class DelayedPlayTask implements Runnable
{
	private final String echoText;
	private final ProgressDialog progress;

	DelayedPlayTask(String e, ProgressDialog prog)
	{

		echoText = e;
		progress = prog;
	}

	/**
	 * Sets command before starting the task because doInBackground reads that field, not a
	 * parameter; "-y" lets the converter overwrite an earlier mp3 of the same name.
	 */
	public void run()
	{
		// the bundled binary re-encodes the spoken wav with an echo filter into an mp3
		command = new String[] { ilibs.validlib(context), "-y", "-i", wavPath, "-af", "volume=2.6,aecho=" + echoText, "-codec:a", "libmp3lame", "-b:a", "128k", mp3Path };
												// execute returns at once; the making dialog closes
												// here, and the task shows its own "Copying" dialog
												// in onPreExecute.
												shellTask = new DoShellScriptyThingsAsyncThread().execute();
												progress.dismiss();
	}
}
}
}
	/**
	 * These are shared by DelayedPlayTask, the async task and onDestroy; a later making replaces
	 * all three.
	 */
	String[] command;
	ProgressDialog copyProgress;
	AsyncTask<Void, Void, Void> shellTask;

	/**
	 * Shuts the speech engine down; a conversion still running keeps writing its mp3 but shows no
	 * dialog on the closed screen.
	 */
	@Override
	protected void onDestroy() {
		if (tts != null) tts.shutdown();
		// cancel(false) does not stop the running converter; it only makes onCancelled run instead
		// of onPostExecute.
		if (shellTask != null) shellTask.cancel(false);
		if (copyProgress != null) copyProgress.dismiss();
		super.onDestroy();
	}

	 private class DoShellScriptyThingsAsyncThread extends
	AsyncTask<Void, Void, Void> {
		/**
		 * This runs on the main thread before doInBackground, so the dialog exists before the
		 * conversion starts.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			copyProgress = new ProgressDialog(addone.this);
			copyProgress.setMessage("Copying");
			copyProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			copyProgress.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			savesget(addone.this, "audioSet", "audioSet");
			savesget(addone.this, "Filename", "Filename");
			// An earlier mp3 of the same name is removed first, so that a failed run is not
			// reported with it.
			new File(mp3Path).delete();
			try {
				// If validlib found no binary, the program name is "No File Found", so exec throws
				// an IOException, no mp3 appears, and onPostExecute shows the error toast.
				process = Runtime.getRuntime().exec(command);

				InputStream inputStream = process.getErrorStream();
				InputStreamReader inputStreamReader = new InputStreamReader(
						inputStream);
				BufferedReader bufferedReader = new BufferedReader(
						inputStreamReader);
				// read the error output until the process closes it
				while ((line = bufferedReader.readLine()) != null) {
				} 
				// There is no waitFor here, so reaching the end of the error output is the only
				// wait for the converter; draining that output also keeps a full pipe from
				// stalling it.
				bufferedReader.close();
			
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The result is judged only by whether the mp3 exists; if it does, playback starts at
			// once while the dialog is on screen.
			if(new File(mp3Path).exists())
			{
				audioPlayer(mp3Path);
				AlertDialog.Builder alert = new AlertDialog.Builder(addone.this);
				alert.setMessage("Play/Use DJ Name");
				alert.setCancelable(true);
				// The positive button is labelled "Cancel" and only closes the dialog; the
				// negative button "Use" passes the new file on.
				alert.setPositiveButton("Cancel", new CancelClickListener());
				alert.setNegativeButton("Use", new UseClickListener());
				alert.show();} else
				{
					Toast.makeText(addone.this, "Error Found Try Again", Toast.LENGTH_LONG).show();
				}
			
			// This runs in both branches, so the "Copying" dialog never outlives the task.
			copyProgress.dismiss();
		}
		
		class CancelClickListener implements android.content.DialogInterface.OnClickListener
{
		public void onClick(DialogInterface dialogInterface, int Id)
		{
		dialogInterface.dismiss();
		}
}
class UseClickListener implements android.content.DialogInterface.OnClickListener 
{
	public void onClick(DialogInterface dialogInterface, int Id)
	{
		// This is the same key a list tap stores, so voiceMakings gets a file path either way.
		savestore(addone.this, "selectedName", mp3Path);
		
		Intent intent;
		intent = new Intent(addone.this, voiceMakings.class);
	startActivity(intent);
	}
}
	}	

	/**
	 * wavPath and mp3Path are set in onInit and read by SpokenListener, the command and
	 * onPostExecute; starting a second making before the first ends replaces both.
	 */
	String wavPath;
	String mp3Path;
	TextToSpeech tts;
	Context context;
	String line;
	String allLines;
	Process process;
	String echo;
	private infooinaudiolib ilibs;
	/**
	 * These keys name the fields of each row map passed to the adapter and SongItemClickListener.
	 */
	static final String KEY_ID = "id";
	static final String KEY_TITLE = "title";
	static final String KEY_ARTIST = "artist";
	static final String KEY_DURATION = "duration";
	static final String KEY_SONG = "song";

 class infooinaudiolib
{
	
	public String loadBinary(Context context)
{
	copyAssets("", context);
		// The result is always "u", and onCreate ignores it.
		return "u";
}
	
		public String validlib(Context context) 
	{
	String path = null;
	String lib = null;
	
	// Before Lollipop this is the single CPU_ABI, otherwise the first of SUPPORTED_ABIS; for
	// example "arm64-v8a" picks ilib-a and "x86_64" picks ilib-b. An ABI matching neither leaves
	// lib null, so the path ends in "/null" and does not exist.
	String abi = Build.VERSION.SDK_INT
									< Build.VERSION_CODES.LOLLIPOP ? Build.CPU_ABI
									: Build.SUPPORTED_ABIS[0];

	if (abi.contains("arm"))
			lib = "ilib-a";
			
		if (abi.contains("x8"))
			lib = "ilib-b";
	
path = "/data/data/" + context.getPackageName() + "/" + lib;

		if(new File(path).exists()) 
	{

		// The copied asset has no execute bit, so it is set here before the path goes to exec.
		new File(path).setExecutable(true);
		}
		
		if(!new File(path).exists()) 
		
		{
			// This text becomes the program name in the converter command.
			return "No File Found";
		}
	
	return path;
	}
	private void copyAssets(String path, Context context) 
	{
		
	String abis = Build.VERSION.SDK_INT
									< Build.VERSION_CODES.LOLLIPOP ? Build.CPU_ABI
									: Build.SUPPORTED_ABIS[0];

							// The same ABI rule as validlib is used, so the file copied is the one
							// validlib looks for.
							if(abis.contains("arm")) 
							{

								copyFile("ilib-a", context);
								}
							if(abis.contains("x8")) 
							{

								copyFile("ilib-b", context);
								}

	}


	private void copyFile(String name, Context context) 
	{
		
AssetManager assetManager = context.getAssets();
InputStream in = null;
		OutputStream out = null;
		try 
		{

			in = assetManager.open(name);
			// FileOutputStream truncates an existing file, and the loop copies 1024-byte chunks
			// until read returns -1. Exceptions are ignored, so a missing asset leaves no file and
			// validlib then returns "No File Found".
			out = new FileOutputStream("/data/data/" + context.getPackageName() + "/" + name);
			byte[] buffer = new byte[1024];
			int read;
			while((read = in.read(buffer)) != -1) 
			{

				out.write(buffer, 0, read);
				}
			in.close();
			in = null;
			out.flush();
			out.close();
			out = null;
			}	
			catch (Exception e) 
		{
	}

	
	
	}
	
	}
}
