/*
 * Shows one page, built from a ParcelableStyle, in a LottieFragment, handing the page over through
 * PageFragment.setPage. It keeps the onboarding base rules, so back sends the task to the
 * background.
 */
package sg.caltevia.tpg4gvoice.wizards.onboarding.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.LinkedList;

import sg.caltevia.tpg4gvoice.AttributeManager;

import androidx.annotation.Keep;
import unnamed.LottieFragment;
import unnamed.PageFragment;
import unnamed.ParcelableStyle;

@Keep
public class NoConnectionActivity extends OnboardingBaseActivity {
    public NoConnectionActivity() {
        tag = "NoConnectionActivity";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131558756);

        // Skipped on recreation, when the fragment manager restores the existing fragment.
        if (savedInstanceState == null) {
            LinkedList<ParcelableStyle> pages = new LinkedList<>();

            ParcelableStyle page1 = new ParcelableStyle(
                    getString(2131888412),
                    2131888412,
                    2131888411,
                    AttributeManager.INSTANCE.getResourceId(2130970147),
                    true
            );
            pages.add(page1);

            new ArrayList<>();

            ParcelableStyle page = pages.get(0);
            PageFragment pager = new LottieFragment();
            // The page goes in through setPage, not through an arguments bundle as in
            // InitializationActivity.
            pager.setPage(page);

            // replace removes any fragment already in that container, and commit runs
            // asynchronously after onCreate.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(2131362178, pager)
                    .commit();
        }
    }
}
