/*
 * Finds the launcher activity through the package manager instead of naming it, builds it with
 * that same intent, then walks the visible view tree from the content frame. Each TextView prints
 * its class and text, and any other leaf view prints only its class name.
 */
package com.talrenex.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import speech.ShadowSpeechEngine;

/**
 * The start: takes the app's launch intent from the package manager, opens that activity under
 * Robolectric and prints what its screen shows. Run alone with mvn -B test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSpeechEngine.class)
public class Start {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// This is null when the manifest declares no launcher activity, and the next line then
		// fails.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(screen, launch).setup().visible().get();
		System.out.println("== " + activity.getTitle() + " (" + screen.getSimpleName() + ")");
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content));
	}

	static void print(View view) {
		// Both INVISIBLE and GONE views are skipped, along with everything under them.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// TextView is tested before ViewGroup, so buttons and edit texts, which are TextViews,
		// print their text.
		if (view instanceof TextView) {
			System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		} else {
			System.out.println(view.getClass().getSimpleName());
		}
	}
}
