/*
 * Pages a fixed list of fragments, each matched by index to a tag. instantiateItem reuses a
 * fragment already in the manager under that tag; if none is found, it adds the list's fragment,
 * restoring any state saved for that position. destroyItem saves state and removes the fragment.
 * Both steps go into one pending transaction, which finishUpdate commits and clears. savedStates
 * is indexed by position and padded with nulls.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager.widget.PagerAdapter

class FragmentListPagerAdapter(private val fragmentManager: FragmentManager,
                               @JvmField val fragments: List<Fragment>,
                               private val fragmentTagList: List<String>) : PagerAdapter() {
    /**
     * For example, 3 fragments with 2 tags throw here, and so does any empty list.
     */
    init {
        if (this.fragments.isEmpty() || this.fragmentTagList.isEmpty()) {
            throw IllegalArgumentException("Empty list are not supported")
        }
        if (this.fragments.size != this.fragmentTagList.size) {
            throw IllegalArgumentException("The fragment list size should be the same as the tag list size")
        }
    }

    private val savedStates: MutableList<Fragment.SavedState?> = mutableListOf()
    private var currentTransaction: FragmentTransaction? = null

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        val fragment = item as Fragment

        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction()
        }
        // Pads with nulls up to the position. Position 4 with size 2 adds slots 2, 3 and 4, giving
        // size 5.
        while (this.savedStates.size <= position) {
            this.savedStates.add(null)
        }

        // A fragment that is not added gets null, so state saved for that position earlier is
        // lost.
        this.savedStates[position] = if (fragment.isAdded) {
            this.fragmentManager.saveFragmentInstanceState(fragment)
        } else {
            null
        }
        // The removal is only queued and takes effect when finishUpdate commits.
        this.currentTransaction!!.remove(fragment)
    }

    override fun finishUpdate(container: ViewGroup) {
        if (this.currentTransaction != null) {
            // Commits synchronously and allows the commit after state is saved. Clearing the field
            // makes the next update start a new transaction.
            this.currentTransaction!!.commitNowAllowingStateLoss()
            this.currentTransaction = null
        }
    }

    override fun getCount(): Int {
        return this.fragments.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Do we already have this fragment?
        val name = this.fragmentTagList[position]
        val fragmentByTag = this.fragmentManager.findFragmentByTag(name)
        // Returns a found fragment without touching the transaction or the saved state.
        if (fragmentByTag != null) {
            return fragmentByTag
        }

        if (this.currentTransaction == null) {
            this.currentTransaction = this.fragmentManager.beginTransaction()
        }

        val fragment = this.fragments[position]
        if (this.savedStates.size > position) {
            val fragmentState: Fragment.SavedState? = this.savedStates[position]
            if (fragmentState != null) {
                // The initial state must be set before the add below attaches the fragment.
                fragment.setInitialSavedState(fragmentState)
            }
        }
        // The tag lets the lookup above find this fragment on a later call.
        this.currentTransaction!!.add(container.id, fragment, this.fragmentTagList[position])

        return fragment
    }

    override fun isViewFromObject(view: View, item: Any): Boolean {
        // Compares by identity with the fragment's root view.
        return (item as Fragment).view === view
    }

    override fun getItemPosition(`object`: Any): Int {
        // ViewPager then treats each page as gone after notifyDataSetChanged, destroying and
        // recreating it.
        return PagerAdapter.POSITION_NONE
    }
}
