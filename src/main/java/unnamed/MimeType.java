package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The app's MIME type of a file or message part, in the form the engine's MediaType writes:
 * major/minor, then an optional sub type after '|' (the app's own kinds, such as
 * "image/png|basic-sticker"), then ;name=value parameters. MediaTypes converts between the two.
 * <p>
 * toString(int) gives: 0 the complete form, 1 the form without parameters, 2 the MIME type alone.
 */
public class MimeType implements Parcelable {

    @NonNull
    public String majorType = "";
    @NonNull
    public String minorType = "";
    @NonNull
    public String subType = "";
    @NonNull
    public Map<String, String> parameters = new LinkedHashMap<>();

    /**
     * The empty MIME type ("").
     */
    public MimeType() {
    }

    /**
     * Parses the complete form; a null or empty text gives the empty MIME type.
     */
    public MimeType(@Nullable String mimeType) {
        if (mimeType == null) {
            return;
        }
        String[] parts = mimeType.split(";");
        String type = parts[0].trim();
        int bar = type.indexOf('|');
        if (bar >= 0) {
            subType = type.substring(bar + 1).trim();
            type = type.substring(0, bar).trim();
        }
        int slash = type.indexOf('/');
        if (slash >= 0) {
            majorType = type.substring(0, slash).trim();
            minorType = type.substring(slash + 1).trim();
        } else {
            majorType = type;
        }
        for (int i = 1; i < parts.length; i++) {
            String param = parts[i].trim();
            if (param.isEmpty()) {
                continue;
            }
            int eq = param.indexOf('=');
            if (eq < 0) {
                parameters.put(param, "");
            } else {
                String value = param.substring(eq + 1).trim();
                if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                parameters.put(param.substring(0, eq).trim(), value);
            }
        }
    }

    public MimeType(@NonNull String majorType, @NonNull String minorType) {
        this(majorType, minorType, null, null);
    }

    public MimeType(@NonNull String majorType, @NonNull String minorType, @Nullable String subType) {
        this(majorType, minorType, subType, null);
    }

    public MimeType(@Nullable String majorType, @Nullable String minorType, @Nullable String subType,
            @Nullable Map<String, String> parameters) {
        this.majorType = majorType != null ? majorType : "";
        this.minorType = minorType != null ? minorType : "";
        this.subType = subType != null ? subType : "";
        if (parameters != null) {
            this.parameters.putAll(parameters);
        }
    }

    /**
     * Whether this is the empty MIME type, the one given for a file of no known type.
     */
    public boolean isUnknown() {
        return majorType.isEmpty();
    }

    @NonNull
    @Override
    public String toString() {
        return toString(0);
    }

    @NonNull
    public String toString(int conversion) {
        if (majorType.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder(majorType).append('/').append(minorType);
        if (conversion == 2) {
            return sb.toString();
        }
        if (!subType.isEmpty()) {
            sb.append('|').append(subType);
        }
        if (conversion == 0) {
            for (Map.Entry<String, String> param : parameters.entrySet()) {
                sb.append(';').append(param.getKey());
                if (!param.getValue().isEmpty()) {
                    sb.append('=').append(param.getValue());
                }
            }
        }
        return sb.toString();
    }

    /**
     * Equal when the complete forms are, major and minor types compared without case.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MimeType)) {
            return false;
        }
        MimeType that = (MimeType) o;
        return majorType.equalsIgnoreCase(that.majorType) && minorType.equalsIgnoreCase(that.minorType)
                && subType.equals(that.subType) && parameters.equals(that.parameters);
    }

    @Override
    public int hashCode() {
        return (majorType.toLowerCase(Locale.ROOT) + "/" + minorType.toLowerCase(Locale.ROOT)).hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toString(0));
    }

    public static final Parcelable.Creator<MimeType> CREATOR = new Parcelable.Creator<MimeType>() {
        @Override
        public MimeType createFromParcel(Parcel in) {
            return new MimeType(in.readString());
        }

        @Override
        public MimeType[] newArray(int size) {
            return new MimeType[size];
        }
    };
}
