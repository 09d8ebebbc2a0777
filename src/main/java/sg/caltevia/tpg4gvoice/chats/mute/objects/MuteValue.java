package sg.caltevia.tpg4gvoice.chats.mute.objects;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import com.dortatra.wcl.util.JavaUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import sg.caltevia.tpg4gvoice.locale.LocaleManager;

import unnamed.ErrorReporter;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import unnamed.LocaleManagerImpl;
import unnamed.MuteHashUtils;
import unnamed.CompatUtils;

/**
 * Representation of a mute option read from the mute options JSON.
 */
public class MuteValue implements Parcelable {

    /**
     * Mute type annotation for type.
     */
    @StringDef({
            "indefinitely", "for", "until", "off"
    })
    @Retention(RetentionPolicy.RUNTIME)
    public @interface MuteType {}

    public static final Creator<MuteValue> CREATOR = new Creator<MuteValue>() {
        public MuteValue createFromParcel(Parcel source) {
            return new MuteValue(source);
        }

        public MuteValue[] newArray(int size) {
            return new MuteValue[size];
        }
    };

    /**
     * Mute type annotation for granularity.
     */
    @StringDef({
            "hours", "minutes", "days"
    })
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Granularity {}
    /**
     * A string indicating the mute type. All the possible values for this field are declared in
     * {@link MuteType}
     */
    @Expose
    @MuteType
    @SerializedName("type")
    private String type;

    /**
     * A string with a key to obtain the label of this mute option
     */
    @SerializedName("text_string_key")
    @Expose
    private String textStringKey;

    /**
     * A string containing the value for this mute option
     */
    @Expose
    @SerializedName("value")
    private String value;

    /**
     * A boolean indicating if the value represents a time that needs formatting.
     */
    @SerializedName("isFormatted")
    @Expose
    private boolean isFormatted;

    /**
     * A string defining the granularity used in the mute options. All the possible values for this
     * field are declared in {@link Granularity}
     */
    @Granularity
    @Expose
    @SerializedName("granularity")
    private String granularity;

    /**
     * Pattern to be applied to the {@code value}
     */
    @Expose
    @SerializedName("formatter")
    private String formatter;

    /**
     * Mute identifier used for analytics reporting
     */
    @Expose
    @SerializedName("analytics_key")
    private String analyticsKey;

    /**
     * Unique identifier for this mute options.
     */
    public String uniqueIdentifier;

    public MuteValue(){}

    /**
     * Creates a mute option string resource for the specified mute type.
     *
     * @param type the type of the mute option
     * @param textStringKey the {@link String} res identification to be used on the text
     */
    public MuteValue(@MuteType String type, String textStringKey){
        this.type = type;
        this.textStringKey = textStringKey;
    }

    /**
     * @return the mute type of this mute option
     */
    public String getType() {
        return type;
    }

    /**
     * @return the text string key res identification of this mute option
     */
    public String getTextStringKey() {
        return textStringKey;
    }

    /**
     * @return the value of this mute option
     */
    public String getValue() {
        return value;
    }

    /**
     * @return the time granularity of this mute option
     */
    @Granularity
    public String getGranularity() {
        return granularity;
    }

    /**
     * @return the formatter of this mute option
     */
    public String getFormatter() {
        return formatter;
    }

    /**
     * @return true if this mute option has a formatted value, false otherwise
     */
    public boolean isFormattedValue() {
        return isFormatted;
    }

    /**
     * @return true if this mute option has type "indefinitely", false otherwise
     */
    public boolean isIndefinite() {
        return "indefinitely".equals(type);
    }

    /**
     * @return true if this mute option has type "off", false otherwise
     */
    public boolean isOff() {
        return "off".equals(type);
    }

    @NonNull
    public String getAnalyticsKey() {
        return analyticsKey;
    }

