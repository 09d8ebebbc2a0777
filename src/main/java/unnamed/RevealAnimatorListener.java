package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.components.circular.CircularRevealCardView;
import sg.caltevia.tpg4gvoice.components.circular.CircularRevealRelativeLayout;

/**
 * One listener class for three targets; the constructor used sets kind and fixes how target is cast.
 * Kinds 0 and 1 follow a value animator's updates; kind 2 follows the hiding reveal of the call
 * overlay's card (CircularRevealCardView.startReveal), the reverse of AnimationListener's showing one.
 */
public final class RevealAnimatorListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;
    public CircularRevealCardView cardView;
    public View primaryView;
    public View secondaryView;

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

    public RevealAnimatorListener(CallCsOverlayView overlay, CircularRevealCardView cardView, View primaryView, View secondaryView) {
        this.kind = 2;
        this.target = overlay;
        this.cardView = cardView;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The tapped view takes no further taps while the card hides.
        if (kind == 2) {
            primaryView.setEnabled(false);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Once hidden, the card is gone again (the showing click makes it visible first) and the
        // view that shows it again is enabled.
        if (kind == 2) {
            cardView.setVisibility(View.GONE);
            secondaryView.setEnabled(true);
        }
    }
}
