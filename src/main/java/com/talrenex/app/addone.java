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
		// Copies the platform binary out of the assets on every launch, overwriting any earlier
		// copy.
		ilibs.loadbinry(context);
		
		ArrayList<HashMap<String, String>> audioList = new ArrayList<HashMap<String, String>>();
		File file = new File(offlinefolder(""));
		File[] list = file.listFiles();
		// listFiles() returns null when the folder cannot be read; that is treated as no files.
		if (list == null) {
			list = new File[0];
		}
		for (int i = 0; i < list.length; i++) {
			
			String scr = list[i].getPath();
			if(scr.endsWith(".mp3"))
			{
				
			
			String fn = list[i].getName();
			
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(KEY_ID, scr);
			map.put(KEY_TITLE, fn);
			map.put(KEY_ARTIST, "Offline Voice");
			map.put(KEY_DURATION, "");

			// Adding HashMap to ArrayList
			audioList.add(map);}
		}
		
	 // The list is only wired up when the folder has any entry, even a non-mp3 one; otherwise the
	 // ListView keeps no adapter.
	 if(list.length > 0)
	 {
	 ListView lv = (ListView) findViewById(R.id.list);
		summrise adapter = new summrise(addone.this, audioList);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new SongItemClickListener(audioList));}
		
		List<String> list2 = new ArrayList<String>();
		// The default label is listed first, then 0.1 to 0.9, so the default value appears twice;
		// the other gain and decay lists follow the same pattern.
		list2.add("Input Gain - 0.6");
		for (int ii = 1; ii <= 9; ii++) 
		{
			
			list2.add("Input Gain - 0." + ii);
		}

		String[] stockArr2 = new String[list2.size()];
		stockArr2 = list2.toArray(stockArr2);
		
		final Spinner s2 = (Spinner) findViewById(R.id.dswing);
		s2.setAdapter(new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_item, stockArr2));
		

List<String> list3 = new ArrayList<String>();
		list3.add("Output Gain - 0.6");
		for (int iii = 1; iii <= 9; iii++) 
		{
			
			list3.add("Output Gain - 0." + iii);
		}

		String[] stockArr3 = new String[list3.size()];
		stockArr3 = list3.toArray(stockArr3);
		
		final Spinner s3 = (Spinner) findViewById(R.id.dswing2);
		s3.setAdapter(new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_item, stockArr3));		

List<String> list4 = new ArrayList<String>();
		// The default label comes first and the loop adds 110 to 1900 in steps of 10 by appending
		// "0" to the counter, so 110 appears twice.
		list4.add("Delay - 110");
		for (int iiii = 11; iiii <= 190; iiii++) 
		{
			
			list4.add("Delay - " + iiii + "0");
		}

		String[] stockArr4 = new String[list4.size()];
		stockArr4 = list4.toArray(stockArr4);
		
		final Spinner s4 = (Spinner) findViewById(R.id.dswing3);
		s4.setAdapter(new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_item, stockArr4));


List<String> list5 = new ArrayList<String>();
		list5.add("Decay - 0.5");
		for (int iiiii = 1; iiiii <= 9; iiiii++) 
		{
			
			list5.add("Decay - 0." + iiiii);
		}

		String[] stockArr5 = new String[list2.size()];
		stockArr5 = list5.toArray(stockArr5);
		
		final Spinner s5 = (Spinner) findViewById(R.id.dswing4);
		s5.setAdapter(new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_item, stockArr5));
		
		
		final Button xmak = (Button) findViewById(R.id.make);
		xmak.setOnClickListener(new MakeClickListener(s2, s3, s4, s5));
				

		}
		
/**
 * Creates the folder on first use so both the listing and the converter output have a place to go.
 */
public String offlinefolder(String inp)
	{
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/VoiceStudio.example/offline";
		File folder = new File(path);
		if(!folder.exists())
		{
			folder.mkdirs();
		}
		return path;
	}
	
/**
 * Stores under the private "djname001" preferences; commit writes synchronously before returning.
 */
public static void savestore(Context context2, String item, String iten)
{
	SharedPreferences sp0 = context2.getSharedPreferences("djname001", MODE_PRIVATE);
  SharedPreferences.Editor editor = sp0.edit();
  editor.putString(String.valueOf(item), String.valueOf(iten));
  editor.commit();
}
/**
 * Reads the key given by del and returns "" when it is absent.
 */
public static String savesget(Context Context3, String repo, String del)
{
	SharedPreferences sp1 = Context3.getSharedPreferences("djname001", MODE_PRIVATE);
		
  return sp1.getString(String.valueOf(del), "");
}

