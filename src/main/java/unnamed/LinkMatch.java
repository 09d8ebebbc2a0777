package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * A web link found in a text (kind 2); url carries a scheme even when the text has none.
 */
public final class LinkMatch extends UrlSpan {

    public static final Parcelable.Creator<LinkMatch> CREATOR = new Parcelable.Creator<LinkMatch>() {
        @Override
        public LinkMatch createFromParcel(Parcel in) {
            return new LinkMatch(in);
        }

        @Override
        public LinkMatch[] newArray(int size) {
            return new LinkMatch[size];
        }
    };

    public LinkMatch(@NonNull String url, int start, int end) {
        super(url, start, end, 2);
    }

    /**
     * @param text the link as written
     * @param url  the link with its scheme added when missing
     */
    public LinkMatch(@NonNull String text, @NonNull String url, int start, int end) {
        this(url, start, end);
    }

    private LinkMatch(@NonNull Parcel in) {
        super(in);
    }
}
