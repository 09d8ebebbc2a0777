/*
 * A stateless Runnable that, when run, takes the system AudioManager from the application context
 * and abandons audio focus, passing null as the listener.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

import com.dortatra.wcl.COMLibApp;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.media.camera.CameraUtils;

/**
 * Abandons the audio focus held by the application.
 */
public final class AudioFocusReleaser implements Runnable {

    /**
     * Shared instance; the class holds no state, so one object serves every caller.
     */
    public static final AudioFocusReleaser INSTANCE = new AudioFocusReleaser();

    @Override
    public void run() {
        int shortAnimTime = CameraUtils.shortAnimTime;
        boolean debugMode = WmcApplication.debugMode;
        ((AudioManager) COMLibApp.getContext().getSystemService(Context.AUDIO_SERVICE))
                .abandonAudioFocus(null);
    }
}
