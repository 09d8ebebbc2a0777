/*
 * Touch listener with three behaviours chosen by the constructor used: a video call fragment, a
 * quick-share fragment or a click listener. The first shows or hides call controls on press and
 * passes every touch on, the second consumes touches while its fragment is visible, and the third
 * turns press and release into a pressed state and a click.
 */
package unnamed;

import android.graphics.drawable.RippleDrawable;
import android.view.MotionEvent;
import android.view.View;

public final class TouchHandler implements View.OnTouchListener {
    public final Object target;
    public final int type;

    public TouchHandler(VideoCallFragment fragment) {

        this.type = 0;

        this.target = fragment;
    }

    public TouchHandler(BaseQuickShareFragment fragment) {

        this.type = 1;

        this.target = fragment;
    }

    public TouchHandler(View.OnClickListener onClickListener) {

        this.type = 2;

        this.target = onClickListener;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.type) {
            case 0: {
                VideoCallFragment videoCallFragment = (VideoCallFragment) this.target;
                UiLog.trace(videoCallFragment.logTag, "setViewClickListener.setOnTouchListener", "control action: " + event.getAction());
                CallBase currentCall = CallUtils.getCurrentCall();
                if (currentCall != null) {
                    // Only ACTION_DOWN toggles the controls, and only for a video call while the
                    // fragment is alive; handleTouch still runs for every action while a call
                    // exists.
                    if (event.getAction() == 0) {
                        synchronized (videoCallFragment) {
                            if (videoCallFragment.isVideoCall(currentCall) && CompatUtils.isFragmentAlive(videoCallFragment)) {
                                // Removes every pending callback and message on the handler, so
                                // earlier scheduled work does not run after this choice.
                                videoCallFragment.getHandler().removeCallbacksAndMessages(null);
                                if (videoCallFragment.getAnimating()) {
                                    videoCallFragment.updateFadeInAnimation();
                                    videoCallFragment.scheduleUiAutoHide(currentCall, false);
                                } else {
                                    videoCallFragment.fadeOutViews();
                                }
                            }
                        }
                    }
                    CallTouchUtils.handleTouch(currentCall);
                }
                // false leaves the event to the view's own handling.
                return false;
            }
            case 1:
                return ((BaseQuickShareFragment) this.target).isVisible();
            default: {
                View.OnClickListener onClickListener = (View.OnClickListener) this.target;
                switch (event.getAction()) {
                    case 0:
                        // On API 21 and up a ripple background is centred on the touch point
                        // before the view is pressed.
                        if (CompatUtils.isSdkAtLeast(21) && (view.getBackground() instanceof RippleDrawable)) {
                            view.getBackground().setHotspot(event.getX(), event.getY());
                        }
                        view.setPressed(true);
                        return true;
                    case 1:
                        view.setPressed(false);
                        onClickListener.onClick(view);
                        return true;
                    case 2:
                        // Moves are consumed so the gesture stays with this listener; any other
                        // action is not.
                        return true;
                    default:
                        return false;
                }
            }
        }
    }
}
