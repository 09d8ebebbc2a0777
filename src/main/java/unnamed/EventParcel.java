package unnamed;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An analytics event as it is sent to the measurement service (IStickerService.subscribe): its
 * name, its parameters, where it came from and when it happened.
 */
public final class EventParcel extends AbstractSafeParcelable {

    public final String name;
    @Nullable
    public final DataBundle params;
    public final String origin;
    /** When the event happened, in milliseconds since the epoch. */
    public final long timestamp;

    public EventParcel(String name, @Nullable DataBundle params, String origin, long timestamp) {
        this.name = name;
        this.params = params;
        this.origin = origin;
        this.timestamp = timestamp;
    }

    @Override
    public final void writeToParcel(@NonNull Parcel out, int flags) {
        // Same tagged layout as the other safe parcelables: fields 2 to 5 inside one object header.
        final int start = ParcelWriter.beginObjectHeader(out, 20293);
        ParcelWriter.writeString(out, 2, name, false);
        ParcelWriter.writeParcelable(out, 3, params, flags, false);
        ParcelWriter.writeString(out, 4, origin, false);
        ParcelWriter.writeHeader(out, 5, 8);
        out.writeLong(timestamp);
        ParcelWriter.finishObjectHeader(out, start);
    }

    @NonNull
    @Override
    public String toString() {
        return "origin=" + origin + ",name=" + name + ",params=" + params;
    }
}
