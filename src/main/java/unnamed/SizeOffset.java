/*
 * List state that holds an x and y offset and always allows loading more. Two source-retained
 * annotation types group int constants: idle or active state, and start, center or end alignment.
 * The constructor and both setters are restricted to the library group, while the getters are
 * public.
 */
package unnamed;

import androidx.annotation.RestrictTo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class SizeOffset extends ItemListState {

    @Retention(RetentionPolicy.SOURCE)
    public @interface StateFlag {
        int STATE_IDLE = 0;
        int STATE_ACTIVE = 1;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface AlignMode {
        int MODE_START = 0;
        int MODE_CENTER = 1;
        int MODE_END = 2;
    }

    /**
     * Both offsets start at 0 and change only through the restricted setters.
     */
    private int offsetX;
    private int offsetY;

    /**
     * @hide
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public SizeOffset() {
    }

    @Override
    public boolean canLoadMore() {
        // Always true, so this state never stops further loading.
        return true;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    /**
     * @hide
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    /**
     * @hide
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }
}
