/*
 * Shows one of two camera fragments at a time and keeps the gesture overlay, three mode labels and
 * the overlay background in step with it. activeCamera picks the fragment: 1 selects videoFragment
 * (a CameraPhotoFragment) and 2 selects photoFragment (a CameraVideoFragment). An overlay action
 * calls actionTriggered, which asks switchToMode for the other mode. That switch is posted to the
 * main-thread handler as a CameraFragmentSwitcher, and it replaces any switch still waiting.
 * Camera callbacks all go through postUiUpdate onto the UI thread. activeCamera and triggered are
 * saved in onSaveInstanceState and read back in onCreate.
 */
package sg.caltevia.tpg4gvoice.media.camera;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.components.overlay.OverlayView;

import unnamed.ActionListener;
import unnamed.ActionRunnable;
import unnamed.BaseFragment;
import unnamed.ClickDispatcher5;
import unnamed.CompatUtils;
import unnamed.DispatchRunnable6;
import unnamed.UiLog;

/**
 * Camera screen that switches between the two camera fragments and drives the gesture overlay and mode labels.
 */
public class CameraActivity extends CameraBaseActivity implements View.OnTouchListener, ActionListener, CameraVideoCallback
{
    /**
     * Mode used on a fresh start. The static block at the end of the class sets it to 0, and
     * getActiveFragment maps 0 to no fragment.
     */
    public static final int    initialCameraState;
    /**
     * Main-looper handler that runs startCameraTask and the fragment switches. onDestroy removes
     * everything still queued on it.
     */
    public final         Handler            handler           = new Handler(Looper.getMainLooper());
    public               int                activeCamera;  // 0 until the first fragment is shown, then 1 or 2.
    /**
     * While true, onTouch passes touches straight back without handling them, and setLoading keeps
     * the labels hidden.
     */
    public               boolean            triggered;
    public               TextView           primaryLabel;
    public               TextView           secondaryLabel;
    public               TextView           tertiaryLabel;
    public               CameraFragmentSwitcher pendingSwitch = null;    // switch posted to the handler that has not run yet.
    public               OverlayView        overlayView;
    /**
     * Posted once from onCreate, and only on a fresh start.
     */
    public               final Runnable startCameraTask = new DispatchRunnable6(this);

    public CameraActivity()
    {
        tag = "CameraActivity";
    }

    /**
     * A true triggered flag, a busy fragment or a closed camera each narrow the overlay to
     * direction 1 and hide the labels. Labels and gestures are rebuilt only when none of these
     * holds and the previous flag was true, so a false-to-false call changes nothing. Example:
     * true then false, with an idle open camera in mode 2, restores the mode-2 labels and
     * direction 16.
     */
    @Override
    public void setLoading(final boolean triggered)
    {
        // The case where we want the gestures to be disabled.
        if (triggered || isBusy() || isCameraClosed())
        {
            overlayView.setAllowedDirections(1);
            hideLabels();
        }
        else if (this.triggered)
        {
            // Leaving the triggered state: restore labels and gestures.
            updateLabels();
            updateOverlay();
        }
        // Written last because the else-if branch above must read the old value.
        this.triggered = triggered;
    }

    @Override
    public void openCamera()
    {
        postUiUpdate();
    }

    public final @Nullable
    CameraFragment getActiveFragment()
    {
        // 1 returns videoFragment and 2 returns photoFragment. Any other value, including the
        // start value 0, returns null.
        switch (activeCamera)
        {
            case 1:
                return videoFragment;
            case 2:
                return photoFragment;
            default:
                return null;
        }
    }

    /**
     * Hides all mode labels.
     */
    public final void hideLabels()
    {
        primaryLabel.setVisibility(View.INVISIBLE);
        secondaryLabel.setVisibility(View.INVISIBLE);
        tertiaryLabel.setVisibility(View.INVISIBLE);
    }

    /**
     * Helper method to determine if camera is closed.
     *
     * @return false without an active fragment, otherwise true unless the camera is initializing and not closed.
     */
    public final boolean isCameraClosed()
    {
        CameraFragment activeFragment = getActiveFragment();
        boolean result = false;
        if (activeFragment != null)
        {
            result = true;
            CameraController camera = activeFragment.camera;
            // The state is consulted only when a camera exists and is initializing. Otherwise
            // having an active fragment is enough to give true.
            final boolean cameraIsInitialized = camera != null && camera.initializing;
            if (cameraIsInitialized)
            {
                CameraController.CameraState cachedState;
                // Reads the state while holding the controller's monitor. Example: a state of
                // CAMERA_CLOSED gives true, and any other state gives false.
                synchronized (camera)
                {
                    cachedState = camera.cameraState;
                }
                result = cachedState == CameraController.CameraState.CAMERA_CLOSED;
            }
        }
        return result;
    }

