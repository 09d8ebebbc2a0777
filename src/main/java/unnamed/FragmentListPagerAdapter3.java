/*
 * A state pager adapter backed by a caller-supplied list of fragments, which it keeps updated with
 * the instance actually attached at each position. Page state is saved only when keepState is set.
 * Every item reports POSITION_NONE, so a data-set change rebuilds all pages.
 */
package unnamed;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class FragmentListPagerAdapter3 extends FragmentStatePagerAdapter {

   public List<Fragment> fragments;

    public final boolean keepState;

    public int getCount() {
        return this.fragments.size();
    }

    public Fragment getItem(int i) {
        return (Fragment) this.fragments.get(i);
    }

    @NonNull
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        Fragment fragment = (Fragment) super.instantiateItem(viewGroup, i);
        // Writes back the fragment the superclass returns, which can be a restored instance rather
        // than the one first put in the list. Later getItem calls then see the live fragment.
        this.fragments.set(i, fragment);
        return fragment;
    }

    public FragmentListPagerAdapter3(@NonNull FragmentManager fragmentManager, @NonNull List<Fragment> list, boolean keepState) {
        super(fragmentManager);
        this.fragments = list;
        this.keepState = keepState;
    }

    public Parcelable saveState() {
        if (!this.keepState) {
            // Returning null saves no page state, so pages are rebuilt fresh after a restore.
            return null;
        }
        return super.saveState();
    }

    public int getItemPosition(@NonNull Object obj) {
        // -2 is POSITION_NONE, which makes the pager treat every page as changed on
        // notifyDataSetChanged.
        return -2;
    }
}
