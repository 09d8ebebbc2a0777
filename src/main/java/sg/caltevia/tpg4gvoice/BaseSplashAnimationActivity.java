package sg.caltevia.tpg4gvoice;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.AnyRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.annotation.UiThread;

import com.calmetra.wmc.lottiewrapper.components.WMCLottieView;

import unnamed.DeferredActionRunnable;
import unnamed.IntentResultCallback2;
import unnamed.LottieAnimationCache;
import unnamed.PreferencesManager;
import unnamed.UiLog;

/**
 * Base activity class that plays a splash animation and redirects to a target activity.<br>
 * A redirection received while the animation is running waits until the animation allows it,
 * based on the current {@link AnimationStatus}.
 */
public abstract class BaseSplashAnimationActivity extends BaseActivity implements IntentResultCallback2, Animator.AnimatorListener {

    /* Animation status values, see {@link AnimationStatus} */
    public static final int ANIMATION_NOT_PLAYED = 0;
    /**
     * Transitions made in this class: PLAYING becomes COMPLETED at animation start, COMPLETED
     * becomes COMPLETED_WAITING_REDIRECT at the next start, and COMPLETED_WAITING_REDIRECT becomes
     * COMPLETED_AND_REDIRECTED when the animation ends with a pending intent.
     */
    public static final int ANIMATION_PLAYING = 1;
    public static final int ANIMATION_COMPLETED = 2;
    public static final int ANIMATION_COMPLETED_WAITING_REDIRECT = 3;
    public static final int ANIMATION_COMPLETED_AND_REDIRECTED = 4;

    /** Defines the expected values for the animation status */
    @IntDef({ANIMATION_NOT_PLAYED, ANIMATION_PLAYING, ANIMATION_COMPLETED, ANIMATION_COMPLETED_WAITING_REDIRECT, ANIMATION_COMPLETED_AND_REDIRECTED})
    public @interface AnimationStatus {
    }

    public @interface SplashStatus {
    }

    @RawRes
    public int splashResource;

    /** Reference to the Lottie animation view */
    public WMCLottieView lottieView;


    @AnimationStatus
    public int animationStatus;

    /** References to any target launch activity intent result */
    public Intent pendingIntent;

    public boolean pendingFinish;

    public boolean firstRun;

    @AnyRes
    public abstract int getFallbackResource();

    @AnyRes
    public abstract int getResumeResource();

    public abstract boolean shouldPlayAnimation();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // True when "first_run" has never been stored, since the default is -1.
        firstRun = PreferencesManager.getDefaultInstance().getInt("first_run", -1)==-1;
        int fallbackResource = getFallbackResource();
        splashResource = getResumeResource();