public void audioPlayer(String nti){
    //set up MediaPlayer    
    MediaPlayer mp = new MediaPlayer();
    mp.setOnCompletionListener(MediaPlayer::release);

    try {
        mp.setDataSource(nti);
        mp.prepare();
        mp.start();
    } catch (Exception e) {
        e.printStackTrace();
        mp.release();
    }
}

class SongItemClickListener implements android.widget.AdapterView.OnItemClickListener 
{
	private final ArrayList<HashMap<String, String>> songs;
	SongItemClickListener(ArrayList<HashMap<String, String>> songs1)
	{
		songs = songs1;
	}
	public void onItemClick(AdapterView<?>parent, View view, int position, long id)
	{
		// Stores the full file path, not the title, under "selectedName" before opening voiceMakings.
		String clik = songs.get(position).get(KEY_ID);
		Intent u;
		u = new Intent(addone.this, voiceMakings.class);
		
		savestore(addone.this, "selectedName", clik);
		
	startActivity(u);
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
	
      public void onClick(View mania)
		{
			// A new engine is made per click, the one before it is shut down, and synthesis starts
			// only once its init callback reports success.
			if (dtt != null) dtt.shutdown();
			dtt = new TextToSpeech(getApplicationContext(), new TtsInitListener(inputSpinner,outputSpinner,delaySpinner,decaySpinner));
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
				
					if(status != TextToSpeech.ERROR) 
					{
						
                          String ineecho = inputSpinner.getSelectedItem().toString().replace("Input Gain - ", "");
						String outeecho = outputSpinner.getSelectedItem().toString().replace("Output Gain - ", "");
						String deleecho = delaySpinner.getSelectedItem().toString().replace("Delay - ", "");
						String deceecho = decaySpinner.getSelectedItem().toString().replace("Decay - ", "");
						
						// Builds the aecho parameters as in_gain:out_gain:delays:decays from the
						// spinner labels with their prefixes stripped, e.g. the defaults give
						// "0.6:0.6:110:0.5".
						String echo = ineecho + ":" + outeecho + ":" + deleecho + ":" + deceecho;
						dtt.setSpeechRate(0.7f);
						final EditText edtText = (EditText) findViewById(R.id.mitry);
						String speske = edtText.getText().toString();
						// The typed text is both what is spoken and the output file name, so an
						// empty field gives a file named ".mp3"; in the name, characters that a
						// file name cannot hold become "_", so the file stays in the folder.
						HashMap<String, String> myHashMap = new HashMap<String, String>();
						myHashMap.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "sioogtero" );
						
						inzotr = offlinefolder("") + "/singeltone.wav";
						inzotrsec = offlinefolder("") + "/" + speske.replaceAll("[\"*/:<>?\\\\|]", "_") + ".mp3";
						
							// The wav at inzotr must be fully written before conversion starts, so
							// the conversion waits for the engine to report the utterance done; an
							// earlier wav is removed first so that it is never converted instead.
							final ProgressDialog insPro = new ProgressDialog(addone.this);
							insPro.setMessage("Making Name..");
							insPro.setCancelable(false);
							insPro.show();
							final Handler handler = new Handler();
							new File(inzotr).delete();
							dtt.setOnUtteranceProgressListener(new SpokenListener(handler, new DelayedPlayTask(echo, insPro)));
							dtt.synthesizeToFile(speske, myHashMap, inzotr);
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
		new File(inzotr).delete();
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
	 * Sets placeHolder before starting the task because doInBackground reads that field, not a
	 * parameter; "-y" lets the converter overwrite an earlier mp3 of the same name.
	 */
	public void run()
	{
		// the bundled binary re-encodes the spoken wav with an echo filter into an mp3
		placeHolder= new String[] { ilibs.validlib(context), "-y", "-i", inzotr, "-af", "volume=2.6,aecho=" + echoText, "-codec:a", "libmp3lame", "-b:a", "128k", inzotrsec };
												shellTask = new DoShellScriptyThingsAsyncThread().execute();
												progress.dismiss();
	}
}
}
}
	String[] placeHolder;
	ProgressDialog copyProgress;
	AsyncTask<Void, Void, Void> shellTask;

	/**
	 * Shuts the speech engine down; a conversion still running keeps writing its mp3 but shows no
	 * dialog on the closed screen.
	 */
	@Override
	protected void onDestroy() {
		if (dtt != null) dtt.shutdown();
		if (shellTask != null) shellTask.cancel(false);
		if (copyProgress != null) copyProgress.dismiss();
		super.onDestroy();
	}

	 private class DoShellScriptyThingsAsyncThread extends
	AsyncTask<Void, Void, Void> {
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
			new File(inzotrsec).delete();
			try {
				process = Runtime.getRuntime().exec(placeHolder);

				// Drains the error stream until the process closes it, so the converter cannot
				// stall on a full pipe and the task ends only after conversion finishes.
				InputStream inputStream = process.getErrorStream();
				InputStreamReader inputStreamReader = new InputStreamReader(
						inputStream);
				BufferedReader bufferedReader = new BufferedReader(
						inputStreamReader);
				// read the error output until the process closes it
				while ((line = bufferedReader.readLine()) != null) {
				} 
				bufferedReader.close();
			
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The output file existing is the only success test; the exit status is not checked.
			if(new File(inzotrsec).exists())
			{
				audioPlayer(inzotrsec);
				AlertDialog.Builder alert = new AlertDialog.Builder(addone.this);
				alert.setMessage("Play/Use DJ Name");
				alert.setCancelable(true);
				// The positive button is labelled "Cancel" and the negative "Use", so the labels,
				// not the roles, decide which listener runs.
				alert.setPositiveButton("Cancel", new CancelClickListener());
				alert.setNegativeButton("Use", new UseClickListener());
				alert.show();} else
				{
					Toast.makeText(addone.this, "Error Found Try Again", Toast.LENGTH_LONG).show();
				}
			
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
		savestore(addone.this, "selectedName", inzotrsec);
		
		Intent u;
		u = new Intent(addone.this, voiceMakings.class);
	startActivity(u);
	}
}
	}	

	String inzotr;
	String inzotrsec;
	TextToSpeech dtt;
	Context context;
	String line;
	String allLines;
	Process process;
	String echo;
	private infooinaudiolib ilibs;
	static final String KEY_ID = "id";
	static final String KEY_TITLE = "title";
	static final String KEY_ARTIST = "artist";
	static final String KEY_DURATION = "duration";
	static final String KEY_SONG = "song";

 class infooinaudiolib
{
	
