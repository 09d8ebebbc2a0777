/*
 * Hosts the external settings screen: it inflates a container layout, places a
 * SettingsExternalFragment in it and titles the custom toolbar.
 */
package sg.caltevia.tpg4gvoice.settings.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

import unnamed.SettingsExternalFragment;

@SuppressLint("Registered")
public class SettingsExternalActivity
        extends BaseActivity {

    public SettingsExternalActivity() {
        super();
        // The tag is taken from the class name, so BaseActivity gets a distinct name for each
        // subclass.
        tag = SettingsExternalActivity.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_external);

        // On recreation the fragment manager restores the fragment itself, so it is added only on
        // a fresh start; the toolbar title is also set only on that path.
        if (savedInstanceState == null) {
            Fragment fragment = new SettingsExternalFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();

            CustomToolbar toolbar = findViewById(R.id.customToolbar);
            toolbar.setTitle(R.string.action_settings);
        }
    }
}
