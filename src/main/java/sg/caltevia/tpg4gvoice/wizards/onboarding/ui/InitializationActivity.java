/*
 * Shows a single onboarding page, built from one ParcelableStyle, inside a LottieFragment, and
 * accepts every permission string. The page reaches the fragment through its arguments under the
 * key "page_data".
 */
package sg.caltevia.tpg4gvoice.wizards.onboarding.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.LinkedList;

import sg.caltevia.tpg4gvoice.AttributeManager;

import unnamed.LottieFragment;
import androidx.annotation.Keep;
import unnamed.ParcelableStyle;

@Keep
public class InitializationActivity extends OnboardingBaseActivity {
    public InitializationActivity() {
        tag = "InitializationActivity";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131558705);

        // Only on a fresh start; after recreation the fragment manager restores the fragment
        // itself.
        if (savedInstanceState == null) {
            LinkedList<ParcelableStyle> pages = new LinkedList<>();
            pages.add(new ParcelableStyle(
                    getString(2131888419),
                    2131888419,
                    0,
                    AttributeManager.INSTANCE.getResourceId(2130970085),
                    true
            ));

            new ArrayList<>();

            ParcelableStyle step = pages.get(0);
            Fragment pager = new LottieFragment();
            // The capacity is 1 because the bundle holds only the page; stored as arguments, the
            // page survives fragment recreation.
            Bundle args = new Bundle(1);
            args.putParcelable("page_data", step);
            pager.setArguments(args);

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(2131362178, pager)
                    .commit();
        }
    }

    /**
     * Overrides the base rule, which accepts only the location-explanation permission string, so
     * this screen returns true for any value.
     */
    @Override
    public boolean isAllowed(@NonNull String permssion) {
        return true;
    }
}
