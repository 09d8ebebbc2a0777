package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Card item class
 *
 * Stores the text and visual details that will be displayed on a card item
 */
public final class StoredMessageDetails extends BaseParcelableItem {
    private String primaryText2;
    private String secondaryText2;
    private String tertiaryText;
    private int code;

    /**
     * Describes which detail would the value represent on the UI
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DetailType {
        /**
         * The retention is source-only, so the code is a plain int at runtime.
         */
        int TYPE_FIRST = 0; // First details of the card
        int TYPE_SECOND = 1; // Second details of the card
        int TYPE_THIRD = 2; // Third details of the card
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public StoredMessageDetails(@NonNull String primaryText, @Nullable String secondaryText,
                                @NonNull String primaryText2, @Nullable String secondaryText2, @Nullable String tertiaryText,
                                @DetailType int code) {
        // Type 1 is the view type this item reports. Type 0 is taken by the list loading item.
        super(primaryText, secondaryText, 1);
        this.primaryText2 = primaryText2;
        this.secondaryText2 = secondaryText2;
        this.tertiaryText = tertiaryText;
        this.code = code;
    }

    /**
     * @return Detail code that associates the item to a specific card by matching the code values
     * It can take on TYPE_FIRST, TYPE_SECOND or TYPE_THIRD
     */
    @DetailType
    public int getCode() {
        return code;
    }

    /**
     * @return The secondary string that is displayed on the item
     */
    @Nullable
    public String getSecondaryText2() {
        return secondaryText2;
    }

    /**
     * @return The primary string that is displayed on the item
     */
    @NonNull
    public String getPrimaryText2() {
        return primaryText2;
    }

    /**
     * @return The third string that is displayed on the item
     */
    @Nullable
    public String getTertiaryText() {
        return tertiaryText;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The parent fields go first. The order here must match the Parcel constructor exactly, or
        // every field after a mismatch is read from the wrong place.
        super.writeToParcel(dest, flags);
        dest.writeString(primaryText2);
        dest.writeString(secondaryText2);
        dest.writeString(tertiaryText);
        dest.writeInt(code);
    }

    public StoredMessageDetails(@NonNull Parcel in) {
        // This reads back in the same order writeToParcel used: parent, primary2, secondary2,
        // tertiary, code.
        super(in);
        primaryText2 = in.readString();
        secondaryText2 = in.readString();
        tertiaryText = in.readString();
        code = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written.
        return 0;
    }

    /**
     * Parcelable looks up this static field by its name, CREATOR, to rebuild instances.
     */
    public static final Parcelable.Creator<StoredMessageDetails> CREATOR = new Parcelable.Creator<StoredMessageDetails>() {
        @Override
        public StoredMessageDetails createFromParcel(Parcel in) {
            return new StoredMessageDetails(in);
        }

        @Override
        public StoredMessageDetails[] newArray(int size) {
            return new StoredMessageDetails[size];
        }
    };
}
