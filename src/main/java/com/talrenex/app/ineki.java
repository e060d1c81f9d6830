/*
 * Lets the user turn a typed name and a chosen voice effect into an MP3 clip and pick a clip for
 * the next screen. On create it copies the native tool that matches the device ABI from assets
 * into the app's data folder, fills the effect spinner and lists the clips already in the online
 * folder. The Make button either offers a clip that already exists or builds the tool's command
 * and runs it in a background task. When the task finishes, a clip that exists is played at once
 * and offered for use. Choosing Use, or tapping a listed clip, stores the clip's path under
 * "selectedName" in the "djname001" preferences and opens voiceMakings; the click handler sets the
 * shared address, mp3Path and command fields, and the task and dialogs read them later.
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ShareCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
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
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ineki extends Activity{
    /**
     * Helper that places and finds the native tool; its file must exist before the first Make
     * click builds the command.
     */
    private infooinaudiolib ilibs;
    Context context;
    Process process;
    String line;
	String[] command;
	String allLines;
	static final String KEY_ID = "id";
    static final String KEY_ARTIST = "artist";
    static final String KEY_TITLE = "title";
    static final String KEY_SONG = "song";
	static final String KEY_DURATION = "duration";
	String address;
	String mp3Path;
	ProgressDialog copyProgress;
	String echo;
	/**
	 * Kept so onDestroy can cancel a clip that is still being made.
	 */
	AsyncTask<Void, Void, Void> shellTask;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.limtu);
		ilibs = new infooinaudiolib();
		this.context = this;
		// Copies the tool on every start, so each launch has a fresh copy before any click needs
		// it.
		ilibs.loadBinary(context);
		if(!isplayapp(this)){
		}

		      
		final Spinner swingPos = (Spinner) findViewById(R.id.swingpo);
		// Each effect text goes into both the request address and the file name, so entries must
		// stay letters only to be valid in both without escaping.
		String[] items = new String[] { "Normal", "Echo", "DualEcho", "Lily", "LilyEcho", "LilyRobot", "Luna", "LunaEcho", "LunaRobot", "Male", "MaleEcho", "Chimpuk", "ChimpukEcho", "RobotFemale","RobotMale", "Metal", "SingleEcho", "Slow", "SingleLow", "SingleSlowEcho"};
		List<String> list = Arrays.asList(items);
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
			android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		swingPos.setAdapter(dataAdapter);
	seofr();
	((EditText) findViewById(R.id.mitry)).setText("DJ Name");
	((Button) findViewById(R.id.make)).setOnClickListener(new MakeButtonListener(swingPos));
        ArrayList<HashMap<String, String>> songList = new ArrayList<HashMap<String, String>>();

        // looping through the saved voice files
        String folderPath = onlinefolder("");
		    // listFiles gives null when the folder cannot be read, and the empty array keeps the
		    // loop and the check below working.
		    File[] filelist = new File(folderPath).listFiles();
		    if(filelist == null){
		        filelist = new File[0];
		    }
		    for(int i=0;i < filelist.length;i++){
                String path = filelist[i].getPath();
                String filename = filelist[i].getName();
                // creating new HashMap
                HashMap<String, String> song = new HashMap<String, String>();
                // The full path under KEY_ID is what a tap stores; the title shows only the file
                // name.
                song.put(KEY_ID, path);
                song.put(KEY_TITLE, filename);
                song.put(KEY_ARTIST, "Online Voice");
        		song.put(KEY_DURATION, "");
                // adding HashMap to ArrayList
                songList.add(song);
		    }
        // The list is attached when any file exists.
        if(filelist.length > 0){
        ListView lv = (ListView) findViewById(R.id.list);
        // The adapter gets songList in folder order, so a list position indexes the same entry in
        // SongItemClickListener.
        ListAdapter adapter = new summrise(this,songList);
        lv.setAdapter(adapter);
        // listening to single listitem click
        lv.setOnItemClickListener(new SongItemClickListener(songList));}
	}

	/** A clip still being made keeps being written but shows no dialog on the closed screen. */
	@Override
	protected void onDestroy() {
		if (shellTask != null) shellTask.cancel(false);
		if (copyProgress != null) copyProgress.dismiss();
		super.onDestroy();
	}
	public static void savestore(Context context,String key,String value) 
{ 
// The "djname001" file is shared by savestore and savesget, so both see the same keys.
SharedPreferences sprefs = context.getSharedPreferences( 
"djname001", 
Context.MODE_PRIVATE);   
SharedPreferences.Editor editor = sprefs.edit(); 
// commit writes before returning and its result is dropped; String.valueOf turns a null value into
// the text "null".
editor.putString(String.valueOf(key), String.valueOf(value)).commit();
}

