/*
 * Stateless touch listener shared through INSTANCE. It asks the touched view's parent to stop
 * intercepting the gesture and returns false, so the event still reaches the view.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public final class DisallowInterceptTouchListener implements View.OnTouchListener {

    public static final DisallowInterceptTouchListener INSTANCE = new DisallowInterceptTouchListener();

    @Override
    public final boolean onTouch(View v, MotionEvent ev) {
        int i = ConferenceParticipantsPagerFragment.FIRST_PAGE;
        ViewParent parent = v.getParent();
        parent.requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
