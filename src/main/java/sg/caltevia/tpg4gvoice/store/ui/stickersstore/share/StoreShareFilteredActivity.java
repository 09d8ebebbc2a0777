/*
 * Hosts a filtered sticker-store fragment in the root content view and hands it the launching
 * intent before attaching it. Back handling matches the search screen: the default behaviour runs
 * only when there is no fragment or it reports no content.
 */
package sg.caltevia.tpg4gvoice.store.ui.stickersstore.share;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.BaseActivity;

import unnamed.BaseFragment;
import unnamed.StickerStoreFilteredFragment;

public class StoreShareFilteredActivity extends BaseActivity {
    public StoreShareFilteredActivity() {
        this.tag = "StoreShareFilteredActivity";
    }

    @Override
    public void onBackPressed() {
        BaseFragment currentFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (currentFragment == null || !currentFragment.hasContent()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // On recreation the restored fragment is kept, and the intent is not handed over again.
        if (bundle == null) {
            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
            Intent intent = this.getIntent();
            BaseFragment f = new StickerStoreFilteredFragment();
            // The intent is passed before the transaction commits, so the fragment has it before
            // it is attached.
            f.handleIntent(intent);
            ft.replace(android.R.id.content, f);
            ft.commit();
        }

    }

    @Override
    public int getThemeOverride() {
        // theme attribute resource id
        return AttributeManager.INSTANCE.getResourceId(2130968713);
    }
}