public static String savesget(Context context,String filename,String key)
{
SharedPreferences sprefs = context.getSharedPreferences( 
"djname001", 
Context.MODE_PRIVATE);
// The key looked up is the one passed last; a missing key yields an empty string.
return sprefs.getString(String.valueOf(key), "");
}

	boolean isplayapp(Context param1) {
// The installer name is null for an app not installed through a store, and the null check keeps
// that case false.
String thatpelch = param1.getPackageManager().getInstallerPackageName(param1.getPackageName());
Object[] listofpel = new Object[] { 
"com.android.vending",
"com.google.android.feedback",
};

List<Object> thankslist = Arrays.asList(listofpel);
List<Object> listofpeljust = new ArrayList<Object>(thankslist);


// True only when the installer is one of the two listed packages; the copy into an ArrayList is
// only used for contains.
return(thatpelch !=null &&  listofpeljust.contains(thatpelch) );
}
	
	
/**
 * Holds the spinner so each click reads the effect chosen at that moment.
 */
class MakeButtonListener implements View.OnClickListener{
		Spinner swingPos;
		MakeButtonListener(Spinner spinner){
			swingPos = spinner;
		}
		
		@Override
		public void onClick(View v){
			EditText nameText = (EditText) findViewById(R.id.mitry);
			String name = nameText.getText().toString();
			// The name is uppercased first and written back to the field, so the length test and
			// file name use the shown text; 24 characters pass, 25 are refused.
			name = name.toUpperCase();
			nameText.setText(name);
			if(name.length() < 25){
			
				String effect = swingPos.getSelectedItem().toString();
				// This value lasts only until the next statements replace address with the full
				// request, which the command passes to the tool as its input.
				address = "f7bd071931caed7e6d037742a45b8d390cd1aaae2fd9b84918ff731d313c6e4c0cd1aaae2fd9b84918ff731d313c6e4c611caf8c56a96f7909982c65736d938927e0ad853686276a3827ad9fc825b583CWTRwgvSdOi/LdaAzWeTCFXODVgpcmZfiQOAysfLPjz/LTOtaHGYkflxVrEsUnAX82fc10adeb9d11a7c73a6f9ec7880a995f1ee790516af5f00bf7a6a3b144a928611caf8c56a96f7909982c65736d9389873ffdc253ba9d91ad58f11bc58195861e20314f58ff954ea43e272bc2ef9b390cd1aaae2fd9b84918ff731d313c6e4cf558e92afb795dab35e4f7ae4e6680fd54f74fbfb94518a527a36474dc904c252ea16d0208f8a939a8f5d84c18b8cb1182fc10adeb9d11a7c73a6f9ec7880a99rxboHCFLtmj.FWxPVEOtqNukdcpZlaSY795b82aba8cd666a81ccfd3b52d012a2c3c43fd5fad4dd92d60a29f079fee1d6f558e92afb795dab35e4f7ae4e6680fd54f74fbfb94518a527a36474dc904c252ea16d0208f8a939a8f5d84c18b8cb1182fc10adeb9d11a7c73a6f9ec7880a992ea16d0208f8a939a8f5d84c18b8cb11bc180aa78b54e35850ca4d1490bea2d95f1ee790516af5f00bf7a6a3b144a92882fc10adeb9d11a7c73a6f9ec7880a991e20314f58ff954ea43e272bc2ef9b39YXDoRPNayHF.nKjlOCoQacXiGLPUYNvpa0186f666ac7c111cacfbc21b80974a3873ffdc253ba9d91ad58f11bc58195862ea16d0208f8a939a8f5d84c18b8cb11sgWeNKvqFTo/zMFsIhoYErHXZbjGANBg1e20314f58ff954ea43e272bc2ef9b3982fc10adeb9d11a7c73a6f9ec7880a990cd1aaae2fd9b84918ff731d313c6e4c54f74fbfb94518a527a36474dc904c25bc180aa78b54e35850ca4d1490bea2d9f558e92afb795dab35e4f7ae4e6680fd54289d43dd4ec8d6bf1a7fdcd3a03a0554f74fbfb94518a527a36474dc904c252ea16d0208f8a939a8f5d84c18b8cb1182fc10adeb9d11a7c73a6f9ec7880a99JkosUzDKybE.EFrmuZHclwBtjNhGIziW611caf8c56a96f7909982c65736d9389f7bd071931caed7e6d037742a45b8d39611caf8c56a96f7909982c65736d9389vrmYGZecxIp?RwiqAHXsJeEPxKMtukBff558e92afb795dab35e4f7ae4e6680fd54f74fbfb94518a527a36474dc904c252ea16d0208f8a939a8f5d84c18b8cb1182fc10adeb9d11a7c73a6f9ec7880a99SJCFmhBlQev=dOCzVRHPsgwqbetfWLoj";
				infoo_inc in = new infoo_inc();
				// The name is escaped for the query, so "&" or "/" stay part of it. For example,
				// name "DJ MAX" with effect "Echo" ends the address with "DJ%20MAX&s=Echo".
				address = in.rearr(in.infoo_dec(address)) + Uri.encode(name) + "&s=" + effect;
				// The output name is keyed on name and effect. "DJ MAX" with "Echo" gives "DJ
				// MAX-Echo.mp3", so a repeat request finds it below and skips the tool. Characters
				// that a file name cannot hold become "_", so the file stays in the folder.
				mp3Path = onlinefolder("") + "/" + name.replaceAll("[\"*/:<>?\\\\|]", "_") + "-" + effect + ".mp3";

				// A clip made before is reused without running the tool; Play opens it and Use
				// stores it.
				if (new File(mp3Path).exists()){
					Toast.makeText(ineki.this, "Sucess", Toast.LENGTH_LONG).show();
					  AlertDialog.Builder alert = new AlertDialog.Builder(ineki.this);
                        alert
                                .setMessage("Play/Use DJ Name")
                                .setCancelable(true)
                                .setPositiveButton("Play", new PlayClickListener())
                                .setNegativeButton("Use", new UseNameClickListener());
                        alert.show();
				}else{
					// The tool overwrites any output (-y), reads the request address, raises
					// volume by 2.6 and encodes MP3 at 128k into mp3Path; a missing tool leaves
					// "No File Found" as the program name.
					command = new String[]{ilibs.validlib(context), "-y", "-i", address, "-af", "volume=2.6",
								"-codec:a", "libmp3lame", "-b:a", "128k", mp3Path };
					shellTask = new DoShellScriptyThingsAsyncThread().execute();
				}
			}else{
			Toast.makeText(getApplicationContext()," Name Should Be Small",Toast.LENGTH_LONG).show();}
		}
	
