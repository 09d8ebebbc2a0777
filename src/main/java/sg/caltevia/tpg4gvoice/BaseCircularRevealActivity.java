package sg.caltevia.tpg4gvoice;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.ui.R;

import sg.caltevia.tpg4gvoice.components.circular.CircularRevealRelativeLayout;

import unnamed.BaseFragment;
import unnamed.ColorUpdateListener;
import unnamed.CompatUtils;
import unnamed.CircularRevealListener;
import unnamed.CoreUtils;
import androidx.annotation.Keep;
import unnamed.RevealAnimatorListener;
import unnamed.UiLog;

/**
 *  Activity enhanced with circular reveal animation, centered on the location of the FAB
 *  that triggered it.<p>
 *  The layout used depends on {@link #usesAlternateLayout()}.
 *  Subclasses should implement {@link #createFragment()}
 */
@Keep
public abstract class BaseCircularRevealActivity extends BaseActivity {

    /** flag to indicate that the activity has been asked to finish itself */
    public boolean mFinishRequested;

    /**
     * When true, no reveal animation runs and the back key is not intercepted.
     */
    public boolean mIsFromShortcut;

    /** center location of the FAB that triggered this activity*/
    public int[] mFabCenterLocation;

    /** cached fragment */
    public BaseFragment mFragment;

