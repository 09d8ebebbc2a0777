package unnamed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

/**
 * The app's view animations: fades, slides, scale-in/out of floating buttons, rotations of the
 * camera controls and the status bar colour. Each one leaves the view in its final state
 * (visibility, alpha, translation) when it ends.
 */
public final class ViewAnimations {

    private ViewAnimations() {
    }

    /**
     * Fades the view in (visible = true) or out to GONE (visible = false).
     */
    public static void animate(@Nullable View view, long duration, boolean visible) {
        if (view == null) {
            return;
        }
        ViewCompat.animate(view).cancel();
        if (visible) {
            if (view.getVisibility() != View.VISIBLE) {
                view.setAlpha(0f);
                view.setVisibility(View.VISIBLE);
            }
            ViewCompat.animate(view).alpha(1f).setDuration(duration).setListener(null).start();
        } else {
            animateWithListener(view, duration, null, View.GONE);
        }
    }

    /**
     * Fades the view out, gives it the given visibility at the end and then tells the listener.
     */
    public static void animateWithListener(@Nullable View view, long duration,
            @Nullable final ViewPropertyAnimatorListener listener, final int endVisibility) {
        if (view == null) {
            return;
        }
        ViewCompat.animate(view).cancel();
        ViewCompat.animate(view).alpha(0f).setDuration(duration)
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(View v) {
                        if (listener != null) {
                            listener.onAnimationStart(v);
                        }
                    }

                    @Override
                    public void onAnimationEnd(View v) {
                        v.setVisibility(endVisibility);
                        v.setAlpha(1f);
                        if (listener != null) {
                            listener.onAnimationEnd(v);
                        }
                    }

                    @Override
                    public void onAnimationCancel(View v) {
                        if (listener != null) {
                            listener.onAnimationCancel(v);
                        }
                    }
                }).start();
    }

    /**
     * Fades the view in; with fromTransparent it starts from alpha 0, else from its current alpha.
     */
    public static void fadeIn(@Nullable View view, long duration, boolean fromTransparent) {
        if (view == null) {
            return;
        }
        ViewCompat.animate(view).cancel();
        if (fromTransparent) {
            view.setAlpha(0f);
        }
        view.setVisibility(View.VISIBLE);
        ViewCompat.animate(view).alpha(1f).setDuration(duration).setListener(null).start();
    }

    /**
     * Fades the view out; it is GONE at the end.
     */
    public static void fadeOut(@Nullable View view, long duration) {
        animateWithListener(view, duration, null, View.GONE);
    }

    /**
     * Changes the activity's status bar colour from the current one to the given one.
     */
    public static void animateStatusBarColor(@Nullable Activity activity, @ColorInt int color, long duration) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        final Window window = activity.getWindow();
        ValueAnimator animator = ValueAnimator.ofArgb(window.getStatusBarColor(), color);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> window.setStatusBarColor((int) animation.getAnimatedValue()));
        animator.start();
    }

    /**
     * Turns the view to the given rotation (degrees) the short way round.
     */
    public static void rotateView(@Nullable View view, int rotation, long duration) {
        if (view == null) {
            return;
        }
        float current = view.getRotation();
        float delta = ((rotation - current) % 360f + 540f) % 360f - 180f;
        ViewCompat.animate(view).cancel();
        ViewCompat.animate(view).rotation(current + delta).setDuration(duration).setListener(null).start();
    }

    /**
     * Slides a bar back in from where {@link #slideOut} put it (or from a translation set by the
     * caller).
     */
    public static void slideIn(@Nullable View view) {
        if (view == null) {
            return;
        }
        ViewCompat.animate(view).cancel();
        view.setVisibility(View.VISIBLE);
        ViewCompat.animate(view).translationY(0f).alpha(1f)
                .setDuration(view.getResources().getInteger(android.R.integer.config_shortAnimTime))
                .setInterpolator(new DecelerateInterpolator()).setListener(null).start();
    }

    /**
     * Slides a bar out of the screen, down (toBottom) or up; at the end it is GONE when gone is
     * set, else INVISIBLE.
     */
    public static void slideOut(@Nullable View view, boolean toBottom, final boolean gone) {
        if (view == null) {
            return;
        }
        int height = view.getHeight();
        ViewCompat.animate(view).cancel();
        ViewCompat.animate(view).translationY(toBottom ? height : -height)
                .setDuration(view.getResources().getInteger(android.R.integer.config_shortAnimTime))
                .setInterpolator(new AccelerateInterpolator())
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(View v) {
                        v.setVisibility(gone ? View.GONE : View.INVISIBLE);
                    }
                }).start();
    }

    /**
     * Scales a floating button in; the listener (if any) hears the animation.
     */
    public static void show(@Nullable View view, @Nullable ViewPropertyAnimatorListener listener) {
        if (view == null) {
            return;
        }
        ViewCompat.animate(view).cancel();
        if (view.getVisibility() != View.VISIBLE) {
            view.setScaleX(0f);
            view.setScaleY(0f);
            view.setVisibility(View.VISIBLE);
        }
        view.setEnabled(true);
        view.setClickable(true);
        ViewCompat.animate(view).scaleX(1f).scaleY(1f)
                .setDuration(view.getResources().getInteger(android.R.integer.config_shortAnimTime))
                .setInterpolator(new DecelerateInterpolator()).setListener(listener).start();
    }

    /**
     * Scales a floating button out (at once when animated is false); at the end it is GONE when
     * gone is set, else INVISIBLE.
     */
    public static void hide(@Nullable View view, boolean animated, final boolean gone) {
        if (view == null) {
            return;
        }
        ViewCompat.animate(view).cancel();
        if (!animated) {
            view.setVisibility(gone ? View.GONE : View.INVISIBLE);
            return;
        }
        ViewCompat.animate(view).scaleX(0f).scaleY(0f)
                .setDuration(view.getResources().getInteger(android.R.integer.config_shortAnimTime))
                .setInterpolator(new AccelerateInterpolator())
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(View v) {
                        v.setVisibility(gone ? View.GONE : View.INVISIBLE);
                        v.setScaleX(1f);
                        v.setScaleY(1f);
                    }
                }).start();
    }

    /**
     * The clicked control scales out and is GONE (the dialer's collapse button, shown again by
     * {@link #show} when the list is dragged).
     */
    public static void animateClick(@Nullable View view) {
        hide(view, true, true);
    }

    /**
     * Brings back a floating button that {@link #hide} scaled out (wide screens and tablets).
     */
    public static void updateForWideScreen(@Nullable View view) {
        show(view, null);
    }

    /**
     * Brings back a floating button that was slid out sideways (compact screens) and makes it
     * clickable again.
     */
    public static void updateForCompactScreen(@Nullable View view) {
        if (view == null) {
            return;
        }
        ViewCompat.animate(view).cancel();
        view.setVisibility(View.VISIBLE);
        ViewCompat.animate(view).translationX(0f)
                .setDuration(view.getResources().getInteger(android.R.integer.config_shortAnimTime))
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(View v) {
                        v.setEnabled(true);
                        v.setClickable(true);
                    }
                }).start();
    }
}