            /**
             * Reads mp3Path when tapped, so it plays the clip of the latest click.
             */
            class PlayClickListener implements DialogInterface.OnClickListener {

                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // From API 24 a file URI handed to another app throws, so a FileProvider
                    // content URI with the package name as authority is used and read permission
                    // granted.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                        Uri contentUri = FileProvider.getUriForFile(ineki.this, getPackageName(), new File(mp3Path));
                        // setDataAndType replaces the text type set by the builder with an audio
                        // type.
                        Intent playintent = ShareCompat.IntentBuilder.from(ineki.this).setStream(contentUri).setType("text/html").getIntent().setAction(Intent.ACTION_VIEW).setDataAndType(contentUri, "audio/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(playintent);
                    }else{
                        Intent playintent = new Intent();
                        playintent.setAction(Intent.ACTION_VIEW);
                        playintent.setDataAndType(Uri.fromFile(new File(mp3Path)), "audio/*");
                        startActivity(playintent);}
                }
            }

            class UseNameClickListener implements DialogInterface.OnClickListener {
		                @Override
		                public void onClick(DialogInterface dialog, int id) {
                    savestore(ineki.this, "selectedName", mp3Path);
                    Intent intent = new Intent(ineki.this, voiceMakings.class);
                    startActivity(intent);
                }
            }
	
}
/**
 * Creates the folder when it is missing so listing and writing find it; the path has no trailing
 * slash, so callers add "/".
 */
