/*
 * Shows the user's own profile by placing a MyProfileFragment in the content area, themed from the
 * profile activity theme attribute. Back presses are ignored while that fragment reports content
 * through hasContent.
 */
package sg.caltevia.tpg4gvoice.presence.ui;

import android.os.Bundle;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.R;

import unnamed.BaseFragment;
import unnamed.MyProfileFragment;

public class MyProfileActivity extends BaseActivity {

    @Override
    public int getThemeOverride() {
        return AttributeManager.INSTANCE.getResourceId(R.attr.activityThemeMyProfile);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, so a new one is not created.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(
                    android.R.id.content,
                    new MyProfileFragment()
            ).commit();
        }
    }

    @Override
    public void onBackPressed() {
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        // While the fragment reports content, back does nothing here and the activity stays open.
        if (fragment != null && fragment.hasContent()) {
            return;
        }

        super.onBackPressed();
    }
}
