package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * A link found in a text: what it opens (url), where it stands (start, end) and its kind, the
 * LinkifyUtils.gatherLinks mask bit that found it (2 web, 4 email, 8 phone number, 16 address,
 * 32 date).
 */
public abstract class UrlSpan implements Parcelable {
    public final int kind;
    public final String url;
    public final int start;
    public final int end;

    public UrlSpan(@NonNull String url, int start, int end, int kind) {
        this.url = url;
        this.start = start;
        this.end = end;
        this.kind = kind;
    }

    public UrlSpan(@NonNull Parcel in) {
        this.kind = in.readInt();
        this.url = in.readString();
        this.start = in.readInt();
        this.end = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(kind);
        dest.writeString(url);
        dest.writeInt(start);
        dest.writeInt(end);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        return getClass().getSimpleName() + "[kind=" + kind + ", url=" + url + ", start=" + start + ", end=" + end + "]";
    }
}
