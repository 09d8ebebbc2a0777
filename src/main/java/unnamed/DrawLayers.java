package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * The layers of a drawing (brush strokes, smooth strokes, points), in the order they were drawn,
 * so that the drawing can be drawn again; it survives in a parcel with the editor's state.
 */
public class DrawLayers implements Parcelable {

    public final List<ScalableItem> items = new ArrayList<>();

    public DrawLayers() {
    }

    protected DrawLayers(@NonNull Parcel in) {
        // Each item is written with its class name, so each kind of layer comes back as itself.
        in.readList(items, ScalableItem.class.getClassLoader());
    }

    public void add(@NonNull ScalableItem layer) {
        items.add(layer);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeList(items);
    }

    public static final Parcelable.Creator<DrawLayers> CREATOR = new Parcelable.Creator<DrawLayers>() {
        @Override
        public DrawLayers createFromParcel(Parcel in) {
            return new DrawLayers(in);
        }

        @Override
        public DrawLayers[] newArray(int size) {
            return new DrawLayers[size];
        }
    };
}
