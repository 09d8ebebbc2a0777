/*
 * Hosts a SelfieStickerFragment in the container with id 16908290 and lets that fragment take the
 * back key. The fragment is added only on a fresh start. After recreation, the restored fragment
 * is kept rather than replaced.
 */
package sg.caltevia.tpg4gvoice.sketch.selfiesticker;

import android.os.Bundle;

import sg.caltevia.tpg4gvoice.BaseActivity;

import unnamed.BaseFragment;
import unnamed.SelfieStickerFragment;

public class SelfieStickerActivity extends BaseActivity
{
    public SelfieStickerActivity() {
        this.tag = "SelfieStickerActivity";
    }
    
    @Override
    public void onBackPressed() {
        // If the fragment in the container returns true from hasContent, the back press is
        // consumed and the activity stays open. With no fragment, or hasContent false, default
        // back handling runs.
        final BaseFragment fragment = (BaseFragment)this.getSupportFragmentManager().findFragmentById(16908290);
        if (fragment != null && fragment.hasContent()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.getWindow().setBackgroundDrawable(null);
        if (bundle == null) {
            this.getSupportFragmentManager().beginTransaction().replace(16908290, new SelfieStickerFragment()).commit();
        }
    }
}
