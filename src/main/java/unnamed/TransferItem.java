/*
 * A Parcelable transfer item exposing a non-null id, name and attachment, plus an integer type.
 */
package unnamed;

import android.os.Parcelable;

public interface TransferItem extends Parcelable {
    @androidx.annotation.NonNull
    String getId();

    @androidx.annotation.NonNull
    String getName();

    int getType();

    @androidx.annotation.NonNull
    LabelledParcelable getAttachment();
}
