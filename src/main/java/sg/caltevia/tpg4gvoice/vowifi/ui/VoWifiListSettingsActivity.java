/*
 * Hosts a VoWifiNetworksFragment in the activity's content view, adding it only on a fresh start.
 */
package sg.caltevia.tpg4gvoice.vowifi.ui;

import android.os.Bundle;

import sg.caltevia.tpg4gvoice.BaseActivity;

import unnamed.VoWifiNetworksFragment;

public class VoWifiListSettingsActivity extends BaseActivity {

    public VoWifiListSettingsActivity() {
        tag = "VoWifiListSettingsActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-null bundle means the fragment manager restores the existing fragment, so adding
        // another would stack a duplicate.
        if (savedInstanceState == null) {
            VoWifiNetworksFragment fragment = new VoWifiNetworksFragment();
            // commitNow attaches the fragment synchronously, before onCreate returns.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(android.R.id.content, fragment)
                    .commitNow();
        }
    }

    @Override
    public void onBackPressed() {
        VoWifiNetworksFragment fragment =
                (VoWifiNetworksFragment)getSupportFragmentManager().findFragmentById(android.R.id.content);
        super.onBackPressed();
    }
}
