/*
 * Parcelable action whose type code is 2. It adds no state of its own, so all of its data is what
 * BaseParcelable writes and reads. CREATOR rebuilds it through the private Parcel constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SketchAction extends BaseParcelable {

    public static final Parcelable.Creator<SketchAction> CREATOR = new Parcelable.Creator<SketchAction>() {
        @Override
        public SketchAction createFromParcel(Parcel in) {
            return new SketchAction(in);
        }

        @Override
        public SketchAction[] newArray(int size) {
            return new SketchAction[size];
        }
    };

    public SketchAction() {
        super();
    }

    private SketchAction(Parcel in) {
        super(in);
    }

    @Override
    public int getType() {
        return 2;
    }
}
