/*
 * Carries saved playback state for a set of drawables through View state saving, as one long array
 * per drawable and null for any drawable not of type a. restoreSavedState pushes a slot back into
 * the drawable at the same index, so callers must restore in the order the drawables were passed
 * when saving. In the Parcel, the slot count comes first and then each array, and writeToParcel
 * and the Parcel constructor must keep that same order.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;

import pl.droidsonroids.gif.GifInfoHandle;

public class GifDrawableSavedState extends View.BaseSavedState {
    public static final Creator<GifDrawableSavedState> CREATOR = new Creator<GifDrawableSavedState>() {
        @Override
        public GifDrawableSavedState createFromParcel(Parcel source) {
            return new GifDrawableSavedState(source);
        }

        @Override
        public GifDrawableSavedState[] newArray(int size) {
            return new GifDrawableSavedState[size];
        }
    };
    public final long[][] savedStates;

    public GifDrawableSavedState(Parcelable p, Drawable... drawables) {
        super(p);
        this.savedStates = new long[drawables.length][];

        for(int i = 0; i < drawables.length; ++i) {
            Drawable drawable = drawables[i];
            if (drawable instanceof pl.droidsonroids.gif.a) {
                GifInfoHandle handle = ((pl.droidsonroids.gif.a) drawable).g;
                long[] savedState;
                // The handle is locked while its state is read, as it is again when the state is
                // restored.
                synchronized (handle) {
                    savedState = GifInfoHandle.getSavedState(handle.a);
                }
                this.savedStates[i] = savedState;
            } else {
                this.savedStates[i] = null;
            }
        }

    }

    public void restoreSavedState(Drawable drawable, int index) {
        // Nothing happens for a null slot or for a drawable of another type, and an index outside
        // the slot count throws ArrayIndexOutOfBoundsException.
        if (this.savedStates[index] != null && drawable instanceof pl.droidsonroids.gif.a) {
            pl.droidsonroids.gif.a gifDrawable = (pl.droidsonroids.gif.a) drawable;
            GifInfoHandle handle = gifDrawable.g;
            long[] savedState = this.savedStates[index];
            Bitmap buffer = gifDrawable.f;
            int restoredState;
            synchronized (handle) {
                restoredState = GifInfoHandle.restoreSavedState(handle.a, savedState, buffer);
            }
            gifDrawable.e(restoredState);
        }
    }

    public GifDrawableSavedState(Parcelable p, long[] savedState) {
        super(p);
        // Only slot 0 exists here, so restoreSavedState accepts only index 0.
        this.savedStates = new long[1][];
        this.savedStates[0] = savedState;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.savedStates.length);

        for (long[] savedState : this.savedStates) {
            // A null slot survives the round trip, because writeLongArray records it as length -1
            // and createLongArray reads that back as null.
            dest.writeLongArray(savedState);
        }

    }

    private GifDrawableSavedState(Parcel source) {
        super(source);
        this.savedStates = new long[source.readInt()][];

        for(int i = 0; i < this.savedStates.length; ++i) {
            this.savedStates[i] = source.createLongArray();
        }

    }
}
