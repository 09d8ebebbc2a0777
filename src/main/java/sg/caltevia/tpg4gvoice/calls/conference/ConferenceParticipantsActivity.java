/*
 * Hosts the conference participants screen. On first creation it adds a
 * ConferenceParticipantsFragment to the call container, then it sets the toolbar title, the back
 * icon and a navigation click handler built with this activity.
 */
package sg.caltevia.tpg4gvoice.calls.conference;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

import unnamed.ConferenceParticipantsFragment;
import unnamed.ClickDispatcher5;

public class ConferenceParticipantsActivity extends BaseActivity {

    public ConferenceParticipantsActivity() {
        // Sets the inherited tag field in the constructor, so it is in place before any lifecycle
        // callback runs.
        tag = "ConferenceParticipantsActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558614);
        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(R.id.callActivityDefaultContainer,
                    new ConferenceParticipantsFragment());
            // Unlike commit, this does not throw if state has already been saved, but the add may
            // then be lost on restore.
            ft.commitAllowingStateLoss();
        }

        final CustomToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(2131887313);
        final ClickDispatcher5 navigationListener = new ClickDispatcher5(this);
        toolbar.setBackActionIcon(0);
        toolbar.setNavigationOnClickListener(navigationListener);
    }
}