    /* called when reveal animation finishes*/
    public void onRevealFinished(boolean isReveal) {
        // A reverse reveal ends the activity. mFinishRequested is already true here, so the
        // finish() that follows goes straight to super.finish().
        if (!isReveal) {
            // if we are doing reverse reveal, we should close the activity now
            supportFinishAfterTransition();
        } else {
            // if we are doing a normal reveal, add the fragment to the view
            if (CompatUtils.isActivityAlive(this)) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction t = fm.beginTransaction();
                t.replace(R.id.container, mFragment);
                // The animation can end after the state has been saved, and a plain commit() would
                // throw then.
                t.commitAllowingStateLoss();
            }
            View w = findViewById(2131362994);
            if (w != null) {
                w.setVisibility(View.VISIBLE);
            }
        }
    }

    /* called when reveal animation starts*/
    public void onRevealStarted() {
        View w = findViewById(2131362994);
        if (w != null) {
            w.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the circular reveal animation if the FAB center location is known, the activity is
     * not shown as a dialog and was not opened from a shortcut. Otherwise, simply calls
     * {@link #onRevealFinished(boolean)}
     * @param isReveal true to reveal the activity, false for the reverse reveal.
     */
    public final void animateCircularReveal(final boolean isReveal) {
        final boolean isDialogActivity = isShowAsDialog();

        if (mFabCenterLocation != null && !isDialogActivity && !mIsFromShortcut) {
            Point displaySize = CoreUtils.getDisplaySizeForActivity(this);
            // The display diagonal covers the whole screen from any point on it. For example,
            // 1080x1920 gives about 2202.
            int radius = (int) Math.hypot(displaySize.x, displaySize.y);
            int startRadius = radius;
            int endRadius = 0;

            // A reveal grows from 0 to the diagonal. A reverse reveal shrinks from the diagonal to
            // 0.
            if (isReveal) {
                //noinspection SuspiciousNameCombination
                endRadius = startRadius;
                startRadius = 0;
            }

            CircularRevealRelativeLayout container = (CircularRevealRelativeLayout) findViewById(2131362725);

            if (container != null) {
                int circleCenterX = mFabCenterLocation[0];
                int circleCenterY = mFabCenterLocation[1];

                AnimatorListenerAdapter listenerAdapter = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(android.animation.Animator animation) {
                        super.onAnimationEnd(animation);
                        onRevealFinished(isReveal);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        onRevealStarted();
                    }
                };

                // Cancel first so two animator sets never drive the same container at once.
                AnimatorSet runningAnimator = container.revealAnimator;
                if (runningAnimator != null && runningAnimator.isRunning()) {
                    container.revealAnimator.cancel();
                }
                container.centerX = circleCenterX;
                container.centerY = circleCenterY;
                boolean expanding = startRadius < endRadius;

                // continue from the current radius, if any
                int currentRadius = container.savedStartRadius;
                ObjectAnimator radiusAnimator = ObjectAnimator.ofInt(container, "radius",
                        currentRadius != -1 ? currentRadius : startRadius, endRadius);
                radiusAnimator.addUpdateListener(new RevealAnimatorListener(container));

                ValueAnimator colorAnimator;
                if (expanding) {
                    colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), container.startColor,
                            container.endColor);
                } else {
                    int currentColor = container.savedStartColor;
                    // Same rule for the colour: -1 means start from the expanded colour.
                    int fromColor = currentColor == -1 ? container.endColor : currentColor;
                    colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, container.startColor);
                }
                colorAnimator.addUpdateListener(new ColorUpdateListener(container));

                container.revealAnimator = new AnimatorSet();
                container.revealAnimator.playTogether(radiusAnimator, colorAnimator);
                container.revealAnimator.setDuration(300L);
                if (expanding) {
                    container.revealAnimator.setInterpolator(new AccelerateInterpolator());
                } else {
                    container.revealAnimator.setInterpolator(new DecelerateInterpolator());
                }
                container.revealAnimator.addListener(new CircularRevealListener(container, listenerAdapter, endRadius));
                container.revealAnimator.start();
            } else {
                // Without the container the animation is skipped, but the reveal is still
                // completed so the fragment is added or the activity closes.
                onRevealFinished(isReveal);
            }
        } else {
            UiLog.debug(tag, "startAnimation", "Don't animate! mFabCenterLocation= "+mFabCenterLocation+"; isDialogActivity= "+isDialogActivity+"; mIsFromShortcut="+mIsFromShortcut);

            onRevealFinished(isReveal);
        }
    }

    /**
     * The first call only starts the reverse reveal. The real finish happens once mFinishRequested
     * is set.
     */
    @Override
    public void finish() {
        // intercept the finish() method to run our circular reveal animation first
        if (mFinishRequested) {
            super.finish();
        } else {
            mFinishRequested = true;
            animateCircularReveal(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(usesAlternateLayout() ? sg.caltevia.tpg4gvoice.R.layout.activity_circular_reveal_alternate : sg.caltevia.tpg4gvoice.R.layout.activity_circular_reveal);
        // retrieve the FAB location from the intent
        mFabCenterLocation = this.getIntent().getIntArrayExtra(
                "sg.caltevia.tpg4gvoiceintent.action.EXTRA_FAB_CENTER_LOCATION");

        mIsFromShortcut = this.getIntent().getBooleanExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_OPEN_FROM_SHORTCUT", false);
        // cache fragment
        mFragment = createFragment();
        // run reveal animation if first run
        if (savedInstanceState == null) {
            // The reveal, and the fragment replace it ends with, runs only on first creation, not
            // after a recreation.
            animateCircularReveal(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back event
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        // The shown fragment gets the first chance to consume any key.
        if (fragment != null && fragment.isRequestHandled(keyCode)) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && !isShowAsDialog() && !mIsFromShortcut) {
            // Set before animating so the closing finish() does not start a second reverse reveal.
            mFinishRequested = true;
            // override back press to provide the reverse reveal animation
            animateCircularReveal(false);
            return true;
        } else {
            // Dialog or shortcut launches keep the default back handling.
            return super.onKeyDown(keyCode, event);
        }
    }

    /** Subclasses should create the corresponding fragment*/
    public abstract BaseFragment createFragment();

    /** Subclasses should return true if an alternate layout should be used */
    public abstract boolean usesAlternateLayout();

    @Override
    public void onPause() {
        super.onPause();
        // Turns off the system transition so it does not overlap the circular reveal.
        overridePendingTransition(0, 0);
    }
}
