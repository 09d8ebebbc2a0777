/*
 * Hosts a YouTubePickerFragment in container 16908290 and routes back presses through it. On a
 * fresh start, the fragment is created and given the launching intent through handleIntent, then
 * added. After recreation, the restored fragment is reused and the intent is not handed over
 * again.
 */
package sg.caltevia.tpg4gvoice.social.youtube.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import sg.caltevia.tpg4gvoice.BaseActivity;

import unnamed.BaseFragment;
import unnamed.YouTubePickerFragment;

public class YouTubePickerActivity extends BaseActivity
{
    public YouTubePickerActivity() {
        this.tag = "YouTubePickerActivity";
    }
    
    @Override
    public void onBackPressed() {
        // Back is swallowed while the fragment returns true from hasContent. Otherwise default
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
        if (bundle == null) {
            final FragmentTransaction beginTransaction = this.getSupportFragmentManager().beginTransaction();
            final Intent intent = this.getIntent();
            final BaseFragment fragment = new YouTubePickerFragment();
            // Passing the intent before the transaction commits means the fragment receives it
            // before it is attached to the activity.
            fragment.handleIntent(intent);
            beginTransaction.add(16908290, fragment).commit();
        }
    }
}
