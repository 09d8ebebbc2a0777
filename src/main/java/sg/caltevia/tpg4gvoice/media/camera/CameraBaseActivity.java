/*
 * Base for the camera activities. Only while resumed does it keep the screen on and listen for
 * call events, and it picks fullscreen from the current call's state. The fragment in the camera
 * container gets the first chance at back and key presses. The activity finishes when any
 * requested permission is denied, or when a call ends that CallUtils does not report as current.
 * The two fragment fields are filled and read by subclasses.
 */
package sg.caltevia.tpg4gvoice.media.camera;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.dortatra.wcl.CallDefinitions;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.calls.CallsManager;

import unnamed.BaseFragment;
import unnamed.CallBase;
import unnamed.CallOperationListener;
import unnamed.CallUtils;
import unnamed.CompatUtils;

/**
 * Base for the camera screens: keeps the screen on while shown, listens to call events and finishes when a
 * permission is denied.
 */
public abstract class CameraBaseActivity extends BaseActivity implements CallOperationListener
{

    /**
     * Set by subclasses when they create or restore fragments; null until then.
     */
    public CameraPhotoFragment videoFragment;
    public CameraVideoFragment photoFragment;

    /**
     * Handles the call disconnected callback.
     *
     * @param disconnectedCall The call that was disconnected.
     */
    @Override
    @WorkerThread
    public void onCallEnded(@NonNull final CallBase disconnectedCall)
    {
        // An ended call that is still reported as current is ignored. Any other ended call
        // finishes the activity, whether or not it is alive.
        if (CallUtils.isCurrentCall(disconnectedCall))
        {
            return;
        }

        if (!CompatUtils.isActivityAlive(this))
        {
            finish();
        }
        else
        {
            finish();
        }
    }

    /**
     * Handles the callback when back button is pressed.
     */
    @Override
    public void onBackPressed()
    {
        // The fragment is looked up by container id, so whatever fragment a subclass placed there
        // is asked. The cast requires it to be a BaseFragment.
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.camera_fragment_container);
        if (fragment != null && fragment.hasContent())
        {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Remove title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(AttributeManager.INSTANCE.getResourceId(2130968637));
        // The title feature and window background are set before super.onCreate.
        // requestWindowFeature has to run before any content view is set, which subclasses do
        // after this returns.
        super.onCreate(savedInstanceState);
        CompatUtils.setStatusBarColorRes(this, AttributeManager.INSTANCE.getResourceId(2130971100));
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event)
    {
        // If the fragment wants to handle the event do not proceed with activity handling.
        final BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.camera_fragment_container);
        if (fragment != null && fragment.isRequestHandled(keyCode))
        {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause()
    {
        // The screen-on flag and call listener are removed here and added back in onResume, so
        // both apply only in the foreground.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        CallsManager.getInstance().removeCallEventListener(this);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // Any denied result finishes the activity and skips the super call. An empty result array,
        // as on an interrupted request, goes straight to the super call.
        if (grantResults.length > 0)
        {
            for (int result : grantResults)
            {
                if (result == PackageManager.PERMISSION_DENIED)
                {
                    finish();
                    return;
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Fullscreen only while the current call is not connected.
        CallBase currentCall = CallUtils.getCurrentCall();
        // Example: a current call that is not yet connected gives fullscreen, while no call or a
        // connected call forces non-fullscreen. Each branch clears the opposite flag, so the two
        // are never set together.
        if (currentCall != null && !currentCall.isConnected())
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        else
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        CallsManager.getInstance().addCallEventListener(this);
    }

    @Override
    public int getThemeOverride()
    {
        return AttributeManager.INSTANCE.getResourceId(2130968713);
    }

    @Override
    @WorkerThread
    public void onCallUpdated(@NonNull final CallBase connectingCall)
    {
        // nop
    }

    @Override
    @WorkerThread
    public void onCallEstablished(@NonNull final CallBase call)
    {
        // nop
    }

    @Override
    @WorkerThread
    public void onParticipantUpdate(@NonNull final CallBase call)
    {
        // nop
    }

    @Override
    @WorkerThread
    public void onCallAudioStatusChanged(@NonNull final CallBase ringingCall)
    {
        // nop
    }

    @Override
    @WorkerThread
    public boolean supportsCallTypeChange(@NonNull CallBase call, @NonNull CallDefinitions.CallType type)
    {
        // This, allowsPasscodeCheck and allowsFcdScreen all return false, and the remaining call
        // callbacks do nothing.
        return false;
    }

    @Override
    public void onCallStarted(@NonNull final CallBase call)
    {
        // nop
    }

    @Override
    @WorkerThread
    public void onCallQualityStateChanged(@NonNull final CallBase call)
    {
        // nop
    }

    @Override
    public boolean allowsPasscodeCheck()
    {
        return false;
    }

    @Override
    public boolean allowsFcdScreen()
    {
        return false;
    }

    @Override
    @WorkerThread
    public void onCallsChanged(@NonNull CallBase primaryCall, @NonNull CallBase callToMerge, int numberOfCallBases, boolean alreadyInConference)
    {
        // nop
    }

    @Override
    @WorkerThread
    public void onCallTypeModified(@NonNull CallBase updatedCall,
                                         @NonNull CallDefinitions.CallType callType,
                                         @NonNull CallDefinitions.ModifyCallTypeStateReason stateReason)
    {
        // nop
    }
}
