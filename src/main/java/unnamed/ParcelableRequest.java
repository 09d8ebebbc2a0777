package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * Request that can be passed through a Parcel; all of its state is kept by UrlSpan.
 */
public final class ParcelableRequest extends UrlSpan
{
    /**
     * Parcelable creator interface
     */
    public static final Parcelable.Creator<ParcelableRequest> CREATOR = new Parcelable.Creator<ParcelableRequest>()
    {
        @Override
        public ParcelableRequest createFromParcel(Parcel source)
        {
            // Used when the request is rebuilt from a parcel.
            return new ParcelableRequest(source);
        }

        @Override
        public ParcelableRequest[] newArray(int size)
        {
            return new ParcelableRequest[size];
        }
    };

    /**
     * Create a {@link ParcelableRequest} object from a parcel
     *
     * @param parcel         the {@link Parcel} with the request data.
     */
    private ParcelableRequest(final Parcel parcel)
    {
        super(parcel);
    }

    /**
     * Creates a parcelable request object
     *
     * @param url the url of the request
     */
    public ParcelableRequest(@NonNull final String url, int timeMS, int connectionAttemps)
    {
        // Every request built through this constructor passes the same fixed value 16 as the last
        // argument.
        super(url, timeMS, connectionAttemps, 16);
    }
}
