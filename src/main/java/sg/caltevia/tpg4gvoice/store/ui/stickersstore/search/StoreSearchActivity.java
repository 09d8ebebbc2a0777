/*
 * Hosts a single search fragment in the activity's root content view and suppresses window
 * transition animations on entry and pause. Back presses go to the fragment first: the default
 * back handling runs only when there is no fragment or the fragment reports no content.
 */
package sg.caltevia.tpg4gvoice.store.ui.stickersstore.search;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.BaseActivity;

import unnamed.BaseFragment;
import unnamed.StoreSearchFragment;

public class StoreSearchActivity extends BaseActivity {

    public StoreSearchActivity() {
        this.tag = "StoreSearchActivity";
    }

    @Override
    public void onBackPressed() {
        BaseFragment currentFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        // A fragment that reports content absorbs the press, and nothing else happens here.
        if (currentFragment == null || !currentFragment.hasContent()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.overridePendingTransition(0, 0);
        // A non-null bundle means the activity is being recreated and the fragment manager
        // restores the existing fragment, so adding a new one would stack a duplicate.
        if (bundle == null) {
            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
            StoreSearchFragment f = new StoreSearchFragment();
            ft.replace(android.R.id.content, f);
            ft.commit();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        this.overridePendingTransition(0, 0);
    }

    @Override
    public int getThemeOverride() {
        // theme attribute resource id
        return AttributeManager.INSTANCE.getResourceId(2130968713);
    }
}
