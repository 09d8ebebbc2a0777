package unnamed;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * The top-level "version" key of a chatbot information response, read first to pick the schema
 * the rest of the response follows.
 */
public final class VersionSchema {

    @SerializedName(value = "version")
    private String version;

    @Nullable
    public String getVersion() {
        return version;
    }
}
