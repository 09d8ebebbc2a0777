package sg.caltevia.tpg4gvoice.calls.ui;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.calmetra.wmc.dialogs.ui.WMCDialogFragment;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.Capabilities;
import com.dortatra.wcl.CapabilitiesDefinitions;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.shadows.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.capabilities.Capability;

import static org.junit.Assert.assertEquals;
import static sg.caltevia.tpg4gvoice.calls.ui.CallsJobsTest.settle;

/**
 * A tap on a call log row offers the call choices for its peer (the voice call, the video call and
 * the chat the peer takes); the voice call chosen calls the peer back. One test: the app's call
 * singletons keep the first engine's subscriptions (see CallsJobsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class CallLogChoicesJobsTest {

    @Test
    public void callLogRowOffersItsCallChoices() throws Exception {
        // The account may make IP voice and video calls; the engine knows the peer takes both and chats.
        Engine engine = Engine.get();
        URI peer = new URI.Builder("tel:+15551234", null).build();
        Capabilities known = SetUpApp.capabilities(peer, CapabilitiesDefinitions.CapabilitiesTech.TECH_OPTIONS,
                "IPCALL", "VIDEO", "RCSIM");
        SetUpApp.launch();
        Application app = RuntimeEnvironment.getApplication();
        SetUpApp.allowCalls(app);
        engine.config.put("/application/services/rcsipvideocallauth", "15");
        SetUpApp.report(known);
        CallsJobsTest.endedCall(engine, peer, System.currentTimeMillis() - 60_000);
        CallsLogFragment log = CallsJobsTest.callsTab(1);

        log.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        DialogFragment[] choices = new DialogFragment[1];
        SetUpApp.waitFor("the row offers no call choices", () -> {
            settle();
            choices[0] = shown(log);
            return choices[0] != null;
        });
        View dialog = choices[0].getDialog().getWindow().getDecorView();
        List<String> offered = SetUpApp.texts(dialog);
        offered.removeAll(Collections.singleton(""));
        assertEquals(Arrays.asList(app.getString(R.string.call_action_builder2_title), app.getString(R.string.voice_call_ip_call),
                Capability.IP_VIDEO_CALL.getLabel(true), app.getString(R.string.chat_linkify_send_message_option_title)), offered);

        // The user taps the voice call.
        View voice = SetUpApp.find(dialog, app.getString(R.string.voice_call_ip_call));
        while (!voice.hasOnClickListeners()) {
            voice = (View) voice.getParent();
        }
        voice.performClick();
        SetUpApp.waitFor("the engine has no call back to the peer", () -> {
            settle();
            return engine.calls.containsKey(peer);
        });
        assertEquals(Call.Tech.TECH_VOIP, engine.calls.get(peer).getTech());
    }

    /** The call choices dialog the calls tab shows */
    private static DialogFragment shown(CallsLogFragment log) {
        List<Fragment> all = new ArrayList<>(log.requireActivity().getSupportFragmentManager().getFragments());
        all.addAll(log.getParentFragmentManager().getFragments());
        all.addAll(log.getChildFragmentManager().getFragments());
        for (Fragment f : all) {
            if (f instanceof WMCDialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                return (DialogFragment) f;
            }
        }
        return null;
    }
}
