/*
 * Linear layout manager that reports its public height field as its height, instead of the view's
 * height. The field stays zero until a caller sets it.
 */
package unnamed;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class FixedHeightLayoutManager extends LinearLayoutManager {

    public int height = 0;

    public FixedHeightLayoutManager(Context context) {
        super(context);
    }

    public FixedHeightLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public int getHeight() {
        return height;
    }
}
