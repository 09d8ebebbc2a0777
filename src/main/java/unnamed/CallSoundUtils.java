package unnamed;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;

import java.io.File;
import java.io.IOException;

import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

/**
 * The call sounds: the files CallSoundsLoaderTask copies from the assets' "sound" folder into
 * "&lt;filesDir&gt;/sound" (call-beep.wav, call-busy.wav, ...), the beep played over a call, and the
 * device's ringer and vibration state.
 */
public final class CallSoundUtils {

    private static final String TAG = "CallSoundUtils";

    private static final String SOUND_DIR = "sound";

    public static final CallSoundUtils instance = new CallSoundUtils();

    private CallSoundUtils() {
    }

    /**
     * Returns the call sound file, copying it from the assets first when the loader has not
     * written it yet.
     */
    @NonNull
    public static File resolveCallSoundFile(@NonNull File file) {
        if (!file.exists()) {
            try {
                FileUtils.copyAssetToFile(new File(SOUND_DIR, file.getName()).getPath(), file, false);
            } catch (IOException e) {
                UiLog.warn(TAG, "resolveCallSoundFile", "Unable to load call sound " + file.getName() + ": " + e.getMessage());
            }
        }
        return file;
    }

    /**
     * @return the uri of the call sound file with this name
     */
    @NonNull
    public Uri getSoundUri(@NonNull String name) {
        File soundDir = new File(COMLibApp.getContext().getFilesDir(), SOUND_DIR);
        return Uri.fromFile(resolveCallSoundFile(new File(soundDir, name)));
    }

    /**
     * @return whether the ringer is in vibrate or silent mode
     */
    public boolean isDeviceOnSilentMode() {
        return DeviceUtils.isDeviceOnSilentMode();
    }

    /**
     * @return the system setting "vibrate when ringing"
     */
    public boolean isVibrateWhenRingingEnabled() {
        Context context = COMLibApp.getContext();
        return Settings.System.getInt(context.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 0) == 1;
    }

    /**
     * Plays the call beep (call-beep.wav) on the voice call stream, as a notice during a call.
     */
    public void playCallBeep() {
        MediaPlayer player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build());
        player.setOnCompletionListener(MediaPlayer::release);
        try {
            player.setDataSource(COMLibApp.getContext(), getSoundUri("call-beep.wav"));
            player.prepare();
            player.start();
        } catch (IOException | IllegalStateException e) {
            UiLog.warn(TAG, "playCallBeep", "Unable to play the call beep: " + e.getMessage());
            player.release();
        }
    }
}
