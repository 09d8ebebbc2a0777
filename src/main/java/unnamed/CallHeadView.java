/*
 * Runs a floating call-head overlay window that listens for call, contact and presence events and
 * queues view refreshes onto the overlay's UI thread. When a drag ends, it snaps the head sideways
 * to a screen edge with a ValueAnimator. While the head is dragged, updatePosition() reports its
 * bounds to the remove-target overlay. onMessage() receives that target's bounds, and when the two
 * intersect, a Rebound spring pulls the head onto the target, with its 0..1 value interpolated
 * between startPosition and targetPosition in onSpringUpdate(). onCreate() sets up the spring,
 * handler, listeners and a one-second timer, and onDetach() tears them down and leaves handler
 * null.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.URI;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringSystem;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import org.json.JSONObject;

import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.calls.CallsManager;
import sg.caltevia.tpg4gvoice.calls.ui.BaseCallActivity;
import sg.caltevia.tpg4gvoice.contacts.ContactManager;
import sg.caltevia.tpg4gvoice.overlays.engine.OverlayPosition;
import sg.caltevia.tpg4gvoice.overlays.engine.OverlayService;
import sg.caltevia.tpg4gvoice.overlays.engine.RemoveCallHeadService;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

/**
 * Floating call head overlay that can be dragged onto the remove target.
 */
public class CallHeadView extends OverlayWindow implements SpringListener, CallOperationListener, ContactChangesListener, PresenceUpdateCallback, CallTypeChangeListener {
    /**
     * Set once subscribeToCall() registers this view as a contact observer; onDetach() unregisters
     * only when it is true, and nothing in this class resets it.
     */
    public boolean subscribed;
    /**
     * Started in onCreate() and cancelled and nulled in onDetach().
     */
    public Timer timer;
    public TextView countView;
    /**
     * Its value 0 places the window at startPosition and 1 at targetPosition; tension and friction
     * are set in onCreate().
     */
    public Spring springAnimation;
    /**
     * Created in onCreate(); it carries the delayed callback posted when a snap ends, which
     * onDragStart() and onDetach() clear.
     */
    public Handler handler;
    /**
     * Measured once in onCreate(); snapToEdge() scales the animation duration by travel distance
     * divided by this length.
     */
    public double screenDiagonal;
    /**
     * Window x/y the spring pulls toward while the head is over the remove target; filled in
     * onMessage().
     */
    public int[] targetPosition = {0, 0};
    public int[] startPosition = {0, 0};
    /**
     * True while a snap-to-edge animation runs; snapToEdge() returns early when it is set, so a
     * second snap does not start on top of a running one.
     */
    public boolean animating2;
    /**
     * Latest remove-target bounds from onMessage(); updatePosition() and onDragEnd() test the head
     * against it.
     */
    public Rect bounds;
    /**
     * True from the moment the head is pulled onto the remove target until restoreSpring() clears
     * it.
     */
    public boolean overTrash = false;

    public CallHeadView(@NonNull Context context) {
        super(context);
        logTag = "CallHeadView";
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change is resolved as if the drag ended: the head is handled as dropped
        // on the target when it overlaps it, otherwise it is snapped to an edge.
        onDragEnd();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        inflateLayout(R.layout.overlay_call_head);
        bounds = new Rect();
        handler = new Handler();
        // distance() takes (x1, x2, y1, y2), so this measures from (0,0) to (screenSize.x,
        // screenSize.y).
        screenDiagonal = distance(0, screenSize.x, 0, screenSize.y);
        springAnimation = SpringSystem.create().createSpring();
        // Registering this view means spring updates arrive in onSpringUpdate(), which moves the window.
        springAnimation.addListener(this);
        // Tension 800 and friction 20; onMessage() also enables overshoot clamping before driving
        // it to 1.
        SpringConfig springConfig = new SpringConfig(800.0, 20.0);
        springAnimation.setSpringConfig(springConfig);
        CallsManager.getInstance().addCallEventListener(this);
        ContactManager.getInstance().addCallback(this);
        // Subscribes now if the current call already has a video-call URI; otherwise
        // onCallEstablished() tries again later.
        subscribeToCall();
        countView = (TextView) findViewById(R.id.counter);
        overlayView.post(new ViewUpdateRunnable(this, 1));

        timer = new Timer();
        // Runs HandlerPostTask at once and then every 1000 ms on the Timer's own thread until
        // onDetach() cancels it.
        timer.schedule(new HandlerPostTask(this), 0L, 1000L);

        updateAvatar();
    }

