/*
 * Wraps another animator listener for a circular reveal on CircularRevealRelativeLayout. Start
 * events are always passed on. The end event is passed on only while the layout's savedStartRadius
 * still equals the token given at construction.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import sg.caltevia.tpg4gvoice.components.circular.CircularRevealRelativeLayout;

public class CircularRevealListener extends AnimatorListenerAdapter {

    public final CircularRevealRelativeLayout layout;
    public final AnimatorListenerAdapter delegate;
    public final int token;

    public CircularRevealListener(CircularRevealRelativeLayout layout, AnimatorListenerAdapter delegate, int token) {
        this.layout = layout;
        this.delegate = delegate;
        this.token = token;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        if (delegate != null) {
            delegate.onAnimationStart(animation);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The listener detaches itself from the layout's animator on every end, so it never
        // receives events from a later run.
        layout.revealAnimator.removeListener(this);
        if (delegate != null) {
            // A listener whose token no longer matches still detaches but stays silent. A matching
            // one resets both saved fields to -1 before calling the delegate.
            if (layout.savedStartRadius == token) {
                layout.savedStartRadius = -1;
                layout.savedStartColor = -1;
                delegate.onAnimationEnd(animation);
            }
        }
    }
}
