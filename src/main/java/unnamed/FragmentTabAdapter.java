/*
 * ViewPager adapter that pages through fragment-and-tag pairs in the order they were added.
 * instantiateItem and destroyItem queue attach, add and remove operations on one shared
 * FragmentTransaction, which is opened lazily. finishUpdate commits that transaction at once and
 * clears it. setPrimaryItem makes only the shown fragment menu-visible and user-visible. No page
 * state is saved or restored.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabAdapter extends PagerAdapter {

	public final FragmentManager fragmentManager;
	public Fragment currentPrimary = null;
	/**
	 * Shared by one update batch; it is null between finishUpdate calls.
	 */
	public FragmentTransaction transaction;
	public List<Pair<Fragment, String>> items = new ArrayList<>();

	public FragmentTabAdapter(final FragmentManager manager) {
		fragmentManager = manager;
	}

	/**
	 * Null fragments are dropped. Duplicate tags are not checked.
	 */
	public void addItem(final Fragment fragment, final String tag) {
		if (fragment == null) {
			return;
		}

		items.add(new Pair<>(fragment, tag));
	}

	@Override
	@SuppressLint("CommitTransaction")
	public void destroyItem(final ViewGroup container, final int position, final Object object) {
		Fragment fragment = (Fragment) object;
		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}

		// Only queued here; the removal takes effect in finishUpdate.
		transaction.remove(fragment);
	}

	@Override
	public void finishUpdate(final ViewGroup container) {
		if (transaction == null) {
			return;
		}
		// Commits synchronously without a state check, then clears the field so the next batch
		// opens a fresh transaction.
		transaction.commitNowAllowingStateLoss();
		transaction = null;
		// Also runs any other transactions still pending on the manager.
		fragmentManager.executePendingTransactions();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	@SuppressLint("CommitTransaction")
	public Object instantiateItem(final ViewGroup container, final int position) {
		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}

		Pair<Fragment, String> item = items.get(position);
		// A fragment already known under this tag is reattached; otherwise the stored fragment is
		// added into the pager's container under its tag.
		Fragment fragment = fragmentManager.findFragmentByTag(item.second);
		if (fragment != null) {
			transaction.attach(fragment);
		} else {
			transaction.add(container.getId(), item.first, item.second);
		}

		// Each new page starts hidden from the menu and user; setPrimaryItem turns visibility on
		// for the shown one.
		item.first.setMenuVisibility(false);
		item.first.setUserVisibleHint(false);

		return item.first;
	}

	@Override
	public boolean isViewFromObject(final View view, final Object object) {
		// Matches a page view to its fragment by identity.
		return ((Fragment) object).getView() == view;
	}

	@Override
	public void restoreState(final Parcelable state, final ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void setPrimaryItem(final ViewGroup container, final int position, final Object object) {
		Fragment fragment = (Fragment) object;
		// Re-selecting the current page changes nothing.
		if (fragment == currentPrimary) {
			return;
		}

		if (currentPrimary != null) {
			currentPrimary.setMenuVisibility(false);
			currentPrimary.setUserVisibleHint(false);
		}
		if (fragment != null) {
			fragment.setMenuVisibility(true);
			fragment.setUserVisibleHint(true);
		}
		currentPrimary = fragment;
	}
}