    /**
     * Takes the movable layout's hit rectangle, which is relative to its parent, and moves its
     * top-left corner to the window offset while keeping its size. Callers may intersect() the
     * returned rect in place because it is built fresh on each call.
     */
    public final OverlayPosition getCallHeadBounds() {
        final RelativeLayout relativeLayout = overlayView.findViewById(R.id.movingLayout);
        final Rect rect = new Rect();
        relativeLayout.getHitRect(rect);
        rect.offsetTo(offsetX, offsetY);
        return new OverlayPosition(rect);
    }

    @Override
    public void onDetach() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // Clears the post-snap callback before the handler is nulled; snapToEdge()'s end callback
        // checks for null and posts nothing after this.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        // Drop the spring's listeners and unregister it from its spring system
        springAnimation.destroy();
        CallsManager.getInstance().removeCallEventListener(this);
        ContactManager.getInstance().removeCallback(this);
        DebugLog.debugWithFlag(StringBuilderUtils.builderOf("isSubscribed="), subscribed, logTag, "unsubscribeSpecificEvents");
        // Undoes only the observer registration that subscribeToCall() made.
        if (subscribed) {
            ContactManager.getInstance().unregisterObserver(this);
            CallSettings.refresh();
        }
    }

    @Override
    public void onCallEstablished(@NonNull final CallBase call) {
        // Events that arrive after the window is detached or destroyed are ignored.
        if (!attached || destroyed) {
            return;
        }
        // A call that has just been established may now have the URI that subscribeToCall() needs.
        subscribeToCall();
        refreshAsync();
    }

    @Override
    @WorkerThread
    public void onCallStarted(@NonNull final CallBase call) {
        // Arrives on a worker thread, so the work is posted to the overlay view's UI thread.
        overlayView.post(new UiTaskRunnable2(this));
    }

    @Override
    @WorkerThread
    public void onParticipantUpdate(@NonNull final CallBase call) {
    }

    @Override
    @WorkerThread
    public void onCallEnded(@NonNull final CallBase call) {
        refreshAsync();
    }

    @Override
    @WorkerThread
    public void onCallQualityStateChanged(@NonNull final CallBase call) {
        if (attached && !destroyed) {
            // Acts only while some call remains and the foreground activity is not a call screen;
            // the work runs on the main looper.
            if (CallUtils.hasCalls() && !(BaseActivity.currentActivity instanceof BaseCallActivity)) {
                new Handler(Looper.getMainLooper()).post(new TaskRunnable(this));
            }
        }
    }

    @Override
    @WorkerThread
    public void onCallsChanged(@NonNull final CallBase firstCall, @NonNull final CallBase secondCall, final int reason, final boolean flag) {
    }

    @Override
    @WorkerThread
    public void onCallAudioStatusChanged(@NonNull final CallBase call) {
        if (!attached || destroyed) {
            return;
        }
        refreshAsync();
    }

    @Override
    @WorkerThread
    public boolean supportsCallTypeChange(@NonNull final CallBase call, @NonNull final CallDefinitions.CallType requestedType) {
        // The call head always declines a requested call type change.
        return false;
    }

    @Override
    @WorkerThread
    public void onCallTypeModified(@NonNull final CallBase call, @NonNull final CallDefinitions.CallType requestedType, @NonNull final CallDefinitions.ModifyCallTypeStateReason reason) {
        refreshView(null);
    }

    @Override
    @WorkerThread
    public void onCallUpdated(@NonNull final CallBase call) {
        if (attached && !destroyed) {
            refreshView(null);
        }
    }

    @Override
    public void onShow() {
        // Reads a JSON preference with optional integer fields x and y. A missing field keeps the
        // current offset, for example {"x":500} changes only offsetX. An empty value, or one that
        // fails to parse, resets the position to (0,0). Every path then snaps to an edge.
        final String serialized = PreferenceUtils.getStringPreference(true, "call_head_position", "");
        if (!TextUtils.isEmpty(serialized)) {
            try {
                final JSONObject parsed = new JSONObject(serialized);
                if (!parsed.isNull("x")) {
                    offsetX = parsed.getInt("x");
                }
                if (!parsed.isNull("y")) {
                    offsetY = parsed.getInt("y");
                }
                updatePosition();
                snapToEdge();
            }
            catch (Exception e) {
                offsetY = 0;
                offsetX = 0;
                updatePosition();
                snapToEdge();
            }
        }
        else {
            offsetY = 0;
            offsetX = 0;
            updatePosition();
            snapToEdge();
        }
        updateAvatar();
    }

    @Override
    public void onCacheLoaded() {
        if (!isVisibleAttached()) {
            return;
        }
        // Posted so the view update runs on the overlay's UI thread.
        overlayView.post(new ViewUpdateRunnable(this, 0));
    }

    @Override
    public void onMessage(Serializable message) {
        // Bounds messages are ignored unless springAnimation.isAtRest() holds.
        if (springAnimation.isAtRest()) {
            // Precondition: the message must be an OverlayPosition.
            OverlayPosition overlayPosition = ((OverlayPosition) message);
            bounds = overlayPosition.bounds;
            // intersect() changes only the fresh head rect returned by getCallHeadBounds(), not
            // the stored target bounds.
            if (getCallHeadBounds().bounds.intersect(bounds)) {
                // The pull starts only on the first overlap; further overlapping messages while
                // overTrash is set do nothing.
                if (!overTrash) {
                    overTrash = true;
                    // In onSpringUpdate(), a spring value of 0 maps to this start position and 1 maps to
                    // targetPosition.
                    startPosition[0] = offsetX;
                    startPosition[1] = offsetY;

                    // The head is centred horizontally and its top is placed above the target by a
                    // quarter of the target height times the scale. For example, with target top
                    // 1800, height 200 and offset 1.5, translation = 100*1.5/2.0 = 75, so y =
                    // 1725. With a screen 1080 wide and a head 200 wide, x = 540 - 100 = 440.
                    float scale = overlayPosition.offset;
                    final int x = CoreUtils.getDeviceDisplaySize(context).x;
                    double translation = overlayPosition.bounds.height() / 2 * scale / 2.0F;
                    targetPosition[0] = x / 2 - measuredWidth / 2;
                    targetPosition[1] = (int)(overlayPosition.bounds.top - translation);
                    Vibrator vibrator;
                    // API 31 and later obtain the vibrator through VibratorManager; earlier
                    // versions use the vibrator service directly.
                    if (CompatUtils.isSdkAtLeast(31)) {
                        vibrator = ((VibratorManager) context.getSystemService("vibrator_manager")).getDefaultVibrator();
                    } else {
                        vibrator = (Vibrator) context.getSystemService("vibrator");
                    }
                    if (vibrator != null) {
                        if (CompatUtils.isSdkAtLeast(26)) {
                            vibrator.vibrate(VibrationEffect.createOneShot(150L, -1));
                        } else {
                            vibrator.vibrate(150L);
                        }
                    }
                    // With clamping, the spring rests at 1 instead of oscillating past the target.
                    springAnimation.setOvershootClampingEnabled(true);
                    springAnimation.setEndValue(1.0);
                }
            }
            else if (overTrash) {
                // The head has left the target while still marked over it, so the spring eases
                // back to 0 and carries the window back to startPosition.
                restoreSpring(false);
            }
        }
    }

    @Override
    public void onContactsChanged(@NonNull final Set<Long> added, @NonNull final Set<Long> updated, @NonNull final Set<Long> deleted) {
        if (!isVisibleAttached()) {
            return;
        }
        overlayView.post(new SwitchRunnable3(this));
    }

    @UiThread
    public final void updateAvatar() {
        // Without a current call, no photo is bound and no refresh is requested.
        final CallBase call = CallUtils.getCurrentCall();
        if (call == null) {
            return;
        }
        UiHelper.bindCallPhoto(call, (ImageView) findViewById(R.id.remote_avatar), AppUtils.getDimensionPair(context, R.dimen.circle_avatar, R.dimen.circle_avatar));
        refreshView(null);
    }

    @Override
    public void updatePosition() {
        if (overlayView == null) {
            return;
        }

        // Bounds are computed from the current offsetX/offsetY before the window moves. While the
        // head sits on the target with the spring at rest, the drag is ignored until these bounds
        // stop colliding with the target. At that point the spring is reset and normal tracking
        // resumes.
        final OverlayPosition callHeadBounds = getCallHeadBounds();
        if (overTrash && springAnimation.isAtRest()) {
            if (!isColliding(callHeadBounds.bounds, bounds)) {
                restoreSpring(true);
                super.updatePosition();
            }
        }
        else {
            super.updatePosition();
        }

        // The remove-target overlay receives the head's bounds on every call, even when the window
        // did not move.
        OverlayService.updateOverlay(RemoveCallHeadService.class, 1, callHeadBounds);
    }

    public final void snapToEdge() {
        if (animating2) {
            return;
        }

        ValueAnimator animator = new ValueAnimator();
        animator.setInterpolator(new OvershootInterpolator(0.3F));
        animator.addUpdateListener(new AnimatorUpdateHandler(this));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                // When the snap ends, animating flips to true and RunnableDispatcher2 is posted to
                // run one second later; onDragStart() or onDetach() can still cancel it.
                animating = true;
                animating2 = false;
                animation.removeAllListeners();
                final Handler handler = CallHeadView.this.handler;
                if (handler != null) {
                    handler.postDelayed(new RunnableDispatcher2(CallHeadView.this), 1000L);
                }
            }

            @Override
            public void onAnimationStart(final Animator animation) {
                animating2 = true;
                animating = false;
            }
        });

        // Let's snap to edge
        final SwipeTracker velocityTracker = dragHelper;

        // Fit a regression over the recorded touch samples
        if (!velocityTracker.samples.isEmpty()) {
            // Rebuilt from scratch on each snap, so only the current touch samples contribute.
            velocityTracker.regression = new MotionStats();
            for (TransferStats sample : velocityTracker.samples) {
                final MotionStats regression = velocityTracker.regression;
                // These are the x and y of the sample fed into the running fit.
                final double sampleX = sample.mCount;
                final double sampleY = sample.mErrors;
                final long count = regression.count;
                // The first sample only seeds the means.
                if (count == 0L) {
                    regression.meanX = sampleX;
                    regression.meanY = sampleY;
                } else {
                    // This is an incremental update: with n = count + 1, each deviation from the
                    // old mean moves the mean by deviation/n. For samples 0 then 2 in x, the
                    // second step has count 1 and dx = 2, so meanX becomes 2/2 + 0 = 1.
                    final double countValue = count;
                    final double fact1 = 1.0 + countValue;
                    final double fact2 = countValue / fact1;
                    final double meanX = regression.meanX;
                    final double dx = sampleX - meanX;
                    final double meanY = regression.meanY;
                    final double dy = sampleY - meanY;
                    regression.sumSquaresX = NumberUtil.multiplyAdd(dx, dx, fact2, regression.sumSquaresX);
                    regression.sumSquaresY = NumberUtil.multiplyAdd(dy, dy, fact2, regression.sumSquaresY);
                    regression.sumProducts = NumberUtil.multiplyAdd(dx, dy, fact2, regression.sumProducts);
                    regression.meanX = dx / fact1 + meanX;
                    regression.meanY = dy / fact1 + meanY;
                }
                regression.sumX = regression.sumX + sampleX;
                regression.sumY = regression.sumY + sampleY;
                regression.count = count + 1L;
            }
        }

        // The head may rest 20% of its width off screen. With width 200 and screen width 1080, min
        // = -40 and max = 1080 - 200 + 40 = 920.
        final double min = 0 - measuredWidth * 0.20F;
        final double max = screenSize.x - measuredWidth + measuredWidth * 0.20F;
        final int offset = offsetX + measuredWidth / 2;
        // The nearer edge is chosen by which half holds the head's centre: offsetX 300 with width
        // 200 gives centre 400 < 540, so left.
        final boolean left = offset < screenSize.x / 2;
        final double toProjection = left ? min : max;
        double comparison = toProjection;
        // A fast swipe overrides that choice: direction 0 picks the left edge, any other value
        // except Integer.MIN_VALUE picks the right, and MIN_VALUE keeps the nearer edge.
        if (velocityTracker.isFastSwipe()) {
            final int direction = velocityTracker.getDirection();
            if (direction != Integer.MIN_VALUE) {
                comparison = min;
                if (velocityTracker.getDirection() != 0) {
                    comparison = max;
                }
            }
        }
        final int toX = (int)comparison;
        // The predicted y feeds only the duration here; the animator values below cover x alone.
        final int toY = velocityTracker.predictY(toX);
        // Duration is 300 ms plus 300 ms scaled by travel over the screen diagonal, capped at 600
        // ms. Travelling half the diagonal gives 300 + 150 = 450 ms, and any trip of a full
        // diagonal or more gives 600 ms.
        double duration = distance(offsetX, toX, offsetY, toY) * 300.0 / screenDiagonal;
        duration += 300.0;
        duration = Math.min(Math.round(duration), 600L);
        animator.setDuration((long)duration);
        animator.setFloatValues((float)offsetX, (float)comparison);
        animator.start();
        animating2 = true;
        animating = false;
    }

    /**
     * With release, the value jumps to 0 and the spring stops at once. Without it, the spring
     * animates back to 0 and moves the window to startPosition through onSpringUpdate().
     */
    public final void restoreSpring(boolean release) {
        overTrash = false;
        if (release) {
            // Jump back to the start value and stop the spring there
            springAnimation.setCurrentValue(0.0);
            springAnimation.setAtRest();
        }
        else {
            springAnimation.setEndValue(0.0);
        }
    }

    @Override
    public void onPresenceUpdated(@NonNull final Map<URI, Pair<PresenceData, PresenceData>> updates) {
        if (!isVisibleAttached()) {
            return;
        }
        overlayView.post(new TaskRunnable11(this));
    }

    @Override
    public WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams layoutParams = super.createLayoutParams();
        // No-limits lets the window extend past the screen edges, which snapToEdge()'s negative
        // minimum x and beyond-width maximum need. Top-start gravity makes x/y offsets from the
        // top-left corner.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        return layoutParams;
    }

    @Override
    public void onSpringUpdate(final Spring spring) {
        final double value = spring.getCurrentValue();
        final WindowManager.LayoutParams lp = layoutParams;
        final int[] start = startPosition;
        final double sx = start[0];
        final double ex = this.targetPosition[0];
        // Linear interpolation: with value 0.5, start x 100 and target x 440, lp.x = 100 + 0.5*340
        // = 270.
        lp.x = (int) (sx + (value - 0) / (1 - 0) * (ex - sx));
        final double sy = start[1];
        final double ey = this.targetPosition[1];
        lp.y = (int) (sy + (value - 0) / (1 - 0) * (ey - sy));
        windowManager.updateViewLayout(overlayView, lp);
        // If the spring has come to rest beyond its end value, setting the end to 1 again pulls it
        // back onto the target.
        if (spring.isOvershooting() && springAnimation.isAtRest()) {
            springAnimation.setEndValue(1.0);
        }
    }

    @Override
    public void onSpringActivate(final Spring spring) {
    }

    @Override
    public void onSpringAtRest(final Spring spring) {
    }

    @Override
    public void onSpringEndStateChange(final Spring spring) {
    }

    /**
     * Requests are dropped unless the overlay is visible and attached; otherwise they are queued
     * on its UI thread, so worker-thread callbacks can call this.
     */
    public final void refreshView(Boolean boolean1) {
        if (!isVisibleAttached())
            return;
        overlayView.post(new RunnableDispatcher(this, null));
    }

    public final void refreshAsync() {
        if (!isVisibleAttached()) {
            return;
        }
        overlayView.post(new DispatchRunnable6(this));
    }

    /**
     * Registers this view as a contact observer at most once, and only when the current call has a
     * video-call URI. Without a call or URI it returns, and onCallEstablished() calls it again
     * later.
     */
    public final void subscribeToCall() {
        DebugLog.debugWithFlag(StringBuilderUtils.builderOf("isSubscribed="), subscribed, logTag, "subscribeSpecificEvents");
        if (subscribed) {
            return;
        }

        final CallBase currentCall = CallUtils.getCurrentCall();
        if (currentCall == null) {
            return;
        }

        final URI uri = CallUtils.getVideoCallUri(currentCall);
        if (uri == null)
            return;

        subscribed = true;
        UiLog.debug(logTag, "subscribeSpecificEvents", "subscribe for uri=" + uri);
        ContactManager.getInstance().registerObserver(this);
        CallSettings.refresh();
    }

    /**
     * Euclidean distance; the arguments pair the two x values first, then the two y values.
     */
    public final double distance(int x1, int x2, int y1, int y2) {
        double a = x1 - x2;
        double b = y1 - y2;
        double c = a * a;
        double d = b * b;
        return (Math.sqrt(c + d));
    }

    @Override
    public void onDragCancel() {
        // Without a current call there is nothing to open.
        final CallBase currentCall = CallUtils.getCurrentCall();
        if (currentCall == null)
            return;

        boolean showActivity = true;
        if (currentCall.isConnected()) {
            // A connected call that cannot be terminated and is not a video call gets
            // CallUtils.canSwitchCall(call, 2) and no screen is opened.
            if (!CallUtils.canTerminateCall(currentCall) && !CallUtils.isVideoCall(currentCall)) {
                CallUtils.canSwitchCall(currentCall, 2);
                showActivity = false;
            }
            if (!showActivity) {
                UiLog.debug(logTag, "onClick", "No chat available, ignoring click");
                return;
            }
        }

        final Intent intent;
        // Non-video calls open the call-permissions intent, and video calls open the ongoing-call
        // screen.
        if (!currentCall.isVideo()) {
            intent = SharedHelperHolder.getHelper().createCallPermissionsIntent(false);
        }
        else {
            intent = SharedHelperHolder.getHelper().createOngoingCallIntent();
        }

        intent.setFlags(335544320);
        context.startActivity(intent);
    }

    @Override
    public void onDragStart() {
        // Cancels the pending post-snap callback so it cannot run during the drag, then shows the
        // remove target.
        handler.removeCallbacksAndMessages(null);
        OverlayUtils.showOverlay(RemoveCallHeadService.class, 1);
    }

    @Override
    public void onDragEnd() {
        OverlayPosition callHeadBounds = getCallHeadBounds();
        // When the head is dropped over the target, that overlay is stopped and
        // CallHeadLauncher.showCallHead() runs.
        if (callHeadBounds.bounds.intersect(bounds)) {
            UiLog.debug(logTag, "endMove", "Views intercept - Removing them");
            OverlayService.stopOverlay(RemoveCallHeadService.class, 1);
            OverlayUtils.CallHeadLauncher.showCallHead();
        }
        else {
            // Off the target, the spring eases back and the target is hidden. The head then snaps
            // to an edge unless a snap is already running.
            restoreSpring(false);
            OverlayService.hideOverlay(RemoveCallHeadService.class, 1);
            if (!animating2) {
                snapToEdge();
            }
        }
    }
}
