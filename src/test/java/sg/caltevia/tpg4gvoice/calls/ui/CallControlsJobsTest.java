package sg.caltevia.tpg4gvoice.calls.ui;

import android.app.Application;
import android.hardware.Camera;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;

import com.dortatra.wcl.Call;
import com.dortatra.wcl.Capabilities;
import com.dortatra.wcl.CapabilitiesDefinitions;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.media.MediaSurfaceView;
import com.dortatra.wcl.shadows.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.SetUpApp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sg.caltevia.tpg4gvoice.calls.ui.CallsJobsTest.settle;

/**
 * The ongoing-call screen's actions on a voice call made from the dialer: mute and speaker reach the
 * engine (the call's microphone level) and the device's audio route, the switch to video has the engine
 * upgrade the call and the screen show its video; the buttons show each new state. One test: the app's
 * call singletons keep the first engine's subscriptions (see CallsJobsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class CallControlsJobsTest {

    @Test
    public void muteSpeakerAndVideoOnTheCallScreenReachTheCallAndShowTheirState() throws Exception {
        // The account may make IP calls; the engine knows the peer takes voice and video calls.
        Engine engine = Engine.get();
        URI peer = new URI.Builder("tel:+15551234", null).build();
        Capabilities known = SetUpApp.capabilities(peer, CapabilitiesDefinitions.CapabilitiesTech.TECH_OPTIONS, "IPCALL", "VIDEO");
        SetUpApp.launch();
        Application app = RuntimeEnvironment.getApplication();
        SetUpApp.allowCalls(app);
        SetUpApp.report(known);

        CallsMoreJobsTest.dial(app, "tel:+15551234");
        SetUpApp.waitFor("the engine has no call to the number", () -> engine.calls.containsKey(peer));
        CallsActivity calls = CallsJobsTest.callScreen(app).get();

        // Mute: the engine turns the call's microphone down to 0, and the mute button changes state.
        View mute = calls.findViewById(R.id.id_mute);
        assertTrue("no mute button", mute.isShown());
        boolean muteShown = mute.isSelected();
        mute.performClick();
        SetUpApp.waitFor("the engine's call was not muted", () -> {
            settle();
            return Integer.valueOf(0).equals(engine.micVolumes.get(peer));
        });
        SetUpApp.waitFor("the mute button does not show the change", () -> {
            settle();
            return mute.isSelected() != muteShown;
        });

        // Speaker: the call's audio goes to the loudspeaker, and the audio route button shows it on.
        AudioManager audio = app.getSystemService(AudioManager.class);
        View speaker = calls.findViewById(R.id.id_audio_route);
        assertTrue("no speaker button", speaker.isShown());
        assertFalse(speaker.isSelected());
        speaker.performClick();
        SetUpApp.waitFor("the speaker was not turned on", () -> {
            settle();
            return audio.isSpeakerphoneOn() && speaker.isSelected() && speaker.isEnabled();
        });

        // Switch to video (the phone has a camera): the engine upgrades the call, and the call screen
        // shows the video (its middle container holds the video surface).
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        View video = calls.findViewById(R.id.id_video_button);
        assertTrue("no video button", video.isShown() && video.isEnabled());
        ViewGroup middle = calls.findViewById(R.id.middle_container);
        assertFalse("a voice call shows video", showsVideo(middle));
        boolean videoShown = video.isSelected();
        video.performClick();
        SetUpApp.waitFor("the engine did not upgrade the call to video", () -> {
            settle();
            Call call = engine.calls.get(peer);
            return call.getHasVideo() && call.getVideoStatus() == Call.MediaStatus.MEDIASTATUS_ACTIVE;
        });
        SetUpApp.waitFor("the call screen does not show the video", () -> {
            settle();
            return showsVideo(middle) && video.isSelected() != videoShown;
        });
    }

    static boolean showsVideo(ViewGroup middle) {
        return middle.isShown() && middle.getChildCount() > 0 && middle.getChildAt(0) instanceof MediaSurfaceView;
    }
}
