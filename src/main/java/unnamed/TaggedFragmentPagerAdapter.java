/*
 * Pages a ViewPager with fragments tagged by position. Adds, reattaches and removals are batched
 * into one FragmentTransaction, which lives from the first instantiateItem or destroyItem call
 * until finishUpdate commits it. Tags follow makeTag, so findFragment can locate a page's fragment
 * from the pager id and the position as text. setPrimaryItem keeps only the current page's menu
 * visible.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public abstract class TaggedFragmentPagerAdapter extends PagerAdapter {

    public final FragmentManager fragmentManager;

    /**
     * Pending transaction shared by instantiateItem and destroyItem; it is null between updates.
     */
    public FragmentTransaction currentTransaction;

    public Fragment primaryFragment;

    public TaggedFragmentPagerAdapter(@NonNull FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public Fragment findFragment(ViewPager viewPager, String tag) {
        String fragmentTag = makeTag(viewPager.getId(), tag);
        return fragmentManager.findFragmentByTag(fragmentTag);
    }

    /**
     * For view id 42 and tag "3" this yields android:switcher:42:3, the same tag that
     * instantiateItem gives position 3 in that container.
     */
    public final String makeTag(int viewId, String tag) {
        return "android:switcher:" + viewId + ":" + tag;
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    public abstract Fragment getItem(int position);

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
    }

    @SuppressLint("CommitTransaction")
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        // A fragment already under this position's tag is reattached instead of created, so
        // getItem runs only when no such fragment exists.
        Fragment fragment = fragmentManager.findFragmentByTag(makeTag(container.getId(), String.valueOf(position)));
        if (fragment != null) {
            currentTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            currentTransaction.add(container.getId(),
                    fragment,
                    makeTag(container.getId(), String.valueOf(position)));
        }
        if (fragment != primaryFragment) {
            fragment.setMenuVisibility(false);
        }
        return fragment;
    }

    @SuppressLint("CommitTransaction")
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        // Removes rather than detaches, so the fragment is destroyed and a later instantiateItem
        // for this position calls getItem again.
        currentTransaction.remove((Fragment) object);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != primaryFragment) {
            if (primaryFragment != null) {
                primaryFragment.setMenuVisibility(false);
            }
            fragment.setMenuVisibility(true);
            primaryFragment = fragment;
        }
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        if (currentTransaction == null) {
            return;
        }
        // Commits even after state is saved, then runs pending transactions at once, so fragments
        // exist before the pager asks for their views.
        currentTransaction.commitAllowingStateLoss();
        currentTransaction = null;
        fragmentManager.executePendingTransactions();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
