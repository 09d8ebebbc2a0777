/*
 * Notification payload that adds an int kind to ContactGroup and passes empty strings for two of
 * the parent's string arguments. Equality, hashing and parcelling each extend the parent's
 * versions with kind. The parcel constructor must therefore read the fields in the same order that
 * writeToParcel writes them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class NotificationData extends ContactGroup {

    /**
     * Android uses this creator to rebuild instances from a Parcel through the parcel constructor.
     */
    public static final Parcelable.Creator<NotificationData> CREATOR = new Creator<NotificationData>() {

        @Override
        public NotificationData createFromParcel(Parcel input) {
            return new NotificationData(input);
        }

        @Override
        public NotificationData[] newArray(int size) {
            return new NotificationData[size];
        }
    };

    public int kind;

    public NotificationData(@NonNull String text, long time, @Mode int mode, @NonNull List<ExpiringParcelable> transitions) {
        super("", text, time, "", transitions);

        kind = mode;
    }

    public NotificationData(@Mode int mode, @NonNull List<ExpiringParcelable> transitions) {
        super("", "", 0L, "", transitions);

        kind = mode;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }

        // The exact class is required, so an instance of a subclass never equals a
        // NotificationData, even with the same fields.
        if (obj == null || NotificationData.class != obj.getClass()) {
            return false;
        }

        if (!super.equals(obj)) {
            return false;
        }

        NotificationData data = (NotificationData) obj;

        return kind == data.kind;
    }

    @Override
    public int hashCode() {
        int combined = super.hashCode();
        // E.g. a parent hash of 7 with kind 2 gives 7 * 31 + 2 = 219.
        combined = combined * 31 + kind;
        return combined;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(kind);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public NotificationData(@NonNull Parcel p) {
        // The parent's fields are read first, matching writeToParcel, and kind is read last.
        super(p);
        kind = p.readInt();
    }

    public @interface Mode {
    }
}
