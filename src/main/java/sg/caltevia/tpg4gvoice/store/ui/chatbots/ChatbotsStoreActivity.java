/*
 * Hosts the chatbots store tab fragment in the window's root content container and passes it the
 * launching intent through setArgumentsFromIntent. Back presses close the activity only when the
 * hosted fragment is missing or reports no content. The theme is taken from a theme attribute.
 */
package sg.caltevia.tpg4gvoice.store.ui.chatbots;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.R;

import unnamed.BaseFragment;

/**
 * Display tab navigation of MyBots Store
 */
public class ChatbotsStoreActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Skipped after recreation because the fragment manager restores the existing fragment,
        // and replacing it would discard that fragment's state.
        if (savedInstanceState == null) {
            // display tabs
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Intent intent = getIntent();
            BaseFragment fragment = new ChatbotsStoreTabNavFragment();
            fragment.setArgumentsFromIntent(intent);
            transaction.replace(android.R.id.content, fragment);
            transaction.commit();
        }
    }

    @Override
    public void onBackPressed() {
        // notify fragment of back pressed, if fragment doesn't handle event, activity finishes
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        // If the fragment reports content, the press is consumed and the activity stays open; only
        // a missing fragment or one without content falls through to the default behaviour, which
        // finishes.
        if ((fragment == null) || !fragment.hasContent()) {
            super.onBackPressed();
        }
    }

    @Override
    public int getThemeOverride() {
        // The attribute is resolved to a concrete theme resource id at runtime, so the theme
        // follows the current attribute mapping.
        return AttributeManager.INSTANCE.getResourceId(R.attr.soloBlueTheme);
    }
}
