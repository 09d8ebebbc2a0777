package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import sg.caltevia.tpg4gvoice.chats.sms.SMSPolicyHelper;

/**
 * Base class of the app's fragments.<br>
 * The fragment owns the dialogs and overlays it shows: their results reach
 * {@link #dispatchDialogAction} and {@link #dispatchOverlayAction}. The hosting activity hands its
 * intent, key and back events down through {@link #handleIntent}, {@link #isRequestHandled} and
 * {@link #onBackPressed}.
 */
public abstract class BaseFragment extends Fragment implements MessageCallback3, ImageActionListener {

    /** Logging tag, set by each subclass */
    public String logTag = "BaseFragment";

    /**
     * @return whether the fragment has a view and a live activity
     */
    public boolean isFragmentAlive() {
        return CompatUtils.isFragmentAlive(this);
    }

    /**
     * Runs the action on the UI thread of the hosting activity; dropped once the fragment is detached.
     */
    public void runOnUiThread(@NonNull Runnable action) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            UiLog.warn(logTag, "runOnUiThread", "Discarded. fragment not attached");
            return;
        }
        activity.runOnUiThread(action);
    }

    /** A list selection redraw waiting for the fragment to be resumed, null when none waits */
    @Nullable
    public Runnable pendingSelectionUpdate;

    /**
     * Redraws a list selection once the click that changes it has finished: posted to the view, or
     * kept until the fragment is resumed when it has no view.
     */
    public void setPendingSelectionUpdate(@NonNull Runnable update) {
        View view = getView();
        if (view != null) {
            pendingSelectionUpdate = null;
            view.post(update);
        } else {
            pendingSelectionUpdate = update;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Runnable update = pendingSelectionUpdate;
        if (update != null) {
            pendingSelectionUpdate = null;
            update.run();
        }
    }

    /**
     * Receives the intent of the hosting activity (at creation and on a new intent); a fragment not
     * yet added takes its extras as arguments
     */
    public void handleIntent(@Nullable Intent intent) {
        if (intent != null && !isAdded()) {
            setArgumentsFromIntent(intent);
        }
    }

    /** Takes the extras of the given intent as the arguments of this fragment */
    public void setArgumentsFromIntent(@NonNull Intent intent) {
        setArguments(intent.getExtras() != null ? intent.getExtras() : new Bundle());
    }

    /**
     * @return whether the fragment shows something that the activity should keep
     */
    public boolean hasContent() {
        return false;
    }

    /**
     * @return true when the fragment consumed the key
     */
    public boolean isRequestHandled(int keyCode) {
        return false;
    }

    /**
     * @return true when the fragment consumed the back press
     */
    public boolean onBackPressed() {
        return false;
    }

    /** Called when the default SMS app changes */
    public void onSmsAppChanged() {
    }

    /** Asks for what sending SMS needs: the default SMS app role, then the permissions */
    public void requestSmsPolicy() {
        Activity activity = getActivity();
        if (activity != null) {
            SMSPolicyHelper.getInstance().isVisible(activity);
        }
    }

    /**
     * @return the fragment that receives the result of this one: its target, else the overlay sheet
     * it is shown in (which keeps the result and closes the sheet with it)
     */
    @Nullable
    public Fragment getResultTarget() {
        Fragment parent = getParentFragment();
        return getTargetFragment() == null && parent instanceof WmcOverlayFragment ? parent : getTargetFragment();
    }

    public int getResultRequestCode() {
        return getTargetRequestCode();
    }

    /**
     * Hands a result to the target fragment, or else to the hosting activity, which then finishes.
     */
    public void dispatchActivityResult(int resultCode, @Nullable Intent data) {
        Fragment target = getResultTarget();
        if (target != null) {
            target.onActivityResult(getResultRequestCode(), resultCode, data);
            return;
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(resultCode, data);
            activity.finish();
        }
    }

    /**
     * Handles the result of a dialog owned by this fragment.
     *
     * @return true when the result was handled
     */
    public boolean dispatchDialogAction(@NonNull String dialogId, @NonNull String actionId, @NonNull BundleParcel data) {
        return false;
    }

    /**
     * Handles the result of an overlay shown by this fragment.
     *
     * @return true when the result was handled
     */
    public boolean dispatchOverlayAction(@NonNull String overlayId, @NonNull String actionId, @NonNull BundleParcel data) {
        return false;
    }

    /**
     * @return whether this fragment handles the results of the overlay with this id
     */
    @Override
    public boolean handleFileRequest(@NonNull String overlayId) {
        return false;
    }

    @Override
    public void onResultReady(@NonNull String overlayId, @NonNull String actionId, @NonNull BundleParcel data) {
        UiLog.debug(logTag, "onOverlayResult", "overlayId=" + overlayId + " actionId=" + actionId);
        dispatchOverlayAction(overlayId, actionId, data);
    }

    @Override
    public void onSessionUpdate(@NonNull String dialogId, @NonNull String actionId, @NonNull BundleParcel data) {
        UiLog.debug(logTag, "onDialogResult", "dialogId=" + dialogId + " actionId=" + actionId);
        dispatchDialogAction(dialogId, actionId, data);
    }

    @Override
    public boolean isAllowed(@NonNull String action) {
        return true;
    }

    @NonNull
    @Override
    public String getOwnerId() {
        return logTag;
    }
}
