/*
 * A dialog overlay that locks the activity's orientation while shown if none was requested, and
 * waits for layout before loading its content. On stop or cancel, it restores the orientation. If
 * the dialog is no longer showing, it also stores each topic of the overlay's items as true in the
 * user preferences.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import sg.caltevia.tpg4gvoice.utils.AppUtils;

public class SubscriptionDialogFragment extends WmcOverlayFragment<OverlayAppGuide, SubscriptionDialogBinding> {
    /**
     * True when the activity had no requested orientation at creation, meaning this fragment
     * applied the lock and is the one to undo it.
     */
    public boolean orientationUnset;

    @LayoutRes
    @Override
    public int getLayoutResId() {
        return 2131558777;
    }

    @Override
    public void applyBackground() {
        super.applyBackground();
        loadContent();
    }

    @Override
    public void onReady() {
        binding.container.removeAllViews();
        loadContent();
    }

    @Override
    public void onStop() {
        super.onStop();
        unsubscribeTopics();
    }

    @Override
    public void onCancel(@Nullable DialogInterface dialog) {
        super.onCancel(dialog);
        unsubscribeTopics();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Read before the lock is applied, because afterwards the orientation would no longer be
        // unspecified.
        orientationUnset = getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        if (orientationUnset) {
            AppUtils.lockOrientationToDevice(getActivity());
        }
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Unlocks the activity orientation if it was locked here and, once the dialog is gone,
     * stores every topic of the overlay's groups as set.
     */
    public final void unsubscribeTopics() {
        // Skips unlocking when the activity is no longer alive. The flag ensures only a lock set
        // here is undone.
        if (orientationUnset && CompatUtils.isActivityAlive(getActivity())) {
            AppUtils.unlockOrientation(getActivity());
        }
        // Both onStop and onCancel call this, so the writes can repeat with the same value.
        if (!getDialog().isShowing()) {
            for (OverlayGuideItem group : wmcOverlay.getItems()) {
                for (String topic : group.topics) {
                    PreferencesManager.getUserInstance(true).putBoolean(topic, true);
                }
            }
        }
    }

    @UiThread
    public final void loadContent() {
        // The callback receives this fragment and runs once the root view has been laid out.
        new AnimationHelper().waitForLayout(binding.getRoot(), false, new TaggedCallbackHandler(this));
    }

    public static final int DEFAULT_VALUE = 0;
}
