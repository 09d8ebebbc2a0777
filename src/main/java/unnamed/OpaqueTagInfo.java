package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The opaque tag a file transfer is sent with: a JSON object such as
 * {"creation":1700000000000,"fileTransferSource":1} (see FileTransferProcessor).
 */
public final class OpaqueTagInfo {
    /** The "creation" time of the tagged file in ms, or null when the tag holds none. */
    @Nullable
    public final Long timestamp;

    public OpaqueTagInfo(@Nullable Long timestamp) {
        this.timestamp = timestamp;
    }

    public static final class Parser {
        /**
         * Reads a tag; an empty or unreadable tag gives an info without timestamp.
         */
        public static OpaqueTagInfo parse(@Nullable String tag) {
            if (TextUtils.isEmpty(tag)) {
                return new OpaqueTagInfo(null);
            }
            try {
                JSONObject json = new JSONObject(tag);
                return new OpaqueTagInfo(json.has("creation") ? json.getLong("creation") : null);
            } catch (JSONException e) {
                UiLog.warn("OpaqueTag", "parse", "Unable to read tag. e=" + e.getMessage());
                return new OpaqueTagInfo(null);
            }
        }
    }
}
