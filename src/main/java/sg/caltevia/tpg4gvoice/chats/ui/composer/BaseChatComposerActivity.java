/*
 * Hosts one chat composer fragment from the subclass's createFragment in the content container,
 * and lets back press finish the activity only when that fragment is absent or reports no content.
 */
package sg.caltevia.tpg4gvoice.chats.ui.composer;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import sg.caltevia.tpg4gvoice.BaseActivity;

import unnamed.BaseFragment;
import unnamed.ChatComposerFragment;

public abstract class BaseChatComposerActivity extends BaseActivity {

    @Override
    public void onBackPressed() {
        // The content fragment is cast to BaseFragment, so createFragment must return one; while
        // hasContent is true the back press is swallowed.
        BaseFragment fragment = (BaseFragment)getSupportFragmentManager().
                findFragmentById(android.R.id.content);
        if (fragment == null || !fragment.hasContent()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start, since after recreation the FragmentManager restores the existing
        // fragment; commitNow places it before onCreate returns.
        if (savedInstanceState == null) {
            final FragmentManager manager = getSupportFragmentManager();
            final ChatComposerFragment fragment = createFragment();
            manager.beginTransaction()
                    .replace(android.R.id.content, fragment)
                    .commitNow();
        }
    }

    public abstract ChatComposerFragment createFragment();
}
