/*
 * Shows the name of the audio file whose path is stored under "selectedName", opens that file in
 * an external audio viewer, and sends four other buttons to other activities. onCreate reads the
 * path through savesget from the private "djname001" preferences, which savestore writes, and
 * passes it to PlayAudioClickListener. Because the path is read only in onCreate, a path saved
 * later appears only once the activity is created again. On Android N and later the file is shared
 * as a FileProvider content URI with a read grant; earlier versions use a plain file URI.
 */
package com.talrenex.app;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Screen that shows the name of the file saved under "selectedName", plays that file, and has
 * buttons that open other screens.
 */
public class voiceMakings extends Activity {
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.secre);
		// setAdUnitId runs before loadAd so that the request carries this id. Every callback of
		// AdBannerListener is empty.
		MoPubView adView = (MoPubView) findViewById(R.id.adview);
		adView.setAdUnitId("YOUR_AD_UNIT_ID");
		adView.loadAd();
		adView.setBannerAdListener(new AdBannerListener());
		if((isplayapp(this))!=true){
			
		}
		TextView selectedFileName = (TextView) findViewById(R.id.selectedFileName);
		// When nothing has been saved this is the empty string, so the label is blank and play does
		// nothing.
		final String selectedFile = savesget(voiceMakings.this,"selectedName", "selectedName");
		// Only the last path segment is shown: "/sdcard/rec/b.mp3" shows "b.mp3", and an empty
		// path shows an empty label.
		File file = new File(selectedFile);
		String fileName = file.getName();
		selectedFileName.setText(fileName);
		
		Button sec_play = (Button) findViewById(R.id.sec_play);
		sec_play.setOnClickListener(new PlayAudioClickListener(selectedFile));
		Button sec_add = (Button) findViewById(R.id.sec_add);
		sec_add.setOnClickListener(new AddoneClickListener());
		Button sec_potoso = (Button) findViewById(R.id.sec_potoso);
		sec_potoso.setOnClickListener(new PotosoClickListener());
		Button sec_arln = (Button) findViewById(R.id.sec_arln);
		sec_arln.setOnClickListener(new InekiClickListener());
		Button sec_coror = (Button) findViewById(R.id.sec_coror);
		sec_coror.setOnClickListener(new CordClickListener());
		
	}

	
	/**
	 * Keeps the path captured in onCreate, so clicks use that copy and do not read the preferences
	 * again.
	 */
	class PlayAudioClickListener implements Button.OnClickListener {
		private final String selectedFile;
		PlayAudioClickListener(String selectedFile) {
			this.selectedFile = selectedFile;
		}
		@Override
		public void onClick(View v) {			
			if(selectedFile.length() == 0){
				return;
			}
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
				// getUriForFile uses the package name as the authority. It throws
				// IllegalArgumentException if no declared provider with that authority covers the
				// file's directory.
				Uri contentUri = FileProvider.getUriForFile(voiceMakings.this, getPackageName(), new File(selectedFile));
				Intent shareIntent = ShareCompat.IntentBuilder.from(voiceMakings.this)
						.setStream(contentUri)
						.setType("text/html")
						.getIntent()
						.setAction(Intent.ACTION_VIEW)
						.setDataAndType(contentUri,"audio/*")
						.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivity(shareIntent);
			} else {
			Intent intent_audio = new Intent();
			intent_audio.setAction(android.content.Intent.ACTION_VIEW);
			intent_audio.setDataAndType(Uri.fromFile(new File(selectedFile)), "audio/*");
			startActivity(intent_audio);
			}
		}
		
	}
	
	/**
	 * Each of the four navigation listeners starts one activity and leaves this one on the back
	 * stack, because none calls finish().
	 */
	class PotosoClickListener implements Button.OnClickListener {
		@Override
		public void onClick(View v) {			
			Intent intent_potoso = new Intent(voiceMakings.this, potoso.class);
			startActivity(intent_potoso);		
			
		}
		
	}
	
	class InekiClickListener implements Button.OnClickListener {
		@Override
		public void onClick(View v) {			
			Intent intent_ineki = new Intent(voiceMakings.this, ineki.class);
			startActivity(intent_ineki);		
			
		}
		
	}
	class CordClickListener implements Button.OnClickListener {
		@Override
		public void onClick(View v) {			
			Intent intent_cord = new Intent(voiceMakings.this, cord.class);
			startActivity(intent_cord);		
			
		}
		
	}
	class AddoneClickListener implements Button.OnClickListener {
		@Override
		public void onClick(View v) {			
			Intent intent_addone = new Intent(voiceMakings.this, addone.class);
			startActivity(intent_addone);		
			
			
		}
		
	}
	
	
	
	
	 class AdBannerListener implements MoPubView.BannerAdListener {
		 @Override
		 public void onBannerLoaded(MoPubView banner) {
			 
		 }
		 @Override
		 public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
			 
		 }
		 @Override
		 public void onBannerClicked(MoPubView banner) {
			 
		 }
		 @Override
		 public void onBannerExpanded(MoPubView banner) {
			 
		 }
		 @Override
		 public void onBannerCollapsed(MoPubView banner) {
			 
		 } }
	 
	 /**
	  * Stores data under key in the private "djname001" preferences file. commit() writes
	  * synchronously before returning. String.valueOf turns a null key or value into the text
	  * "null".
	  */
	 public static void savestore(Context context, String key, String data){		 
		 SharedPreferences sharedPreferences = context.getSharedPreferences("djname001",MODE_PRIVATE);
		 SharedPreferences.Editor editor = sharedPreferences.edit();
		 editor.putString(String.valueOf(key), String.valueOf(data));
		 editor.commit();
		 
	 }
	 
	 /**
	  * Reads key from the same preferences file that savestore writes and returns "" when the key
	  * is absent. A null key is looked up as the text "null", as savestore stores it.
	  */
	 public static String savesget(Context context, String filename, String key) {
		 SharedPreferences sharedPreferences = context.getSharedPreferences("djname001",MODE_PRIVATE);
		 return sharedPreferences.getString(String.valueOf(key), "");
		 
	 }
	 
	 /**
	  * Returns true only when the installer package reported by PackageManager is one of the two
	  * names in storeInstallers. A null installer name returns false.
	  */
	 boolean isplayapp(Context context) {
	
		boolean fromStore = true;
		Object[] storeInstallers = new Object[2];
		storeInstallers[0] = "com.android.vending";
		storeInstallers[1] = "com.google.android.feedback";
		List installerList = Arrays.asList(storeInstallers);
		List validInstallers = new ArrayList(installerList);
		String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
		if (installerPackageName == null || !validInstallers.contains(installerPackageName)) {
			fromStore = false;
		}
		return fromStore;
	 }
}