public String onlinefolder(String inp){
	String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/VoiceStudio.example/online";
	File folder = new File(path);
	if (!folder.exists()){
		folder.mkdirs();
	}
	return path;
	}
public static String myda(String message) throws NoSuchAlgorithmException {
	MessageDigest md = MessageDigest.getInstance("MD5");
	// The positive signum reads the digest as unsigned, and toString(16) drops leading zeros, so a
	// digest starting with byte 0x0f yields 31 hex digits instead of 32.
	return new BigInteger(1, md.digest(message.getBytes())).toString(16);
}
// salt string
public String seofr() {
	return "YOUR_SALT_HERE";
}
	// runs the bundled audio tool in the background to make the name file
	private class DoShellScriptyThingsAsyncThread extends AsyncTask<Void,Void,Void> {

		// progress dialog
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			copyProgress = new ProgressDialog(ineki.this);
			copyProgress.setMessage("Making Name..");
			copyProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// The spinner stays up until onPostExecute dismisses it.
			copyProgress.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			savesget(ineki.this,"audioSet","audioSet");  	
		savesget(ineki.this,"Filename","Filename");  	
				
		   try {
		            // With "No File Found" as the program, exec throws IOException, which is
		            // caught, no clip appears and the error toast follows.
		            process = Runtime.getRuntime().exec(command);

					InputStream stderr = process.getErrorStream();
					InputStreamReader isr = new InputStreamReader(stderr);
					// Reading stderr to its end before waitFor stops the tool from blocking on a
					// full pipe.
					BufferedReader br = new BufferedReader(isr);
					while ( (line = br.readLine()) != null)
					allLines = allLines + line;
					br.close();
					// A tool that fails partway, as on a dropped connection, leaves a partial file;
					// it is removed so that it is not offered as a clip made before.
					if(process.waitFor() != 0){
						new File(mp3Path).delete();
					}
				
				} catch (IOException | InterruptedException e) {
					e.printStackTrace();
				}
		return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Since failed runs delete their output, a file here means the tool exited with 0 or
			// an earlier clip had the same name.
			if (new File(mp3Path).exists()){
					// The path is stored right away, so the clip is selected even when the dialog
					// is dismissed.
					savestore(ineki.this, "selectedName", mp3Path);
				audioPlayer(mp3Path);
					  AlertDialog.Builder alert = new AlertDialog.Builder(ineki.this);
                        alert
                                .setMessage("Play/Use DJ Name")
                                .setCancelable(true)
                                .setPositiveButton("Cancel", new CancelClickListener())
                                .setNegativeButton("Use", new UseResultClickListener());
                        alert.show();
			}else{
				// error found
				Toast.makeText(ineki.this, "Error Found Try Again", Toast.LENGTH_LONG).show();
			}
			
			// Dismissed after the dialog is shown, on both success and error.
			copyProgress.dismiss();
				
		}

            /**
             * Stores the path again and opens voiceMakings.
             */
            class UseResultClickListener implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    savestore(ineki.this, "selectedName", mp3Path);
                    Intent intent = new Intent(ineki.this, voiceMakings.class);
                    startActivity(intent);
                }
            }

            class CancelClickListener implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                      dialog.dismiss();
                }
            }
	}
    /**
     * Tapping a listed clip selects it without asking.
     */
    class SongItemClickListener implements AdapterView.OnItemClickListener{
       private final ArrayList<HashMap<String, String>> songsList;
       SongItemClickListener(ArrayList<HashMap<String, String>> list){
        songsList = list;
      }
    	@Override
	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
     		// Position matches songList order, as built in onCreate.
     		HashMap<String,String> song = songsList.get(position);
    String path = song.get(KEY_ID);
    
    Intent intent = new Intent(ineki.this, voiceMakings.class);
    savestore(ineki.this, "selectedName", path);
   startActivity(intent);
	}

}
public void audioPlayer(String path){
    //set up MediaPlayer    
    MediaPlayer mp = new MediaPlayer();
    // Frees the player when the clip ends; on error the catch frees it instead.
    mp.setOnCompletionListener(MediaPlayer::release);

    try {
        // Reads the file from its path and prepares synchronously, so a large file blocks the UI
        // thread until ready.
        mp.setDataSource(path);
        mp.prepare();
        mp.start();
    } catch (Exception e) {
        e.printStackTrace();
        mp.release();
    }

}	
/**
 * Picks the tool by ABI and keeps it at "/data/data/<package>/ilib-a" or "ilib-b".
 */
