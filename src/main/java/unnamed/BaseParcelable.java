package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * One result of an image search (a Google image or a GIF), or the loading row of the result list
 * (type 0). The image picker hands the picked results on as parcelables.
 */
public abstract class BaseParcelable implements Parcelable {

    public String url;
    public String thumbnailUrl;
    public int thumbnailWidth;
    public int thumbnailHeight;

    public BaseParcelable() {
    }

    public BaseParcelable(@NonNull String url, @NonNull String thumbnailUrl, int thumbnailHeight, int thumbnailWidth) {
        this.url = url;
        this.thumbnailUrl = thumbnailUrl;
        this.thumbnailHeight = thumbnailHeight;
        this.thumbnailWidth = thumbnailWidth;
    }

    public BaseParcelable(@NonNull Parcel in) {
        url = in.readString();
        thumbnailUrl = in.readString();
        thumbnailWidth = in.readInt();
        thumbnailHeight = in.readInt();
    }

    /**
     * @return the view type of the result list: 0 the loading row, 1 a Google image, 2 a GIF
     */
    public abstract int getType();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(thumbnailUrl);
        dest.writeInt(thumbnailWidth);
        dest.writeInt(thumbnailHeight);
    }
}
