/*
 * Launches the app for calls with a front camera registered, has a video call ring, and opens the
 * ringing call screen from its intent. The test taps the video answer button in the incoming-call
 * controls nested inside the call screen fragment, then waits until the engine reports the call
 * connected with active video. It then takes the last call screen intent the app started, opens
 * it, and waits until its middle container shows video.
 */
package sg.caltevia.tpg4gvoice.calls.ui;

import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.view.ViewGroup;

import com.dortatra.wcl.Call;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.shadows.Engine;
import com.dortatra.wcl.shadows.ShadowCallAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.SetUpApp;
import unnamed.CallScreenFragment;
import unnamed.CallsIngoingControlFragment;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static sg.caltevia.tpg4gvoice.calls.ui.CallsJobsTest.settle;

/**
 * An incoming video call rings on the call screen; the user answers it with video, and the ongoing-call
 * screen shows the call's video. A class of its own: the app's call singletons keep the first engine's
 * subscriptions (see CallsIncomingJobsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class CallsIncomingVideoJobsTest {

    @Test
    public void incomingVideoCallAnsweredAsVideoShowsTheVideo() throws Exception {
        Application app = CallsIncomingJobsTest.launchForCalls();
        Engine engine = Engine.get();
        Camera.CameraInfo front = new Camera.CameraInfo(); // the phone has a camera
        // The camera is registered at index 0 before the call rings, so it is there when the call
        // is answered with video.
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);

        URI from = new URI.Builder("tel:+15557778", null).build();
        ShadowCallAPI.incoming(from, CallDefinitions.CallType.CALLTYPE_VIDEO);
        CallsActivity ringing = Robolectric.buildActivity(CallsActivity.class, CallsIncomingJobsTest.ringingScreen(app)).setup().get();
        settle();
        assertFalse("the call screen closed", ringing.isFinishing());
        // The user taps the video answer button of the ringing call's controls.
        CallsIngoingControlFragment controls = (CallsIngoingControlFragment) ringing.getSupportFragmentManager()
                .findFragmentByTag(CallScreenFragment.class.getName()).getChildFragmentManager()
                .findFragmentByTag(CallsIngoingControlFragment.class.getName());
        // The controls fragment sits in the child fragment manager of the call screen fragment,
        // and both are found by their class-name tags.
        controls.requireView().findViewById(R.id.calls_ingoing_control_on_activity_created).performClick();
        SetUpApp.waitFor("the engine did not connect the call with its video", () -> {
            settle();
            Call call = engine.calls.get(from);
            // Both conditions must hold together, so a call that connects without active video
            // keeps the wait going.
            return call.getState() == Call.State.STATE_CONNECTED && call.getVideoStatus() == Call.MediaStatus.MEDIASTATUS_ACTIVE;
        });
        Intent[] ongoing = new Intent[1];
        SetUpApp.waitFor("the answered call opened no ongoing-call screen", () -> {
            settle();
            for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
                // Intents for other components are passed over, and the last CallsActivity intent
                // drained wins; the ringing screen's intent was already taken by ringingScreen.
                ongoing[0] = CallsActivity.class.getName().equals(i.getComponent().getClassName()) ? i : ongoing[0];
            }
            return ongoing[0] != null;
        });
        CallsActivity inCall = Robolectric.buildActivity(CallsActivity.class, ongoing[0]).setup().get();
        ViewGroup middle = inCall.findViewById(R.id.middle_container);
        SetUpApp.waitFor("the call screen does not show the video", () -> {
            settle();
            // CallControlsJobsTest.showsVideo decides whether the container shows the video, and
            // each retry settles the looper first.
            return CallControlsJobsTest.showsVideo(middle);
        });
    }
}
