/*
 * Abstract base for list items that carry a required primary text, an optional secondary text and
 * an integer type. An item can be written to an Android Parcel and rebuilt from one. Items report
 * priority 1 unless a subclass overrides it.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class BaseParcelableItem implements PriorityProvider, Parcelable {

    /**
     * Source-retained annotation whose constants list type values 0 through 6; the constructors do
     * not check that type falls in this range.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemTypeFlag {
        int TYPE_0 = 0;
        int TYPE_1 = 1;
        int TYPE_2 = 2;
        int TYPE_3 = 3;
        int TYPE_4 = 4;
        int TYPE_5 = 5;
        int TYPE_6 = 6;
    }

    @NonNull
    private final String primaryText;

    @Nullable
    private final String secondaryText;

    private final int type;

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public BaseParcelableItem(@NonNull String primaryText, @Nullable String secondaryText, int type) {
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.type = type;
    }

    @NonNull
    public String getPrimaryText() {
        return primaryText;
    }

    @Nullable
    public String getSecondaryText() {
        return secondaryText;
    }

    public int getType() {
        return type;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order: type, then primary text,
        // then secondary text. Changing either side alone shifts every later read.
        dest.writeInt(type);
        dest.writeString(primaryText);
        dest.writeString(secondaryText);
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    public BaseParcelableItem(@NonNull Parcel in) {
        this.type = in.readInt();
        this.primaryText = in.readString();
        this.secondaryText = in.readString();
    }

    @Override
    public int getPriority() {
        return 1;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only an int and two strings are written, with no file descriptors.
        return 0;
    }

}
