/*
 * Hosts a ChatbotCategoriesFragment in R.id.catalog_content_id under a toolbar with the "all"
 * title and a back handler. The fragment is created only on first launch, with a one-entry
 * argument bundle, while the toolbar is set up on every creation.
 */
package sg.caltevia.tpg4gvoice.store.ui.chatbots.categories;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

import unnamed.ClickHandler;

public class ChatbotsCategoriesActivity extends BaseActivity
{
    /**
     * No value constant value
     */
    public static final int NO_VALUE = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Set layout
        setContentView(R.layout.activity_bots_categories);

        /*
         * Setup containers
         */
        if (savedInstanceState == null)
        {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            /*
             * Setup Fragment
             */
            Fragment fragment = new ChatbotCategoriesFragment();
            // The bundle capacity of 1 matches the single argument stored. Arguments set before
            // the commit are kept by the FragmentManager and restored with the fragment after
            // recreation.
            Bundle arguments = new Bundle(1);
            arguments.putInt("BUNDLE_ARG_TYPE", 1);
            fragment.setArguments(arguments);


            fragmentTransaction.replace(
                    R.id.catalog_content_id,
                    fragment);

            fragmentTransaction.commit();

        }

        /*
         * Setup toolbar
         */
        CustomToolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar is configured outside the savedInstanceState check because setContentView
        // rebuilds its view on every creation.
        toolbar.setTitle(R.string.label_all);

        // Setup Back button
        ClickHandler clickHandler = new ClickHandler(this);
        toolbar.setBackActionIcon(NO_VALUE);
        toolbar.setNavigationOnClickListener(clickHandler);
    }

}
