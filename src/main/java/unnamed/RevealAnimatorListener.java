package unnamed;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.components.circular.CircularRevealRelativeLayout;

/**
 * One listener class for two targets; the constructor used sets kind and fixes how target is cast.
 */
public final class RevealAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (this.kind) {
            case 0:
                ChatInputFragment chatInputFragment = (ChatInputFragment) this.target;
                // The animator must produce Integer values, or the cast throws ClassCastException.
                int height = ((Integer) animation.getAnimatedValue()).intValue();
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) chatInputFragment.attachmentsRecyclerView.getLayoutParams();
                layoutParams.height = height;
                // The params are set again after the height changes so the list view is laid out
                // again at each step.
                chatInputFragment.attachmentsRecyclerView.setLayoutParams(layoutParams);
                return;
            default:
                CircularRevealRelativeLayout circularRevealRelativeLayout = (CircularRevealRelativeLayout) this.target;
                int radius = ((Integer) animation.getAnimatedValue()).intValue();
                int defaultValue = CircularRevealRelativeLayout.DEFAULT_VALUE;
                Objects.requireNonNull(circularRevealRelativeLayout);
                // Only the saved start radius is stored here; this listener does not trigger any
                // redraw.
                circularRevealRelativeLayout.savedStartRadius = radius;
                return;
        }
    }

    public RevealAnimatorListener(ChatInputFragment chatInputFragment) {
        this.kind = 0;
        this.target = chatInputFragment;
    }

    public RevealAnimatorListener(CircularRevealRelativeLayout circularRevealRelativeLayout) {
        this.kind = 1;
        this.target = circularRevealRelativeLayout;
    }
}
