/*
 * Hosts PostCallFragment full screen and hands it the launch intent before attaching. It takes its
 * theme from AttributeManager, opts out of the passcode check, and turns off transition animations
 * on pause and destroy.
 */
package sg.caltevia.tpg4gvoice.calls.postcall;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.BaseActivity;

import unnamed.BaseFragment;

/**
 * Activity that hosts {@link PostCallFragment}
 */
public class PostCallActivity extends BaseActivity {

    public PostCallActivity() {
        tag = "PostCallActivity";
    }

    @Override
    public int getThemeOverride() {
        // The theme resource is resolved through AttributeManager from an attribute, as
        // EnrichedCallActivity does.
        return AttributeManager.INSTANCE.getResourceId(2130968713);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; on recreation the fragment manager restores the fragment.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Intent intent = getIntent();
            BaseFragment fragment = new PostCallFragment();
            fragment.handleIntent(intent);
            // A plain commit throws if state is already saved, which cannot be the case this early
            // in onCreate. The class name is the tag that onBackPressed looks up.
            transaction.replace(android.R.id.content, fragment,
                    PostCallFragment.class.getName()).commit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing 0 for both animations turns off the window transition as this activity leaves,
        // here and in onDestroy.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean allowsPasscodeCheck() {
        return false;
    }

    @Override
    public void onBackPressed() {
        PostCallFragment fragment = (PostCallFragment) getSupportFragmentManager()
                .findFragmentByTag(PostCallFragment.class.getName());
        super.onBackPressed();
    }
}
