/*
 * Builds a MediaPlayer that plays the bundled beep raw resource at low volume on the music stream,
 * and starts it. The constructor ties the activity's hardware volume keys to that stream and keeps
 * only the application context, so players can be made later without holding the activity. Each
 * createPlayer call returns a new player that is already playing, and that player stops and
 * releases itself when playback ends or fails.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * Plays a short beep sound.
 */
public final class BeepPlayer {

    public static final int DEFAULT_CODE = 0;

    public final Context context;
    public boolean enabled = true;

    public BeepPlayer(Activity activity) {
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The application context lives as long as the process, so keeping it does not hold the
        // activity in memory after it is destroyed.
        context = activity.getApplicationContext();
    }

    public MediaPlayer createPlayer() {
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The player releases itself here, so callers never release a returned player;
                // using it after playback ends means using a released object.
                mp.stop();
                mp.release();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int code) {
                int defaultCode = BeepPlayer.DEFAULT_CODE;
                Log.w("pk", "Failed to beep " + what + ", " + code);
                mp.stop();
                mp.release();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener, which would stop and release the player a second time.
                return true;
            }
        });
        try {
            AssetFileDescriptor file = context.getResources().openRawResourceFd(R.raw.zxing_beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            } finally {
                // The finally block closes the descriptor once setDataSource has taken it, even
                // when setDataSource throws.
                file.close();
            }
            // This is a tenth of full volume on each channel.
            mediaPlayer.setVolume(0.10f, 0.10f);
            mediaPlayer.prepare();
            mediaPlayer.start();
            return mediaPlayer;

        } catch (IOException e) {
            Log.w("pk", e);
            // On an I/O failure the unplayed player is released and null is returned, so callers
            // must check for null.
            mediaPlayer.release();
            return null;
        }
    }

}
