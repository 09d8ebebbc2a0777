/*
 * Holds a name, a data bundle, an origin and a timestamp. writeToParcel opens an object header,
 * writes fields 2 to 5 in order, then closes the header; ContentParcelCreator reads them back.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A named piece of content with its data bundle, as ContentParcelCreator reads it: fields 2 to 5
 * in ParcelWriter's tagged layout.
 */
@ParcelClass
public final class ContentParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ContentParcel> CREATOR = new ContentParcelCreator();

    @ParcelField
    public final String name;
    @ParcelField
    public final DataBundle data;
    @ParcelField
    public final String origin;
    @ParcelField
    public final long timestamp;

    @ParcelConstructor
    public ContentParcel(String name, DataBundle data, String origin, long timestamp) {
        this.name = name;
        this.data = data;
        this.origin = origin;
        this.timestamp = timestamp;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = ParcelWriter.beginObjectHeader(dest, 20293);
        ParcelWriter.writeString(dest, 2, name, false);
        ParcelWriter.writeParcelable(dest, 3, data, flags, false);
        ParcelWriter.writeString(dest, 4, origin, false);
        // Field 5 gets its header written by hand with size 8, the byte length of the long written
        // next.
        ParcelWriter.writeHeader(dest, 5, 8);
        dest.writeLong(timestamp);
        // This needs the start position that beginObjectHeader returned, so the two calls must
        // enclose every field write.
        ParcelWriter.finishObjectHeader(dest, start);
    }
}
