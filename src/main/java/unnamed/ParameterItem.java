package unnamed;

import android.os.Parcelable;

public interface ParameterItem extends Parcelable {
    /**
     * Return type of the parameter
     */
    int getType();
    /**
     * Get the value for the parameter
     */
    @androidx.annotation.NonNull
    String getValue();
    /**
    * Target parceled item
     */
    @androidx.annotation.NonNull
    LabelledParcelable getTarget();
    /**
    * Item description
     */
    @androidx.annotation.NonNull
    String getDescription();
}
