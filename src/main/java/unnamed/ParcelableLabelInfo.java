/*
 * Parcelable item that adds a label, an optional detail and an int kind to the base item, which it
 * always builds with type 3. writeToParcel and the Parcel constructor must keep the same order,
 * base fields first and then label, detail and kind, because a Parcel is read back strictly in
 * write order. CREATOR uses that constructor to rebuild instances.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class ParcelableLabelInfo extends BaseParcelableItem {
    public static final Parcelable.Creator<ParcelableLabelInfo> CREATOR = new Parcelable.Creator<ParcelableLabelInfo>() {
        @Override
        public ParcelableLabelInfo createFromParcel(Parcel parcel) {
            return new ParcelableLabelInfo(parcel);
        }

        @Override
        public ParcelableLabelInfo[] newArray(int size) {
            return new ParcelableLabelInfo[size];
        }
    };
    private String detail;
    /**
     * Holds one of the Kind values 0, 1 or 2; neither constructor checks the range.
     */
    private int kind;
    private String label;

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    public ParcelableLabelInfo(@NonNull String key, @Nullable String name, @NonNull String label, @Nullable String detail, int kind) {
        super(key, name, 3);
        this.label = label;
        this.detail = detail;
        this.kind = kind;
    }

    public int getKind() {
        return this.kind;
    }

    @NonNull
    public String getLabel() {
        return this.label;
    }

    @Nullable
    public String getDetail() {
        return this.detail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(this.label);
        parcel.writeString(this.detail);
        parcel.writeInt(this.kind);
    }

    public ParcelableLabelInfo(@NonNull Parcel parcel) {
        super(parcel);
        this.label = parcel.readString();
        this.detail = parcel.readString();
        this.kind = parcel.readInt();
    }

    /**
     * SOURCE retention keeps Kind out of the compiled class, so it only documents the allowed kind
     * values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Kind {
        public static final int TYPE_ALTERNATE = 1;
        public static final int TYPE_DEFAULT = 0;
        public static final int TYPE_OTHER = 2;
    }
}
