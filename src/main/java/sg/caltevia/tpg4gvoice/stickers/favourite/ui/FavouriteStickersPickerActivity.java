/*
 * Hosts a StickerPickerFragment in container 16908290, passing the launching intent to it through
 * handleIntent before the replace is committed. The fragment is created only when there is no
 * saved state, so recreation keeps the restored one. Back presses use the default handling.
 */
package sg.caltevia.tpg4gvoice.stickers.favourite.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import sg.caltevia.tpg4gvoice.BaseActivity;

import unnamed.BaseFragment;
import unnamed.StickerPickerFragment;

public class FavouriteStickersPickerActivity extends BaseActivity
{
    public FavouriteStickersPickerActivity() {
        this.tag = "StickerPickerActivity";
    }
    
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        if (bundle == null) {
            final Intent intent = this.getIntent();
            final BaseFragment fragment = new StickerPickerFragment();
            fragment.handleIntent(intent);
            final FragmentTransaction beginTransaction = this.getSupportFragmentManager().beginTransaction();
            beginTransaction.replace(16908290, fragment);
            beginTransaction.commit();
        }
    }
}
