package unnamed;

import android.os.Parcelable;

/**
 * A Parcelable transfer entry; the id, name and attachment are declared non-null.
 */
public interface TransferItem extends Parcelable {
    @NonNull2
    String getId();

    @NonNull2
    String getName();

    int getType();

    @NonNull2
    LabelledParcelable getAttachment();
}
