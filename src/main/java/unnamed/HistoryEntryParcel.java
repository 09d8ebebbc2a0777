/*
 * Carries the parts of a HistoryEntry needed elsewhere, namely URI, history id, preview text and
 * deferred timestamp, across Android Parcel boundaries. It is built either from an entry through
 * update or from the four values directly. CREATOR rebuilds it from a parcel, reading the fields
 * in the same order writeToParcel writes them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;

import java.util.Date;

public class HistoryEntryParcel implements Parcelable {

    public URI uri;
    public HistoryID historyId;
    public String text;
    public Date timestamp;
    /**
     * Set by neither constructor nor update and not written to the parcel, so a copy rebuilt from
     * a parcel reads false.
     */
    public boolean wasDeleted;

    /** @param entry a com.dortatra.wcl.HistoryEntry */
    public HistoryEntryParcel(@NonNull HistoryEntry entry) {
        update(entry);
    }

    /**
     * Overwrites the four entry-derived fields in place; wasDeleted keeps its value.
     */
    public void update(@NonNull HistoryEntry entry) {
        this.uri     = entry.getURI();
        historyId    = entry.getHistoryId();
        text         = HistoryEntryUtils.getEntryPreview(entry);
        timestamp    = entry.getDeferredTimestamp();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof HistoryEntryParcel)) {
            return false;
        }
        HistoryEntryParcel e2 = (HistoryEntryParcel) obj;
        // Identity is the history id alone, so two parcels for the same entry with different text
        // or timestamps are equal.
        return historyId.equals(e2.historyId);
    }

    @Override
    public int hashCode() {
        int result = uri != null ? uri.hashCode() : 0;
        result = 31 * result + (historyId != null ? historyId.hashCode() : 0);
        result = 31 * result + (text != null ? text.hashCode() : 0);
        result = 31 * result + (timestamp != null ? timestamp.hashCode() : 0);
        result = 31 * result + (wasDeleted ? 1 : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The write order uri, historyId, text, timestamp must match the reads in the Parcel
        // constructor; reordering one side misreads every later field.
        dest.writeSerializable(uri);
        dest.writeParcelable(historyId, flags);
        dest.writeString(text);
        dest.writeSerializable(timestamp);
    }

    public HistoryEntryParcel(@NonNull URI uri, @NonNull HistoryID historyId,
                              @NonNull String text, @NonNull Date timestamp) {
        this.uri = uri;
        this.historyId = historyId;
        this.text = text;
        this.timestamp = timestamp;
    }

    private HistoryEntryParcel(Parcel in) {

        uri = (URI) in.readSerializable();
        // HistoryID's class loader is needed to resolve the parcelable's class when reading.
        historyId = in.readParcelable(HistoryID.class.getClassLoader());
        text = in.readString();
        timestamp = (Date) in.readSerializable();
    }

    public static final Parcelable.Creator<HistoryEntryParcel> CREATOR
        = new Parcelable.Creator<HistoryEntryParcel>() {
        @Override
        public HistoryEntryParcel createFromParcel(Parcel in) {
            return new HistoryEntryParcel(in);
        }

        @Override
        public HistoryEntryParcel[] newArray(int size) {
            return new HistoryEntryParcel[size];
        }
    };
}
