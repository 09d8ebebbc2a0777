package unnamed;

import androidx.annotation.NonNull;

/**
 * Interface which contains {@link #getSource()} callback
 * which is used to obtain {@link ParameterItem} instance.
 */
public interface Holder {

    /**
     * Source object used by concrete view holder.
     *
     * @return instance of {@link ParameterItem}
     */
    @NonNull
    ParameterItem getSource();
}
