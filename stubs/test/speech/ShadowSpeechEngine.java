// Stand-in for the device's speech engine under Robolectric: Robolectric's own shadow writes the
// text, not speech, into the file. This one reports SUCCESS to the OnInitListener, as a ready
// engine does, and speaks synthesizeToFile's text into the file with Debian's espeak-ng on a
// thread of its own, telling the UtteranceProgressListener when the file is done.
package speech;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.io.File;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextToSpeech;

@Implements(TextToSpeech.class)
public class ShadowSpeechEngine extends ShadowTextToSpeech {

	@Implementation
	@Override
	protected void __constructor__(Context context, final TextToSpeech.OnInitListener listener, String engine,
			String packageName, boolean useFallback) {
		super.__constructor__(context, listener, engine, packageName, useFallback);
		new Handler(Looper.getMainLooper()).post(() -> listener.onInit(TextToSpeech.SUCCESS));
	}

	@Implementation
	@Override
	protected int synthesizeToFile(CharSequence text, Bundle params, File file, String utteranceId) throws IOException {
		UtteranceProgressListener listener = getUtteranceProgressListener();
		// params is ignored and onStart is never sent, unlike Android's engine, which reports
		// onStart before onDone.
		Process espeak = new ProcessBuilder("espeak-ng", "-w", file.getPath(), text.toString()).inheritIO().start();
		if (listener != null) {
			new Thread(() -> {
				try {
					if (espeak.waitFor() == 0) {
						listener.onDone(utteranceId);
					} else {
						listener.onError(utteranceId);
					}
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}).start();
		}
		return TextToSpeech.SUCCESS;
	}
}