    /**
     * Helper method to determine if UI is busy.
     *
     * @return true if busy, false otherwise.
     */
    public final boolean isBusy()
    {
        CameraFragment activeFragment = getActiveFragment();
        // Busy is exactly the active fragment's shouldMirror result, and false when there is no
        // active fragment.
        return activeFragment != null && activeFragment.shouldMirror();
    }

    @Override
    public void onCameraUpdate(final CameraController.CameraState cameraState)
    {
        postUiUpdate();
    }

    /**
     * Updates the gesture behavior
     */
    public final void updateOverlay()
    {
        // Alpha 0 makes the overlay transparent. onTouch stops only at alpha 1, so touches now
        // reach the camera fragment.
        overlayView.setAlpha(0 /*hide*/);

        int allowedDirections;
        // While busy or with the camera closed, only the default direction is allowed.
        if (isBusy() || isCameraClosed())
        {
            allowedDirections = 1;
        }
        else if (activeCamera == 2)
        {
            // Reached only when the camera is idle and open: mode 2 allows 16, and every other
            // mode, 1 included, allows 4.
            allowedDirections = 16;
        }
        else
        {
            allowedDirections = 4;
        }

        overlayView.setAllowedDirections(allowedDirections);
    }

    /**
     * Switches the active camera fragment.
     *
     * @param mode to switch the {@link CameraFragment} to.
     */
    public final void switchToMode(final int mode)
    {
        // Asking for the mode already shown does nothing, even when a switch to another mode is
        // still queued.
        if (activeCamera == mode)
        {
            return;
        }

        // Gestures are narrowed at once, before the queued switch runs.
        overlayView.setAllowedDirections(1);

        // At most one switch stays queued. The older one is removed, so quick repeated requests
        // end on the last mode asked for.
        if (pendingSwitch != null)
        {
            handler.removeCallbacks(pendingSwitch);
        }

        pendingSwitch = new CameraFragmentSwitcher(mode);
        handler.post(pendingSwitch);
    }

    /**
     * Updates the camera labels.
     */
    public final void updateLabels()
    {
        // Both branches show the same two string resources, placed in different labels. Mode 2
        // uses primary and secondary; other modes use secondary and tertiary. In each case the
        // unused label is hidden and cleared. Colours are looked up from theme attributes through
        // AttributeManager, then resolved by ContextCompat.
        if (activeCamera == 2)
        {
            // Primary label.
            primaryLabel.setVisibility(View.VISIBLE);
            primaryLabel.setText(2131886519);
            primaryLabel.setTextColor(ContextCompat.getColor(this, AttributeManager.INSTANCE.getResourceId(2130971439)));

            // Secondary label.
            secondaryLabel.setVisibility(View.VISIBLE);
            secondaryLabel.setText(2131886520);
            secondaryLabel.setTextColor(ContextCompat.getColor(this, AttributeManager.INSTANCE.getResourceId(2130971434)));

            // Tertiary label.
            tertiaryLabel.setVisibility(View.INVISIBLE);
            tertiaryLabel.setText("");
        }
        else
        {
            // Primary label.
            primaryLabel.setVisibility(View.INVISIBLE);
            primaryLabel.setText("");

            // Secondary label.
            secondaryLabel.setVisibility(View.VISIBLE);
            secondaryLabel.setText(2131886519);
            secondaryLabel.setTextColor(ContextCompat.getColor(this, AttributeManager.INSTANCE.getResourceId(2130971434)));

            // Tertiary label.
            tertiaryLabel.setVisibility(View.VISIBLE);
            tertiaryLabel.setText(2131886520);
            tertiaryLabel.setTextColor(ContextCompat.getColor(this, AttributeManager.INSTANCE.getResourceId(2130971439)));
        }
    }

    /**
     * Runs UI updates from a background thread on the UI thread.
     */
    public final void postUiUpdate()
    {
        // openCamera, onCameraUpdate and onCameraReady all come here. runOnUiThread runs the
        // runnable at once when already on the UI thread and posts it otherwise.
        runOnUiThread(new ActionRunnable(this));
    }