    /**
     * Method that evaluates the type of the mute and its value and meaning to calculate the mute
     * duration in milliseconds.
     *
     * @param start the timestamp from which the mute should start
     * @return the duration of the mute in milliseconds. {@link Long#MAX_VALUE} is returned
     * instead of the mute duration in case of the mute type being "indefinitely", and -1 for an
     * unknown type or a value that can't be parsed.
     */
    public long computeMuteDuration(long start) {
        // The type must not be null: a switch on a null String throws NullPointerException. "off"
        // and any unlisted type reach the default branch and give -1.
        switch(type){
            case "indefinitely":
                return Long.MAX_VALUE;
            case "for":
                final long MILLIS_IN_MINUTE = 60 * 1000;
                final long MILLIS_IN_HOUR = MILLIS_IN_MINUTE * 60;
                final long MILLIS_IN_DAY = MILLIS_IN_HOUR * 24;
                // An unknown granularity multiplies by 1, so the value is taken as milliseconds.
                // For example, value "2" with "hours" gives 2 * 3,600,000 = 7,200,000 ms.
                long multiplyBy =
                        granularity.equals("hours") ? MILLIS_IN_HOUR :
                                granularity.equals("minutes") ? MILLIS_IN_MINUTE :
                                        granularity.equals("days") ? MILLIS_IN_DAY : 1;
                // The value must be a decimal long. A NumberFormatException from parseLong is not
                // caught here and propagates to the caller.
                return Long.parseLong(value) * multiplyBy;
            case "until":
                Calendar calDestination = Calendar.getInstance();
                try {
                    // Only the hour, minute and second of the parsed value are used; its date part
                    // is dropped.
                    final SimpleDateFormat sdf = new SimpleDateFormat(formatter,
                            ((LocaleManagerImpl) LocaleManager.getInstance()).getLocale());
                    calDestination.setTime(sdf.parse(value));
                    Calendar calNow = Calendar.getInstance();

                    // The target time is placed on the start's own date. Milliseconds are kept
                    // from start, so the result is whole seconds.
                    calNow.setTimeInMillis(start);
                    calNow.set(Calendar.HOUR_OF_DAY, calDestination.get(Calendar.HOUR_OF_DAY));
                    calNow.set(Calendar.MINUTE, calDestination.get(Calendar.MINUTE));
                    calNow.set(Calendar.SECOND, calDestination.get(Calendar.SECOND));

                    // A time already passed today moves to tomorrow. For example, a start at 22:00
                    // with value "08:00" gives 10 h = 36,000,000 ms. A start exactly at the target
                    // gives 0.
                    if (start > calNow.getTimeInMillis()) {
                        calNow.add(Calendar.DAY_OF_MONTH, 1);
                    }
                    return calNow.getTimeInMillis() - start;
                } catch (ParseException e) {
                    ErrorReporter.reportError(
                            "Invalid JSON for mute value with type [" + type
                                    + "] " + "mFormatter: [" + formatter
                                    + "] " + "mValue : [" + value + " ]");
                    return -1;
                }
            default:
                return -1;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MuteValue muteValue = (MuteValue) o;

        if (isFormatted != muteValue.isFormatted) return false;
        if (type != null ? !type.equals(muteValue.type) : muteValue.type != null) return false;
        if (textStringKey != null ? !textStringKey.equals(muteValue.textStringKey)
                : muteValue.textStringKey != null) {
            return false;
        }
        if (value != null ? !value.equals(muteValue.value) : muteValue.value != null) return false;
        if (granularity != null ? !granularity.equals(muteValue.granularity)
                : muteValue.granularity != null) {
            return false;
        }
        if (formatter != null ? !formatter.equals(muteValue.formatter)
                : muteValue.formatter != null) {
            return false;
        }
        if (uniqueIdentifier != null ? !uniqueIdentifier.equals(muteValue.uniqueIdentifier)
                : muteValue.uniqueIdentifier != null) {
            return false;
        }
        return analyticsKey != null ? analyticsKey.equals(muteValue.analyticsKey)
                : muteValue.analyticsKey == null;
    }

    /**
     * analyticsKey is left out of the hash but compared in equals. Equal objects still get equal
     * hashes.
     */
    @Override
    public int hashCode() {
        return JavaUtils.hashCode(type, textStringKey, value, isFormatted, granularity,
                formatter, uniqueIdentifier);
    }

    @Override
    public String toString() {
        return "MuteValue{" +
                "mType= " + type +
                ", mText= " + textStringKey +
                ", mValue= " + value +
                ", mIsFormatted= " + isFormatted +
                ", mGranularity= " + granularity +
                ", mFormatter= " + formatter +
                ", mUniqueIdentifier= " + uniqueIdentifier +
                ", mAnalyticsKey= " + analyticsKey +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of writes must match the reads in MuteValue(Parcel). Adding or reordering a field
     * means changing both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(textStringKey);
        dest.writeString(value);
        CompatUtils.writeBoolean(dest, isFormatted);
        dest.writeString(granularity);
        dest.writeString(formatter);
        dest.writeString(uniqueIdentifier);
        dest.writeString(analyticsKey);
    }

    public MuteValue(Parcel source) {
        type = source.readString();
        textStringKey = source.readString();
        value = source.readString();
        isFormatted = CompatUtils.readBoolean(source);
        granularity = source.readString();
        formatter = source.readString();
        uniqueIdentifier = source.readString();
        analyticsKey = source.readString();
    }

    /**
     * Only type and label are set, so computeMuteDuration returns -1 for this option through the
     * default branch.
     */
    public static MuteValue createOff() {
        MuteValue off = new MuteValue("off", "groupchat_details_button_unmute");
        off.uniqueIdentifier = MuteHashUtils.buildMuteHash("off", null, null,
                false, null, null);
        return off;
    }
}
