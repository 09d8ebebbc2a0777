/*
 * Navigates between tab destinations by keeping each visited fragment alive and toggling its
 * visibility instead of replacing it. navigate hides every fragment whose tag is in fragmentTags,
 * then shows the destination's fragment or creates and adds it, keyed by the destination label.
 * currentTag and fragmentTags record the shown tab and the created tags. Only the tag set survives
 * save and restore.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator

@Navigator.Name("tab_nav_fragment")
class TabNavigator(
    private val context: Context,
    private val fragmentManager: FragmentManager,
    private val containerId: Int,
) : FragmentNavigator(context, fragmentManager, containerId) {

    // Keeps track of the currently visible fragment
    private var currentTag = ""

    // Keeps track of attached fragments
    private val fragmentTags = mutableSetOf<String>()

    override fun navigate(destination: FragmentNavigator.Destination, args: Bundle?, navOptions: NavOptions?,
        extras: Navigator.Extras?,
    ): NavDestination? {
        // The label serves as the fragment tag, so destinations that share a label share one
        // fragment.
        val destinationTag = destination.label.toString()

        UiLog.d(TAG, "navigate", "Navigating to $destinationTag. Current=$currentTag")

        // Re-selecting the shown tab returns at once without opening a transaction.
        if (destinationTag == currentTag) {
            return destination
        }

        val transaction = fragmentManager.beginTransaction()

        fragmentTags.forEach {
            fragmentManager.findFragmentByTag(it)?.also { transaction.hide(it) }
                ?: UiLog.e(TAG, "navigate.forEach", "Unable to find $destinationTag fragment.")
        }

        var fragment = fragmentManager.findFragmentByTag(destinationTag)
        if (fragment == null) {
            val fragmentClassName = destination.className

            // args are applied only when the fragment is first created. Later visits reuse the
            // existing fragment and ignore new args.
            fragment = fragmentManager.fragmentFactory.instantiate(context.classLoader, fragmentClassName).apply {
                arguments = args
            }

            transaction.add(containerId, fragment, destinationTag)

            UiLog.d(TAG, "navigate", "Adding $destinationTag fragment.")
        } else {
            transaction.show(fragment)
        }

        transaction.setPrimaryNavigationFragment(fragment)
        transaction.setReorderingAllowed(true)
        // commitNow runs the transaction immediately, so the fragment can be found by tag on the
        // next navigate.
        transaction.commitNow()

        currentTag = destinationTag
        fragmentTags.add(destinationTag)

        return destination
    }

    override fun onSaveState(): Bundle? {
        val superOutOptionalBundle: Bundle? = super.onSaveState()

        return (superOutOptionalBundle ?: Bundle()).apply {
            putStringArrayList(KEY_FRAGMENTS_TAGS, ArrayList(fragmentTags))
        }
    }

    /**
     * Tags are restored before super, so fragments the FragmentManager recreates are hidden again
     * on the next navigate. currentTag stays empty after a restore, so the first navigate never
     * short-circuits.
     */
    override fun onRestoreState(savedState: Bundle?) {
        savedState?.getStringArrayList(KEY_FRAGMENTS_TAGS)?.also { fragmentTags.addAll(it) }
        super.onRestoreState(savedState)
    }

    companion object {
        private const val KEY_FRAGMENTS_TAGS = "fragments_tags"

        private const val TAG = "TabNavFragmentNavigator"
    }
}
