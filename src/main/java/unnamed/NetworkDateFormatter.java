package unnamed;

import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import sg.caltevia.tpg4gvoice.chats.mute.objects.MuteOptions;
import sg.caltevia.tpg4gvoice.chats.mute.objects.MuteValue;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

/**
 * Loads the mute options the app offers (ChatMuteManagerImpl.getMuteModes) from the mute options
 * JSON ({"mute_options": [...]}, see MuteOptions), kept in the assets like the app's other JSON
 * configurations.
 */
public final class NetworkDateFormatter {

    private static final String TAG = "MuteValuesParser";

    /** The asset holding the mute options JSON. */
    public static final String MUTE_OPTIONS_FILE = "mute_options.json";

    private NetworkDateFormatter() {
    }

    /**
     * Each option gets its unique identifier, the hash MuteValue.createOff also uses. Returns null
     * when the JSON is missing, unreadable or lists no options.
     */
    @Nullable
    public static List<MuteValue> loadMuteModes() {
        BufferedReader reader = null;
        MuteOptions options;
        try {
            reader = new BufferedReader(new InputStreamReader(COMLibApp.getContext().getAssets().open(MUTE_OPTIONS_FILE)));
            options = new Gson().fromJson(reader, MuteOptions.class);
        } catch (FileNotFoundException e) {
            UiLog.warn(TAG, "loadMuteModes", "No mute options file " + MUTE_OPTIONS_FILE);
            return null;
        } catch (IOException | JsonParseException e) {
            UiLog.error(TAG, "loadMuteModes", "Failed reading mute options file " + MUTE_OPTIONS_FILE + " : " + e.getMessage());
            return null;
        } finally {
            AppUtils.closeQuietly(reader);
        }
        List<MuteValue> values = options == null ? null : options.getMuteOptions();
        if (values == null) {
            return null;
        }
        for (MuteValue value : values) {
            value.uniqueIdentifier = MuteHashUtils.buildMuteHash(value.getType(), value.getValue(),
                    value.getGranularity(), value.isFormattedValue(), value.getFormatter(), value.getAnalyticsKey());
        }
        return values;
    }
}