	public String loadbinry(Context context)
{
	copyAssets2("", context);
		return "u";
}
	
		public String validlib(Context contextt) 
	{
	String artitr = null;
	String lib = null;
	
	// SUPPORTED_ABIS exists only from API 21, so older devices fall back to CPU_ABI.
	String sre = Build.VERSION.SDK_INT
									< Build.VERSION_CODES.LOLLIPOP ? Build.CPU_ABI
									: Build.SUPPORTED_ABIS[0];

	// A 64-bit ARM ABI also contains "arm" and gets ilib-a; only x86 variants contain "x8". With
	// neither match lib stays null and the path ends in "null".
	if (sre.contains("arm"))
			lib = "ilib-a";
			
		if (sre.contains("x8"))
			lib = "ilib-b";
	
artitr = "/data/data/" + contextt.getPackageName() + "/" + lib;

		if(new File(artitr).exists()) 
	{

		// A file copied out of the assets is not executable, so the bit is set on each call before
		// the path is handed to exec.
		new File(artitr).setExecutable(true);
		}
		
		// Callers get the text "No File Found" in place of a path and pass it to exec unchanged.
		if(!new File(artitr).exists()) 
		
		{
			return "No File Found";
		}
	
	return artitr;
	}
	private void copyAssets2(String s2, Context ctx2) 
	{
		
	String abis = Build.VERSION.SDK_INT
									< Build.VERSION_CODES.LOLLIPOP ? Build.CPU_ABI
									: Build.SUPPORTED_ABIS[0];

							if(abis.contains("arm")) 
							{

								copyFile2("ilib-a", ctx2);
								}
							if(abis.contains("x8")) 
							{

								copyFile2("ilib-b", ctx2);
								}

	}


	private void copyFile2(String una, Context con) 
	{
		
AssetManager assetManager2 = con.getAssets();
InputStream in2 = null;
		OutputStream out2 = null;
		try 
		{

			in2 = assetManager2.open(una);
			// The asset keeps its own name under the app's data directory, the same path validlib
			// builds.
			out2 = new FileOutputStream("/data/data/" + con.getPackageName() + "/" + una);
			byte[] buffer2 = new byte[1024];
			int read2;
			while((read2 = in2.read(buffer2)) != -1) 
			{

				out2.write(buffer2, 0, read2);
				}
			in2.close();
			in2 = null;
			out2.flush();
			out2.close();
			out2 = null;
			}	
			catch (Exception e) 
		{
	}

	
	
	}
	
	}
}
