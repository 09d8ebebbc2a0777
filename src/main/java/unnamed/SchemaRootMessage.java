package unnamed;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * JSON root of a chatbot's rich card message: {"message": {...}}.
 */
public final class SchemaRootMessage {

    @SerializedName("message")
    private CardConfig message;

    @Nullable
    public CardConfig getMessage() {
        return message;
    }
}
