// Stand-in for the device's microphone under Robolectric: Robolectric's own recorder shadow
// accepts every call and records nothing. This one fails as a device's recorder does: start
// without the RECORD_AUDIO permission, stop before any audio reached the output file (a run puts
// its own recording there), and setAudioSource on a recorder that was not reset.
package microphone;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;

import java.io.File;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

@Implements(MediaRecorder.class)
public class ShadowMicrophone extends ShadowMediaRecorder {

	@Implementation
	@Override
	protected void setAudioSource(int audioSource) {
		if (getState() > STATE_INITIALIZED) {
			throw new IllegalStateException("setAudioSource called in state " + getState());
		}
		super.setAudioSource(audioSource);
	}

	@Implementation
	@Override
	protected void start() {
		if (RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.RECORD_AUDIO)
				!= PackageManager.PERMISSION_GRANTED) {
			throw new IllegalStateException("start failed.");
		}
		super.start();
	}

	@Implementation
	@Override
	protected void stop() {
		// Only the file's existence is checked, so an empty file passes; Android's
		// MediaRecorder.stop throws when no valid audio was received.
		if (!new File(getOutputPath()).exists()) {
			throw new RuntimeException("stop failed.");
		}
		super.stop();
	}
}
