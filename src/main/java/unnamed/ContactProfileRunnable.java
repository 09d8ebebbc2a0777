/*
 * Runs one of two ContactProfileFragment jobs chosen by mode: 0 refreshes the adapter rows now on
 * screen, and any other mode decides whether the collapsing toolbar may scroll by checking whether
 * the whole list already fits. The fragment's fields are read when the runnable runs, not when it
 * is built.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.calmetra.wmc.uicomponents.recyclerview.BaseRecyclerView;

import sg.caltevia.tpg4gvoice.contacts.profile.ui.ContactProfileFragment;

public final class ContactProfileRunnable implements Runnable {
    public final int mode;
    public final ContactProfileFragment fragment;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                ContactProfileFragment contactProfileFragment = this.fragment;
                BaseRecyclerView recyclerView = contactProfileFragment.recyclerView;
                if (recyclerView != null && contactProfileFragment.profileAdapter != null) {
                    int firstVisibleItem = recyclerView.getFirstVisiblePosition();
                    // The visible count spans both ends inclusively, e.g. first 2 and last 5 give
                    // 5 - 2 + 1 = 4 rows starting at position 2.
                    int numberOfVisibleItems = (contactProfileFragment.recyclerView.getLastVisiblePosition() - firstVisibleItem) + 1;
                    // Skips the refresh when the start is negative or the span is empty, so no
                    // invalid range reaches the adapter.
                    if (firstVisibleItem >= 0 && numberOfVisibleItems > 0) {
                        contactProfileFragment.profileAdapter.safeNotifyItemRangeChanged(firstVisibleItem, numberOfVisibleItems);
                        return;
                    }
                    return;
                }
                return;
            }
            default: {
                boolean areAllItemsVisible = false;
                ContactProfileFragment contactProfileFragment2 = this.fragment;
                // With a positive header offset the list is treated as not fully visible; the
                // visibility check runs only for offsets of zero or less.
                if (!(contactProfileFragment2.headerOffset > 0.0f)) {
                    LinearLayoutManager layoutManager = contactProfileFragment2.recyclerView.getLayoutManager();
                    View firstVisibleItem = layoutManager.findViewByPosition(0);
                    View lastVisibleItem = layoutManager.findViewByPosition(contactProfileFragment2.profileAdapter.getItemCount() - 1);
                    boolean isFirstItemVisible = firstVisibleItem != null && contactProfileFragment2.checkViewVisibility(firstVisibleItem);
                    boolean isLastItemVisible = lastVisibleItem != null && contactProfileFragment2.checkViewVisibility(lastVisibleItem);
                    if (isFirstItemVisible && isLastItemVisible) {
                        areAllItemsVisible = true;
                    }
                }
                AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) contactProfileFragment2.collapsingToolbarLayout.getLayoutParams();
                // Flag 1 is AppBarLayout's scroll flag, letting the toolbar collapse with the
                // list; 0 pins it when the first and last items are both already visible.
                params.setScrollFlags(areAllItemsVisible ? 0 : 1);
                contactProfileFragment2.collapsingToolbarLayout.setLayoutParams(params);
                return;
            }
        }
    }

    public ContactProfileRunnable(ContactProfileFragment contactProfileFragment, int i) {
        this.mode = i;
        this.fragment = contactProfileFragment;
    }
}