    @Override
    public void onCameraReady(final CameraController.CameraState cameraState)
    {
        postUiUpdate();
    }

    @Override
    public void actionTriggered()
    {
        // Toggles the mode: 2 goes to 1, and any other value, including 0, goes to 2.
        if (activeCamera == 2)
        {
            switchToMode(1);
        }
        else
        {
            switchToMode(2);
        }
    }

    @Override
    public void onDismiss()
    {
        ImageView background = findViewById(R.id.camera_overlay_background);
        // The background depends on the mode. onCreate starts with the drawable used for modes
        // other than 2.
        if (activeCamera == 2)
        {
            background.setBackgroundResource(AttributeManager.INSTANCE.getResourceId(2130970005));
        }
        else
        {
            background.setBackgroundResource(AttributeManager.INSTANCE.getResourceId(2130970015));
        }
    }

    @Override
    public void onBackPressed()
    {
        // The active fragment may consume the back press.
        BaseFragment cameraFragment = getActiveFragment();
        // The fragment is chosen by mode, not by container. When activeCamera has no fragment,
        // super still asks whatever fragment sits in the container.
        if (cameraFragment != null && cameraFragment.hasContent())
        {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(2131558436);

        // Saved values are copied into the intent extras. Fragments built later from getIntent()
        // then see them, and onSaveInstanceState reads them back from there.
        if (savedInstanceState != null)
        {
            getIntent().putExtras(savedInstanceState);
        }

        primaryLabel = findViewById(R.id.label_primary);
        secondaryLabel = findViewById(R.id.label_secondary);
        tertiaryLabel = findViewById(R.id.label_tertiary);
        overlayView = findViewById(R.id.camera_overlay);

        hideLabels();

        // On a fresh start, mode 0 has no fragment. startCameraTask is posted rather than run, so
        // it runs after onCreate returns.
        if (savedInstanceState == null)
        {
            activeCamera = initialCameraState;
            triggered = false;
            handler.post(startCameraTask);
        }
        else
        {
            activeCamera = savedInstanceState.getInt("sg.caltevia.tpg4gvoice.intent.extra.CAMERA_ACTIVE");
            triggered = savedInstanceState.getBoolean("sg.caltevia.tpg4gvoice.intent.extra.CAMERA_TRIGGERED");

            // After recreation the fragment manager has already restored the fragment. Only the
            // matching field, chosen by the fragment's class, and its callback are reattached.
            final Fragment f = getSupportFragmentManager().findFragmentById(R.id.camera_fragment_container);
            if (f instanceof CameraPhotoFragment)
            {
                videoFragment = (CameraPhotoFragment) f;
                videoFragment.callback = this;
            }
            else if (f instanceof CameraVideoFragment)
            {
                photoFragment = (CameraVideoFragment) f;
                photoFragment.listener = this;
            }
            else
            {
                UiLog.debug(tag, "updateCameraFragments", "Unknown fragment found! Fragment= " + f);
            }
            // For a restored true flag this hides labels and narrows gestures. For false nothing
            // changes, because this.triggered already holds the same value, so labels stay hidden
            // from the earlier hideLabels call.
            setLoading(triggered);
        }

        findViewById(R.id.back_button_camera).setOnTouchListener(this);
        ImageView background = findViewById(R.id.camera_overlay_background);

        // Starts with the non-mode-2 background, whatever mode was restored.
        background.setBackgroundResource(AttributeManager.INSTANCE.getResourceId(2130970015));
        overlayView.setViewInterceptor(findViewById(R.id.grid));

        primaryLabel.setOnClickListener(new ClickDispatcher5(this));
        tertiaryLabel.setOnClickListener(new ClickDispatcher5(this));
    }

    @Override
    public void onDestroy()
    {
        // Dropping pendingSwitch and every queued callback stops a switch or the start task from
        // running after destruction.
        pendingSwitch = null;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // This activity is an overlay listener only between onResume and onPause.
        if (overlayView.listeners.contains(this))
        {
            overlayView.listeners.remove(this);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The contains check keeps the listener list free of duplicates across repeated resumes.
        if (!overlayView.listeners.contains(this))
        {
            overlayView.listeners.add(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // The intent must carry extras, since getExtras() is used without a null check. Five
        // camera settings are copied into outState, followed by the current mode and triggered
        // flag that onCreate restores.
        Bundle currentExtras = getIntent().getExtras();
        outState.putString("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CAMERA_TYPE",
                currentExtras.getString("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CAMERA_TYPE"));
        outState.putBoolean("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CAMERA_PHOTO_EDIT",
                currentExtras.getBoolean("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CAMERA_PHOTO_EDIT"));
        outState.putLong("sg.caltevia.tpg4gvoice.intent.extra.SIZE_LIMIT",
                currentExtras.getLong("sg.caltevia.tpg4gvoice.intent.extra.SIZE_LIMIT"));
        outState.putInt("sg.caltevia.tpg4gvoice.intent.extra.DURATION_LIMIT",
                currentExtras.getInt("sg.caltevia.tpg4gvoice.intent.extra.DURATION_LIMIT"));
        outState.putSerializable("sg.caltevia.tpg4gvoice.intent.extra.QUALITY",
                currentExtras.getSerializable("sg.caltevia.tpg4gvoice.intent.extra.QUALITY"));

        outState.putInt("sg.caltevia.tpg4gvoice.intent.extra.CAMERA_ACTIVE", activeCamera);
        outState.putBoolean("sg.caltevia.tpg4gvoice.intent.extra.CAMERA_TRIGGERED", triggered);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(final View v, final MotionEvent event)
    {
        // Returning false leaves the event unconsumed by this listener.
        if (triggered)
        {
            return false;
        }

        // Every untriggered touch reaches the overlay first.
        overlayView.onTouchEvent(event);

        // Stop here while the overlay is fully shown.
        if (overlayView.getAlpha() == 1.0)
        {
            return false;
        }

        // Pass the touch on down to the camera.
        CameraFragment cameraFragment = (CameraFragment) getSupportFragmentManager().findFragmentByTag(CameraFragment.class.toString());
        // The fragment is found by the tag the switcher commits it with. It gets the touch only
        // while alive, but the event is reported as consumed either way.
        if (cameraFragment != null && CompatUtils.isFragmentAlive(cameraFragment))
        {
            cameraFragment.touchListener.onTouch(v, event);
        }
        return true;
    }

    @Override
    public int getThemeOverride()
    {
        return AttributeManager.INSTANCE.getResourceId(2130968713);
    }

    @Override
    public void onCameraClosed(final CameraController.CameraState cameraState)
    {
        // nop
    }

    @Override
    public void onReset()
    {
        // nop
    }

    /**
     * Runnable for switching the {@link CameraFragment}.
     */
    public class CameraFragmentSwitcher implements Runnable
    {
        public final int mode;

        public CameraFragmentSwitcher(@CameraStateMarker final int mode)
        {
            this.mode = mode;
        }

        @Override
        public void run()
        {
            // Mode 2 builds a CameraVideoFragment from the intent and commits it synchronously.
            // Any other mode uses CameraPhotoFragment.create.
            if (mode == 2)
            {
                CameraVideoFragment fragment = new CameraVideoFragment();
                fragment.handleIntent(getIntent());
                fragment.listener = CameraActivity.this;
                photoFragment = fragment;
                getSupportFragmentManager().beginTransaction().replace(R.id.camera_fragment_container, photoFragment, CameraFragment.class
                        .toString()).commitNow();
            }
            else
            {
                videoFragment = CameraPhotoFragment.create(getIntent(), CameraActivity.this);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(R.id
                        .camera_fragment_container, videoFragment, CameraFragment.class.toString());
                // commitNow throws IllegalStateException once state has been saved. The fallback
                // commits asynchronously, so the fragment may attach after activeCamera is set
                // below.
                try
                {
                    // Try and commit the transaction.
                    transaction.commitNow();
                }
                catch (IllegalStateException | NullPointerException ignored)
                {
                    // If committing now fails, commit again allowing state loss.
                    final String message = String.format("Failed to commit camera fragment now. %s", ignored.getMessage());
                    UiLog.warn(tag, "run", message + " Trying to commit with possible losses.");
                    transaction.commitAllowingStateLoss();
                }
            }

            // activeCamera changes only after the commit, so getActiveFragment keeps returning the
            // old fragment until this point. This method hides the labels and does not show them
            // again.
            activeCamera = mode;
            hideLabels();

            // Marks that no switch is queued any more, so the next switchToMode has nothing to
            // remove.
            pendingSwitch = null;
        }
    }

    /**
     * Source-only marker placed on the switcher's mode parameter. It declares no members and is
     * not kept in the compiled class.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CameraStateMarker
    {
    }

    static
    {
        initialCameraState = 0;
    }
}
