/*
 * Copies the bundled sound assets into the app's files directory once, then loads the twelve
 * dial-pad key sounds into the given SoundPool. The caller passes a map first and gets pool sample
 * IDs back in it, keyed by "0" to "9", "#" and "*". A preference flag guards the copy and is
 * cleared after the attempt, even when the copy failed, so it is not tried again.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.media.SoundPool;
import android.os.AsyncTask;

import com.dortatra.wcl.COMLibApp;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import sg.caltevia.tpg4gvoice.WmcApplication;

/**
 * Class to handle the call sounds loading
 */
public class CallSoundsLoaderTask extends AsyncTask<HashMap<String, Integer>, Void, Void> {

    /**
     * Sound pool to manage the call sounds
     */
    public SoundPool soundPool;

    /**
     * CallSoundsLoaderTask constructor
     *
     * @param soundPool Sound pool to be used
     */
    public CallSoundsLoaderTask(SoundPool soundPool) {
        this.soundPool = soundPool;
    }

    /**
     * Runs on the AsyncTask background thread; at least one map must be passed, it is filled in
     * place, and the method returns null.
     */
    @Override
    @SafeVarargs
    public final Void doInBackground(HashMap<String, Integer>... params) {
        // Copy the call sounds from the assets to the files directory
        if (BooleanPreferences.getBooleanPreference(true, "load_sounds_first_time",
                true)) {
            UiLog.debug("CallSoundsLoaderTask", "loadCallSounds", "Loading call sounds");

            try {
                boolean initialized = WmcApplication.initialized;
                AssetManager assetManager = COMLibApp.getContext().getAssets();
                // list gives the names directly under the sound asset folder; a null result skips
                // the copy, but the flag is still cleared.
                String[] assets = assetManager.list("sound");
                if (assets != null) {
                    File saveDirectory = new File(COMLibApp.getContext().getFilesDir().getAbsolutePath(), "sound");

                    // mkdirs returns false when the folder already exists, so isDirectory tells
                    // that case apart from a failure.
                    if (!saveDirectory.mkdirs() && !saveDirectory.isDirectory()) {
                        UiLog.error("CallSoundsLoaderTask", "loadCallSounds", StringBuilderUtils.builderOf("Unable to create directory to save call sounds. Directory: ").append(saveDirectory.getPath()).toString());
                    } else {
                        for (String asset : assets) {
                            File assetFile = new File("sound", asset);
                            // A failed file is logged and skipped, so the other assets are still
                            // copied and the success message is still logged.
                            try {
                                FileUtils.copyAssetToFile(assetFile.getPath(),
                                        new File(saveDirectory.getAbsolutePath(), asset), true);
                            } catch (IOException e) {
                                UiLog.warn("CallSoundsLoaderTask", "loadCallSounds", StringBuilderUtils.builderOf("Failed loading call sounds: ").append(e.getMessage()).toString());
                            }
                        }

                        UiLog.debug("CallSoundsLoaderTask", "loadCallSounds", "Call sounds successfully loaded");
                    }
                }
            } catch (IOException e) {
                // Catches a failure of the asset listing.
                UiLog.error("CallSoundsLoaderTask", "loadCallSounds", StringBuilderUtils.builderOf("Failed loading call sounds: ").append(e.getMessage()).toString());
            }

            // Mark the call sounds as loaded
            PreferencesManager.getUserInstance(true).putBoolean("load_sounds_first_time",
                    false);
        }

        // Indexing fails when no map was passed.
        Map<String, Integer> map = params[0];
        boolean initialized = WmcApplication.initialized;
        Context context = COMLibApp.getContext();
        // Each load returns the sample ID at once while decoding continues; every key sound uses
        // priority 1.
        map.put("0", soundPool.load(context, R.raw.sound_button_0, 1));
        map.put("1", soundPool.load(context, R.raw.sound_button_1, 1));
        map.put("2", soundPool.load(context, R.raw.sound_button_2, 1));
        map.put("3", soundPool.load(context, R.raw.sound_button_3, 1));
        map.put("4", soundPool.load(context, R.raw.sound_button_4, 1));
        map.put("5", soundPool.load(context, R.raw.sound_button_5, 1));
        map.put("6", soundPool.load(context, R.raw.sound_button_6, 1));
        map.put("7", soundPool.load(context, R.raw.sound_button_7, 1));
        map.put("8", soundPool.load(context, R.raw.sound_button_8, 1));
        map.put("9", soundPool.load(context, R.raw.sound_button_9, 1));
        map.put("#", soundPool.load(context, R.raw.sound_button_pound, 1));
        map.put("*", soundPool.load(context, R.raw.sound_button_star, 1));

        return null;
    }
}
