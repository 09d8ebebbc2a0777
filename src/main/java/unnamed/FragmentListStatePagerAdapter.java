/*
 * Supplies a view pager with a fixed list of fragments, one page per list entry, using the
 * state-saving adapter that destroys off-screen pages.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class FragmentListStatePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Holds the caller's list by reference, so edits to it reach the pager only after the pager is
     * told its data changed.
     */
    public List<Fragment> fragments;

    public FragmentListStatePagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull List<Fragment> fragments) {
        // Only the page on screen is moved to resumed; the other live pages stay started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public @NonNull Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as gone makes the pager rebuild all pages on each data-change
        // notice, so replaced or reordered entries are picked up.
        return PagerAdapter.POSITION_NONE;
    }
}
