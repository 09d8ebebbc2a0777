package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.util.JavaUtils;

import java.io.Serializable;
import java.util.Map;
import com.google.gson.annotations.SerializedName;

/**
 * A setting identified by an id and an uri, holding a value.
 */
public class UriSetting implements Serializable {
    @SerializedName("id")
    @NonNull
    private String id;

    @SerializedName("uri")
    @NonNull
    private String uri;

    @SerializedName("value")
    @NonNull
    private Object value;

    /**
     * Constructor
     *
     * @param id    setting id
     * @param uri   setting uri
     * @param value setting value
     */
    public UriSetting(@NonNull String id, @NonNull String uri, @NonNull Object value) {
        this.id = id;
        this.uri = uri;
        this.value = value;
    }

    @NonNull
    public String getId() {
        return id;
    }

    @NonNull
    public String getUri() {
        return uri;
    }

    /**
     * Obtain the value of this setting
     *
     * @return the typed value, or null if a map value can't be parsed
     */
    @Nullable
    public Object getValue() {
        // Map values are parsed again on every call, not cached. A ClassCastException is reported
        // and yields null.
        if (value instanceof Map) {
            try {
                return ChatSettingsParser.parseSettingValue(id, value);
            } catch (ClassCastException e) {
                UiLog.logAssertException(new RuntimeException("Unexpected value for setting " + id, e));
                return null;
            }
        } else {
            return value;
        }
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (o == null || getClass() != o.getClass()) return false;
        UriSetting that = (UriSetting) o;
        if (!id.equals(that.id) || !uri.equals(that.uri)) {
            return false;
        }

        // Compares parsed values, so two values that both fail to parse count as equal.
        if (getValue() != null) {
            return getValue().equals(that.getValue());
        } else {
            return that.getValue() == null;
        }
    }

    @Override
    public int hashCode() {
        return JavaUtils.hashCode(id, uri, getValue());
    }

    @NonNull
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("URISettings{");
        sb.append("mId='").append(id).append('\'');
        sb.append(", mUri='").append(uri).append('\'');
        // Prints the raw stored value, not the parsed one.
        sb.append(", mValue=").append(value);
        sb.append('}');
        return sb.toString();
    }
}
