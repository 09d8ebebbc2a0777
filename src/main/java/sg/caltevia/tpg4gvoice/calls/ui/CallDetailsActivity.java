/*
 * Hosts a CallDetailsFragment that fills the content area; the fragment receives this activity's
 * launch intent through handleIntent before the transaction is committed.
 */
package sg.caltevia.tpg4gvoice.calls.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import sg.caltevia.tpg4gvoice.BaseActivity;

import unnamed.BaseFragment;
import unnamed.CallDetailsFragment;

/**
 * Displays a call details in a fragment.
 */
public class CallDetailsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, so adding one again would duplicate it.
        if (savedInstanceState == null) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            final Intent intent = getIntent();
            final BaseFragment detailsFragment = new CallDetailsFragment();
            detailsFragment.handleIntent(intent);
            transaction.replace(android.R.id.content, detailsFragment).commit();
        }
    }
}
