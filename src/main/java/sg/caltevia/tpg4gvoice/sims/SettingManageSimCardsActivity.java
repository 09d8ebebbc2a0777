/*
 * Hosts the SIM card management screen. On first creation it builds a ManageSimCardsFragment,
 * hands it the launch intent and places it over the content view with commitNow.
 */
package sg.caltevia.tpg4gvoice.sims;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.BaseActivity;

import unnamed.ManageSimCardsFragment;

public class SettingManageSimCardsActivity extends BaseActivity {
    public SettingManageSimCardsActivity() {
        tag = "ManageSimCardsActivity";
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the activity is recreated, the fragment manager restores the existing fragment, so
        // it is only added when there is no saved state.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ManageSimCardsFragment fragment = new ManageSimCardsFragment();
            fragment.handleIntent(getIntent());
            ft.replace(android.R.id.content, fragment).commitNow();
        }
    }

    @Override
    public int getThemeOverride() {
        return AttributeManager.INSTANCE.getResourceId(2130968715);
    }
}