        // if one of them is set, both should be set, otherwise we have an invalid configuration
        if ((fallbackResource == 0) != (splashResource == 0)) {
            throw new IllegalArgumentException("Invalid Splashscreen animation resources");
        }
        if (savedInstanceState != null) {
            // restore the pending redirection, if any
            if (savedInstanceState.containsKey("pending_intent")) {
                this.pendingIntent = savedInstanceState.getParcelable("pending_intent");
            }
            if (savedInstanceState.containsKey("pending_finish_activity")) {
                this.pendingFinish = savedInstanceState.getBoolean("pending_finish_activity");
            }
            // restore the animation state
            if (savedInstanceState.containsKey("animation_status")) {
                this.animationStatus = savedInstanceState.getInt("animation_status", ANIMATION_PLAYING);
            }

        } else if (fallbackResource == 0 || !shouldPlayAnimation()) {
            // if no animation is provided or allowed, do not play it
            this.animationStatus = ANIMATION_NOT_PLAYED;
        } else {
            this.animationStatus = ANIMATION_PLAYING;
        }

    }

    @Override
    @UiThread
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean("pending_finish_activity", pendingFinish);
        // pendingIntent may be null when no redirect has arrived yet.
        outState.putParcelable("pending_intent", pendingIntent);
        outState.putInt("animation_status", animationStatus);
        super.onSaveInstanceState(outState);
    }

    /**
     * Posts the execution of the pending redirection
     */
    @UiThread
    public void resumeRedirect() {
        // Posting runs the redirect on a later pass of the UI thread rather than inside the
        // current callback.
        lottieView.post(new DeferredActionRunnable(this));
    }

    public final void launchRedirect(@Nullable Intent intent,boolean finishActivity, boolean addTransition) {
        // The cached animation is dropped even when the redirect below is ignored.
        LottieAnimationCache.getInstance().compositionCache.remove(Integer.valueOf(splashResource));
        // Do not redirect if activity is not in foreground
        if (BaseActivity.currentActivity != this) {
            UiLog.warn(tag, "redirectActivity", "Ignoring redirect activity. Activity is not in foreground");
            return;
        }

        if (intent != null) {
            startActivity(intent);
        }
        if (addTransition) {
            overridePendingTransition(R.anim.animation_activity_slide_right_in, R.anim.animation_activity_slide_left_out);
        }
        if (finishActivity) {
            finish();
        }

    }

    public final void setupSplashResource() {

        lottieView = findViewById(R.id.animation_view);
        // if no animation is played, hide the view and return
        if (animationStatus == ANIMATION_NOT_PLAYED) {
            // The listener is never registered in this case, so onIntentResult redirects at once.
            lottieView.setVisibility(View.GONE);
            return;
        }

        // if for some reason the animation is not allowed anymore, launch redirection without it
        if (!shouldPlayAnimation()) {
            // Marked as redirected first, so any later result is launched immediately.
            this.animationStatus = ANIMATION_COMPLETED_AND_REDIRECTED;
            launchRedirect(pendingIntent, pendingFinish,true);
            return;
        }

        // Load the animation of the corresponding resource
        LottieAnimationCache.getInstance().loadRawAnimation(getApplicationContext(), splashResource);

        // register the animation listener
        lottieView.addAnimatorListener(this);
        // check the animation status and proceed
        switch (this.animationStatus) {
            case ANIMATION_NOT_PLAYED:
            case ANIMATION_COMPLETED_WAITING_REDIRECT:
                break;
            case ANIMATION_PLAYING:
                lottieView.playAnimation();
                break;
            case ANIMATION_COMPLETED:// show the last frame and run any pending redirection
                // Jumps to the last frame so a restored activity does not replay the animation.
                lottieView.setProgress(1f);
                if (pendingIntent != null) {
                    resumeRedirect();
                }
                break;
            default:
                UiLog.warn(tag, "setupSplashResource", "invalid animation status:" + animationStatus);
                break;
        }//end switch;
    }



    @Override
    public void onIntentResult(@NonNull Intent intent, boolean finishActivity) {
        UiLog.debug(tag, "onRedirectAction", "mAnimationStatus=" + animationStatus);
        // If animation is not played or redirection was done, execute redirection immediately
        if (animationStatus== ANIMATION_NOT_PLAYED || animationStatus==ANIMATION_COMPLETED_AND_REDIRECTED ) {
            // Immediate redirects never get the slide transition.
            launchRedirect(intent,finishActivity,false);
            return;
        }
        // a redirection is already waiting
        if (animationStatus== ANIMATION_COMPLETED_WAITING_REDIRECT) {
            // A second result arriving while one is waiting is dropped, and the first pending
            // intent is kept.
            return;
        }
        this.pendingIntent = intent;
        this.pendingFinish=finishActivity;
        // wait while the animation is playing, otherwise execute now
        if (this.animationStatus== ANIMATION_PLAYING || lottieView.isAnimating()) {
            return;
        }
        resumeRedirect();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        UiLog.debug(tag, "onAnimationEnd", "mAnimationStatus=" + animationStatus+" mPendingIntent="+pendingIntent);
        if (pendingIntent != null) {
            switch (animationStatus) {
                case ANIMATION_NOT_PLAYED:
                    break;
                case ANIMATION_PLAYING:
                    break;
                case ANIMATION_COMPLETED: // if a result was previously received, run redirection handler
                    // Only a pending intent triggers anything here. Without one, the end of the
                    // animation is ignored.
                    resumeRedirect();
                    break;
                case ANIMATION_COMPLETED_WAITING_REDIRECT:
                    this.animationStatus = ANIMATION_COMPLETED_AND_REDIRECTED;
                    launchRedirect(pendingIntent, pendingFinish,true);
                    break;

                case ANIMATION_COMPLETED_AND_REDIRECTED:
                    break;

            }
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        UiLog.debug(tag, "onAnimationStart", "mAnimationStatus=" + animationStatus);
        switch (animationStatus) {
            case ANIMATION_NOT_PLAYED:
                break;
            case ANIMATION_PLAYING:
                this.animationStatus = ANIMATION_COMPLETED;
                break;
            case ANIMATION_COMPLETED:
                this.animationStatus = ANIMATION_COMPLETED_WAITING_REDIRECT;
                break;
            case ANIMATION_COMPLETED_WAITING_REDIRECT:
                break;
            default:
                UiLog.warn(tag, "onAnimationStart", "invalid animation status:" + animationStatus);
                break;
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }


}
