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
    @NonNull2
    String getValue();
    /**
    * Target parceled item
     */
    @NonNull2
    LabelledParcelable getTarget();
    /**
    * Item description
     */
    @NonNull2
    String getDescription();
}
