package unnamed;

import android.content.Context;
import android.os.Parcelable;

/**
 * A {@link Parcelable} that provides a label.
 */
public interface LabelledParcelable extends Parcelable {
    /**
     * This method is used to get the label from a {@link Parcelable}
     *
     * @param context - The {@link Context} used for obtaining the label.
     * @return a {@link CharSequence} representing the label.
     */
    @androidx.annotation.NonNull
    CharSequence getLabel(@androidx.annotation.NonNull Context context);
}
