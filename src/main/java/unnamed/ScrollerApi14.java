/*
 * ScrollerHelper for API 14 whose check advances the scroller and returns true while the scroll
 * has not finished.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;

@TargetApi(14)
public class ScrollerApi14 extends ScrollerHelper {
    public ScrollerApi14(Context context) {
        super(context);
    }

    @Override
    public boolean check() {
        return scroller.computeScrollOffset();
    }
}
