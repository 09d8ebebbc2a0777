/*
 * Shows a LegacyStoreFragment in the root content view, with window transition animations turned
 * off on entry and on pause. Back presses close the activity only when the fragment is absent or
 * reports no content.
 */
package sg.caltevia.tpg4gvoice.store.ui.chatbots.search;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.AttributeManager;

import unnamed.BaseFragment;
import unnamed.LegacyStoreFragment;

public class ChatbotsSearchActivity extends BaseActivity
{
    @Override
    public int getThemeOverride()
    {
        return AttributeManager.INSTANCE.getResourceId(2130968713);
    }

    @Override
    public void onBackPressed()
    {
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

        /*
         * No animation by default
         */
        overridePendingTransition(0, 0);

        // Only first creation adds the fragment; after recreation the restored one is kept as it
        // is.
        if (savedInstanceState == null)
        {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            // Unlike the other catalog screens, this one hands no intent to its fragment.
            fragmentTransaction.replace(android.R.id.content, new LegacyStoreFragment());

            fragmentTransaction.commit();
        }
    }

    @Override
    public void onPause()
    {
        // Zero animations are applied here as well, so no transition plays when the activity is
        // left or another screen covers it.
        super.onPause();

        /*
         * No animation on exit
         */
        overridePendingTransition(0, 0);
    }
}
