/*
 * Slides and fades a toolbar's title block and logo in or out together, as one short AnimatorSet
 * started by animateToolbar. The property holders are cached in fields and given new end values on
 * each run. The title's resting Y is measured once and then reused. A request made while a run is
 * active, or while another request waits, is held in pendingListener and replayed when the running
 * set ends; only the newest waiting request is kept.
 */
package sg.caltevia.tpg4gvoice.components.toolbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import unnamed.CoreUtils;
import unnamed.LogHelper;
import unnamed.ToolbarAnimationListener;
import unnamed.UiLog;

public final class AnimatedToolbar extends CustomToolbar {
    @Nullable
    public AnimatorSet animatorSet;
    /**
     * Holds the one queued request; while it is non-null, every new call to animateToolbar is
     * queued rather than started.
     */
    @Nullable
    public AnimatorListenerAdapter pendingListener;
    /**
     * -1 means not measured yet. It is filled from titleView.getY() on the first run that starts
     * and kept afterwards, because getY() includes translationY and would pick up the -200 offset
     * left by a hide.
     */
    public float titleY = -1f;
    public PropertyValuesHolder titleTranslation;
    public PropertyValuesHolder logoTranslation;
    public PropertyValuesHolder alphaValues;

    public AnimatedToolbar(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onDetachedFromWindow() {
        // Removing every listener, ToolbarAnimationListener included, keeps a queued request from
        // re-entering animateToolbar on a detached view. Clearing pendingListener keeps a stale
        // request from pushing later calls into the queue branch.
        if (this.animatorSet != null) {
            this.animatorSet.removeAllListeners();
        }
        this.pendingListener = null;

        super.onDetachedFromWindow();
    }

    /**
     * Fades from 0 to 1 when showing and from 1 to 0 when hiding; this one holder is passed to
     * every alpha animator of a run.
     */
    private void setupAlpha(boolean visible) {
        if (this.alphaValues == null) {
            this.alphaValues = PropertyValuesHolder.ofFloat(ALPHA, visible ? 0.0F : 1.0F, visible ? 1.0F : 0.0F);
        } else {
            this.alphaValues.setFloatValues(visible ? 0.0F : 1.0F, visible ? 1.0F : 0.0F);
        }

    }

    private void setupLogoTranslation(boolean visible) {
        if (this.logoTranslation == null) {
            this.logoTranslation = PropertyValuesHolder.ofFloat(TRANSLATION_Y, visible ? -200.0F : 0.0F, visible ? 0.0F : -200.0F);
        } else {
            this.logoTranslation.setFloatValues(visible ? -200.0F : 0.0F, visible ? 0.0F : -200.0F);
        }

    }

    /**
     * Works like the logo holder, but the title's visible end is titleY rather than 0, so titleY
     * must be set before this runs. For example, a titleY of 40 gives -200 to 40 when showing and
     * 40 to -200 when hiding.
     */
    private void setupTitleTranslation(boolean visible) {
        if (this.titleTranslation == null) {
            this.titleTranslation = PropertyValuesHolder.ofFloat(TRANSLATION_Y, visible ? -200.0F : this.titleY, visible ? this.titleY : -200.0F);
        } else {
            this.titleTranslation.setFloatValues(visible ? -200.0F : this.titleY, visible ? this.titleY : -200.0F);
        }

    }

    public void animateToolbar(boolean visible) {
        LogHelper.log("visibility=", visible, "AnimatedToolbar", "animateToolbar");
        // && binds tighter than ||, so a waiting request alone is enough to queue, even when
        // animatorSet is no longer started.
        if (this.animatorSet != null && this.animatorSet.isStarted() || this.pendingListener != null) {
            UiLog.debug("AnimatedToolbar", "animateToolbar", "animator already running and/or pending animation");
            // Drops the older waiting request so only the latest survives: calling show, hide,
            // show during one run ends with a single show after that run finishes.
            if (this.pendingListener != null) {
                this.animatorSet.removeListener(this.pendingListener);
                this.pendingListener = null;
            }

            // Run the requested animation once the current one has finished
            AnimatorListenerAdapter listener;
            this.pendingListener = listener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    AnimatedToolbar.this.animatorSet.removeListener(this);
                    // This must be null before the re-entry below, or the recursive call would see
                    // a waiting request and queue itself again instead of starting.
                    AnimatedToolbar.this.pendingListener = null;
                    AnimatedToolbar.this.animatorSet.cancel();
                    UiLog.debug("AnimatedToolbar", "animateToolbar.onAnimationEnd", "trigger next animation");
                    AnimatedToolbar.this.animateToolbar(visible);
                }
            };
            this.animatorSet.addListener(listener);
        } else {
            if (this.titleY == -1.0F) {
                this.titleY = this.titleView.getY();
            }

            // A subtitle counts only if it is non-blank after CoreUtils.trimWhitespace; otherwise
            // the text2 child gets no fade.
            CharSequence subtitle = this.getSubtitle();
            boolean hasSubtitle = false;
            if (subtitle != null && !TextUtils.isEmpty(CoreUtils.trimWhitespace(subtitle.toString()))) {
                hasSubtitle = true;
            }

            ArrayList<Animator> animators = new ArrayList<>();
            this.setupTitleTranslation(visible);
            animators.add(ObjectAnimator.ofPropertyValuesHolder(this.titleView, new PropertyValuesHolder[]{this.titleTranslation}));
            this.setupAlpha(visible);
            animators.add(ObjectAnimator.ofPropertyValuesHolder(this.titleView, new PropertyValuesHolder[]{this.alphaValues}));
            animators.add(ObjectAnimator.ofPropertyValuesHolder(this.titleView.findViewById(android.R.id.text1), new PropertyValuesHolder[]{this.alphaValues}));
            if (hasSubtitle) {
                animators.add(ObjectAnimator.ofPropertyValuesHolder(this.titleView.findViewById(android.R.id.text2), new PropertyValuesHolder[]{this.alphaValues}));
            }

            ImageView logoView = this.getLogoView();
            if (logoView != null) {
                this.setupLogoTranslation(visible);
                animators.add(ObjectAnimator.ofPropertyValuesHolder(logoView, new PropertyValuesHolder[]{this.logoTranslation}));
                animators.add(ObjectAnimator.ofPropertyValuesHolder(logoView, new PropertyValuesHolder[]{this.alphaValues}));
            }

            // A new set is built for each run. Its animators play together on a linear curve for
            // 100 ms, and ToolbarAnimationListener is given the direction and the subtitle flag.
            this.animatorSet = new AnimatorSet();
            this.animatorSet.setInterpolator(new LinearInterpolator());
            this.animatorSet.playTogether(animators);
            this.animatorSet.addListener(new ToolbarAnimationListener(this, visible, hasSubtitle));
            this.animatorSet.setDuration(100L);
            this.animatorSet.start();
        }

    }

    public AnimatedToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedToolbar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
