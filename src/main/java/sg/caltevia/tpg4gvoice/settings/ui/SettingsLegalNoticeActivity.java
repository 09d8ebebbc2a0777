package sg.caltevia.tpg4gvoice.settings.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import sg.caltevia.tpg4gvoice.BaseActivity;

import unnamed.LicensesFragment;

/**
 * Hosts the legal notices of the about screen: the licences list (LicensesFragment), which the about
 * screen's row opens when the theme holds the licences array. On tablets the caller asks for it as a
 * dialog (".intent.extra.EXTRA_SHOW_AS_DIALOG", read by BaseActivity).
 */
public class SettingsLegalNoticeActivity
        extends BaseActivity {

    public SettingsLegalNoticeActivity() {
        super();
        tag = SettingsLegalNoticeActivity.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only on first creation. After recreation the restored fragment is kept.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            LicensesFragment fragment = new LicensesFragment();
            fragment.setArguments(getIntent().getExtras());

            // Placed straight into android.R.id.content, so no layout is set.
            ft.replace(android.R.id.content, fragment);
            ft.commit();
        }
    }
}
