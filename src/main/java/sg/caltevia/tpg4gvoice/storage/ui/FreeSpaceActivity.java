/*
 * Shows a single full-screen page telling the user that free storage space is required, and closes
 * itself once enough space is available. The page is described by one ParcelableStyle, which is
 * handed to an ActionButtonFragment under the "page_data" argument key. Each time the activity
 * resumes it checks free space again and finishes if the check passes. Pressing back moves the
 * whole task to the background, so the screen cannot be dismissed while space is still short.
 */
package sg.caltevia.tpg4gvoice.storage.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.R;

import unnamed.ActionButtonFragment;
import unnamed.ParcelableStyle;
import unnamed.StorageUtils;

public class FreeSpaceActivity extends BaseActivity {

    @Override
    public boolean canRestartApp() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_onboarding);

        // The fragment is only added on first creation; after recreation the fragment manager
        // restores the existing one, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            List<ParcelableStyle> pages = new LinkedList<>();
            pages.add(
                    new ParcelableStyle(getString(R.string.free_space_required_title), R.string.free_space_required_title,
                            R.string.free_space_required_description, AttributeManager.INSTANCE.getResourceId(R.attr.colorOnBoardingPage2), true));

            List<Fragment> fragments = new ArrayList<>();
            for (final ParcelableStyle page_data : pages) {
                final Fragment fragment = new ActionButtonFragment();
                Bundle args = new Bundle(1);
                args.putParcelable("page_data", page_data);
                fragment.setArguments(args);
                fragments.add(fragment);
            }

            // Only the first fragment is displayed; with the single page built above, that is the
            // free-space page.
            getSupportFragmentManager().beginTransaction().replace(R.id.content, fragments.get(0)).commit();
        }
    }

    @Override
    public boolean needsStorageSpace() {
        return false;
    }

    @Override
    public boolean allowsPasscodeCheck() {
        return false;
    }

    @Override
    public boolean isActivityWhiteListedOnProvisioning() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so a user who frees space in another app and comes back has
        // the screen closed automatically.
        if (StorageUtils.Companion.hasEnoughFreeSpace()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity; the task is sent to the background and this screen
        // stays on top.
        moveTaskToBack(true);
    }
}