class infooinaudiolib {
public infooinaudiolib(){
}
public String loadBinary(Context context){
		copyAssets("",context);
	return "u";
	}
 public String validlib(Context context){
 String lib = null;
String abi;
	if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
abi = Build.CPU_ABI;
}else{
// The first supported ABI is the preferred one, matching the copy made by copyAssets.
abi = Build.SUPPORTED_ABIS[0];
}
	// "armeabi-v7a" and "arm64-v8a" pick ilib-a; "x86" and "x86_64" pick ilib-b, as "x8" is
	// checked second.
	if(abi.contains("arm")){
		lib = "ilib-a";
	}
 	if(abi.contains("x8")){
		lib = "ilib-b";
	} 
// With any other ABI, lib stays null, so the path ends in "null" and "No File Found" is
// returned.
String path = "/data/data/" + context.getPackageName() + "/" + lib;
			if(new File(path).exists()){
				// A file written by FileOutputStream is not executable, so the flag is set before
				// exec.
				new File(path).setExecutable(true);
			}
    return (!new File(path).exists())?"No File Found":path;
 }
 private void copyAssets(String path,Context context) {
 String abi;
	if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
abi = Build.CPU_ABI;
}else{
abi = Build.SUPPORTED_ABIS[0];
}
	// Uses the same ABI tests as validlib, so the copied name is the one validlib looks for.
	if(abi.contains("arm")){
		copyFile("ilib-a",context);
	}
 	if(abi.contains("x8")){
		copyFile("ilib-b",context);
	}
	
}
	/**
	 * Overwrites the target on each call and ignores any failure; validlib later only checks
	 * whether the file exists.
	 */
	private void copyFile(String filename,Context context) {
    AssetManager assetManager = context.getAssets();

    InputStream in = null;
    OutputStream out = null;
try {
      in = assetManager.open(filename);
      String newFileName = "/data/data/" + context.getPackageName() + "/" + filename;
      out = new FileOutputStream(newFileName);

      // Copies in 1024-byte chunks until read returns -1, writing only the bytes read on each
      // pass.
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
}
