/*
 * Handles a tap on the in-call video button by checking cases in order. With no current call it
 * only logs. A visible progress wheel means a pending type change, which is cancelled. A call that
 * would ask for video on a device reporting no cameras gets an info dialog. A video-type call is
 * switched between video and voice, and any other call starts a video share. Camera permission is
 * requested first where video is needed, passing an action built from the video icon view.
 */
package unnamed;

import android.hardware.Camera;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.dortatra.wcl.CallDefinitions;
import com.calmetra.wmc.uicomponents.ProgressWheel;

import sg.caltevia.tpg4gvoice.calls.CallsManager;
import sg.caltevia.tpg4gvoice.components.LoadingImageView;

public final class VideoButtonClickListener implements View.OnClickListener {
	public final CallsOngoingControlFragment realRunnable;
	public final ProgressWheel arg1;
	public final ImageView arg2;
	public final LoadingImageView arg3;
	public final ImageView arg4;

	@Override
	public final void onClick(View view) {
		CallsOngoingControlFragment callsOngoingControlFragment = this.realRunnable;
        ProgressWheel progressWheel = this.arg1;
        ImageView imageView = this.arg2;
        LoadingImageView loadingImageView = this.arg3;
        ImageView imageView2 = this.arg4;
        CallBase call = CallUtils.getCurrentCall();
        if (call == null) {
            UiLog.warn(callsOngoingControlFragment.logTag, "setFragmentOnClickListeners.setOnClickListener", "video button, call does not exist");
        } else if (progressWheel.getVisibility() == 0) {
            CallsManager.getInstance().cancelModifyCallType(call.getPeer());
            callsOngoingControlFragment.updateVideoIcon(false, imageView, progressWheel);
        } else if (!call.isHoldable() && Camera.getNumberOfCameras() <= 0) {
            WmcDialog.DialogBuilders.Builder create = ConfirmDialogFactory.create("sg.caltevia.tpg4gvoice.CALLS_CAMERA_UNAVAILABLE_FOR_UPGRADE", 2131887071, 2131886349);
            DialogAction.Companion.Builder action = DialogAction.neutral();
            action.setTitleRes(2131886526);
            create.addAction(action);
            WmcDialogHelper.showDialog(callsOngoingControlFragment, create.build());
        } else if (CallUtils.isVideoCall(call)) {
            UiLog.debug(callsOngoingControlFragment.logTag, "setFragmentOnClickListeners.setOnClickListener", "Video Upgrade/Downgrade button");
            // A request to voice (isHoldable() true) needs no camera permission; a request to
            // video does.
            if (call.isHoldable() || PermissionUtils.hasPermissions("android.permission.CAMERA")) {
                callsOngoingControlFragment.updateVideoIcon(true, imageView, progressWheel);
                // The toast is shown only when asking for video and only if the parent is a
                // VideoCallFragment.
                if (!call.isHoldable()) {
                    Fragment parentFragment = callsOngoingControlFragment.getParentFragment();
                    if (parentFragment instanceof VideoCallFragment) {
                        ((VideoCallFragment) parentFragment).showToast(2131888358, 0);
                    }
                }
                // Both other controls are disabled before the modify request is sent; the loading
                // view waits for its animation first.
                loadingImageView.setEnabledAfterAnimation(false);
                imageView2.setEnabled(false);
                // isHoldable() true sends a voice request and false a video request.
                if (call.isHoldable()) {
                    CallsManager.getInstance().modifyCall(call.getPeer(), CallDefinitions.ModifyCallType.MODIFY_CALLTYPE_VOICE);
                } else {
                    CallsManager.getInstance().modifyCall(call.getPeer(), CallDefinitions.ModifyCallType.MODIFY_CALLTYPE_VIDEO);
                }
            } else {
                // Without permission nothing changes yet; request code 58 is shared with the video
                // share path below.
                PermissionUtils.requestPermissionsWithAction(58, callsOngoingControlFragment.getActivity(), new ActionRunnable17(imageView), "android.permission.CAMERA");
            }
        } else {
            UiLog.debug(callsOngoingControlFragment.logTag, "setFragmentOnClickListeners.setOnClickListener", "Video Share button");
            if (!PermissionUtils.hasPermissions("android.permission.CAMERA")) {
                PermissionUtils.requestPermissionsWithAction(58, callsOngoingControlFragment.getActivity(), new ActionRunnable10(imageView), "android.permission.CAMERA");
                return;
            }
            callsOngoingControlFragment.startVideoShare();
        }
	}

	public VideoButtonClickListener(CallsOngoingControlFragment realRunnable, ProgressWheel arg1, ImageView arg2, LoadingImageView arg3, ImageView arg4) {
		this.realRunnable = realRunnable;
		this.arg1 = arg1;
		this.arg2 = arg2;
		this.arg3 = arg3;
		this.arg4 = arg4;
	}

}
