/*
 * Parcelable chatbot suggestion that adds five optional strings to the base item: start and end
 * time, title, description and a fallback URL. Instances are built either from the chatbot's
 * values or from a Parcel, and writeToParcel writes them back in the order the Parcel constructor
 * reads them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Chatbot suggestion that creates a calendar event (action type 0). Start and end times are the
 * ISO 8601 strings of the chatbot's message.
 */
public final class CalendarAction extends BaseParcelableItem {

    /**
     * Android uses CREATOR to rebuild single instances and arrays from a Parcel, through the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<CalendarAction> CREATOR = new Parcelable.Creator<CalendarAction>() {
        @Override
        public CalendarAction createFromParcel(Parcel source) {
            return new CalendarAction(source);
        }

        @Override
        public CalendarAction[] newArray(int size) {
            return new CalendarAction[size];
        }
    };

    /**
     * Kept as the chatbot's raw string and never parsed here; null when the suggestion gives no
     * start time.
     */
    @Nullable
    private final String startTime;

    @Nullable
    private final String endTime;

    @Nullable
    private final String title;

    @Nullable
    private final String description;

    @Nullable
    private final String fallbackUrl;

    public CalendarAction(@NonNull String displayText, @Nullable String postback, @Nullable String startTime,
                          @Nullable String endTime, @Nullable String title, @Nullable String description,
                          @Nullable String fallbackUrl) {
        // The base item gets action type 0, the same for every calendar suggestion.
        super(displayText, postback, 0);
        this.startTime = startTime;
        this.endTime = endTime;
        this.title = title;
        this.description = description;
        this.fallbackUrl = fallbackUrl;
    }

    public CalendarAction(@NonNull Parcel in) {
        // Base fields are read first, then these five in the order writeToParcel writes them;
        // changing either order makes each field read another's value.
        super(in);
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.fallbackUrl = in.readString();
    }

    @Nullable
    public String getStartTime() {
        return startTime;
    }

    @Nullable
    public String getEndTime() {
        return endTime;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    @Nullable
    public String getFallbackUrl() {
        return fallbackUrl;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The base fields go first, then the five strings; a null string is written and later read
        // back as null.
        super.writeToParcel(dest, flags);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(fallbackUrl);
    }
}
