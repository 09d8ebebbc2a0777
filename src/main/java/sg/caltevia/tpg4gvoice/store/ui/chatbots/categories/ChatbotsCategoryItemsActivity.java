/*
 * Shows a ChatbotsStoreFragment, given the launching intent, directly in the activity's root
 * content view; the activity inflates no layout of its own. Back presses close the activity only
 * when that fragment is missing or reports no content.
 */
package sg.caltevia.tpg4gvoice.store.ui.chatbots.categories;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.BaseActivity;

import unnamed.BaseFragment;
import unnamed.ChatbotsStoreFragment;

public class ChatbotsCategoryItemsActivity extends BaseActivity
{
    @Override
    public int getThemeOverride()
    {
        return AttributeManager.INSTANCE.getResourceId(2130968713);
    }

    @Override
    public void onBackPressed()
    {
        // Looks up android.R.id.content, the same container that onCreate fills. The cast expects
        // a BaseFragment there.
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(
                android.R.id.content);
        if (fragment == null || !fragment.hasContent())
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // On recreation the FragmentManager restores the fragment, so a new one is built only on
        // first launch.
        if (savedInstanceState == null)
        {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            /*
             * Setup Fragment
             */
            Intent intent = getIntent();

            BaseFragment fragment = new ChatbotsStoreFragment();
            fragment.handleIntent(intent);

            // No setContentView is called, so the fragment's view becomes the whole screen
            // content.
            fragmentTransaction.replace(
                    android.R.id.content,
                    fragment);

            fragmentTransaction.commit();
        }

    }

}
