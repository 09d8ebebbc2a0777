/*
 * Hosts the settings screens inside a tab. It builds a navigation graph of settings destinations
 * and keeps the toolbar, back navigation and tab state in step with the current destination. On
 * phones, navigation targets this fragment's own frame through the child fragment manager. On
 * tablets it targets a container in the activity, while the settings list is placed in this
 * fragment's own container. onActivityCreated creates the NavController, restores its saved state,
 * attaches a FragmentNavigator and then either shows the list or builds the graph; later methods
 * find that controller through navFragmentView, so they depend on that setup.
 */
package sg.caltevia.tpg4gvoice.settings.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.Navigation
import androidx.navigation.fragment.FragmentNavigator
import androidx.recyclerview.widget.RecyclerView
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.TabNavActivity
import sg.caltevia.tpg4gvoice.components.fab.CustomFabContainer
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar
import sg.caltevia.tpg4gvoice.modules.ModuleManager
import sg.caltevia.tpg4gvoice.settings.SettingsManager
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl
import sg.caltevia.tpg4gvoice.utils.DeviceUtils.isTablet
import unnamed.BaseFragment
import unnamed.ChainedTask
import unnamed.ChatFileView
import unnamed.ClickHandler
import androidx.annotation.Keep
import unnamed.SettingsFragmentLifecycleCallbacks
import unnamed.SettingsListFragment
import unnamed.FrameLayoutDataBinding
import unnamed.UiLog
import unnamed.hasText

/**
 * Implements ChatFileView so the tab host can drive it, and listens for destination changes
 * (registered only on tablets, in onResume).
 */
@Keep
class SettingsListNavFragment : BaseFragment(),
    ChatFileView, NavController.OnDestinationChangedListener {

    /**
     * Assigned in onCreateView; on phones navFragmentView reads it, so navigation lookups need the
     * view to exist.
     */
    private lateinit var binding: FrameLayoutDataBinding

    /**
     * Set only by setupNavGraph to the first built destination; hideProgress and the phone branch
     * of setToolbar read it without checking, so they rely on the graph having been built.
     */
    private lateinit var startDestination: NavDestination
    /**
     * Also serves as the guard that lets setupNavGraph build the graph at most once per instance.
     */
    private lateinit var navGraph: NavGraph

    private var toolbar: CustomToolbar? = null

    /**
     * True between refreshList and showEmptyState, i.e. while the settings tab is shown.
     */
    private var contentTabVisible = false
    /**
     * True when the current destination has a label with text; saved and restored across
     * recreation.
     */
    private var contentVisible = false

    @IdRes
    private val navContainerId = if (isTablet()) R.id.root else R.id.nav_container

    /**
     * Registered on phones only, while the fragment is resumed.
     */
    private val fragmentLifecycleCallbacks = SettingsFragmentLifecycleCallbacks(this)

    override fun showProgress() {
        // Pops entries until popBackStack returns false, emptying the back stack, and only once a
        // graph exists; the list is then shown again.
        if (::startDestination.isInitialized) {
            val navController = Navigation.findNavController(navFragmentView)
            while (navController.popBackStack());
        }
        showSettingsFragment()
    }

    override fun hideProgress() {
        if (isTablet()) return

        val navController = Navigation.findNavController(navFragmentView)
        // Pops back to the start destination but keeps it (inclusive = false). Tablets skip this.
        navController.popBackStack(startDestination.id, false)
    }

    private fun getCurrentContentFragment(): Fragment? {
        // On tablets the navigation container lives in the activity, so its fragment manager must
        // be searched.
        val fm = if (isTablet()) activity?.supportFragmentManager!! else childFragmentManager
        return fm.findFragmentById(navContainerId)
    }

    private val navFragmentView: View
        get() {
            // Evaluated on every access; on tablets the !! throws if the activity lacks the
            // container.
            return if (isTablet()) activity?.findViewById(navContainerId)!! else binding.frameLayout
        }

    private fun showSettingsFragment() {
        val args = arguments
        val fragment = SettingsListFragment()
        fragment.arguments = args
        // Always uses nav_container in the child manager, even on tablets, and marks the list as
        // the primary navigation fragment so getRecyclerView can find it; commitNow applies it
        // synchronously.
        childFragmentManager.beginTransaction()
            .replace(R.id.nav_container, fragment)
            .setPrimaryNavigationFragment(fragment)
            .commitNow()
    }

    /**
     * For example, if the "Settings" module has order 5 and the ChainedTask root settings yield
     * three destinations, the list holds four entries. Phones start at id 5; tablets drop index 0
     * and start at the first chained destination.
     */
    fun setupNavGraph(navController: NavController) {
        if (::navGraph.isInitialized) return

        val settingsManager = SettingsManager.instance as SettingsManagerImpl
        val destinations = ArrayList<NavDestination>()

        // With no module named "Settings", destinations stays empty, the error is logged and
        // navGraph remains uninitialized, so a later call tries again.
        val module = ModuleManager.getInstance()!!.getModules().find { it.name == "Settings" }
        if (module != null) {
            val destination = navController.navigatorProvider
                .getNavigator(FragmentNavigator::class.java)
                .createDestination()
            destination.id = module.order
            destination.setClassName(SettingsListFragment::class.java.name)
            destinations.add(destination)

            for (setting in settingsManager.rootSettings) {
                // Only ChainedTask root settings add destinations; other kinds are skipped.
                when (setting) {
                    is ChainedTask -> {
                        destinations.addAll(settingsManager.buildNavDestinations(navController, setting))
                    }
                }
            }
        }

        if (destinations.isEmpty()) {
            UiLog.logAssertError(Error("No settings available"))
            return
        }

        if (isTablet()) {
            // On tablets the list is shown through showSettingsFragment instead, so its
            // destination is left out of the graph.
            destinations.removeAt(0)
        }

        navGraph = navController.navigatorProvider
            .getNavigator(NavGraphNavigator::class.java)
            .createDestination()
        startDestination = destinations[0]
        navGraph.addDestinations(destinations)
        navGraph.startDestination = startDestination.id
        // Assigning the graph is the last step, after all destinations and the start id are in
        // place.
        navController.graph = navGraph
    }

    /*
     * ChatFileView
     */

    override fun showEmptyState() {
        contentTabVisible = false
        toolbar?.let {
            it.clearNavigation()
            it.clearMenu()
            it.subtitle = ""
        }
        // Lets the visible list know that its tab was hidden, but only if that fragment is still
        // alive.
        val fragment = getCurrentContentFragment()
        if (fragment is SettingsListFragment && fragment.isFragmentAlive()) {
            fragment.onContentTabInvisible()
        }
    }

    override fun refreshList() {
        contentTabVisible = true
        val fragment = getCurrentContentFragment()
        if (fragment is SettingsListFragment && fragment.isFragmentAlive()) {
            fragment.onContentTabVisible()
        }
    }

    override fun hasContent(): Boolean {
        val navController = Navigation.findNavController(navFragmentView)
        // Returns true only when navigateUp actually moved back. The call itself navigates, so a
        // true result means the back step has already happened.
        if (navController.navigateUp()) return true

        return false
    }

    override fun clearSelection() {}

    override fun setFabContainer(fabContainer: CustomFabContainer?) {
        // Closes and hides the FAB only when it has params.
        if (fabContainer?.params != null) {
            fabContainer.close(null)
            fabContainer.fab.hide()
        }
    }

    override fun setToolbar(tb: CustomToolbar?) {
        toolbar = tb
        tb?.let {

            it.clearMenu()

            // On tablets the toolbar always shows the plain settings title with no back
            // navigation.
            if (isTablet()) {
                it.setTitle(R.string.settings_title)
                it.clearNavigation()
                it.subtitle = ""

                return
            }

            val navController = Navigation.findNavController(navFragmentView)
            // Falls back to the start destination when the controller has no current destination
            // yet.
            val currentDestination = navController.currentDestination ?: startDestination

            if (currentDestination.id == startDestination.id) {
                it.setTitle(R.string.settings_title)
                it.clearNavigation()
                it.subtitle = ""

                return
            }

            val settingsManager = SettingsManager.instance as SettingsManagerImpl
            // The destination label is the key for the setting lookup; if none matches, the menu
            // stays cleared and the title is left unchanged.
            val setting = settingsManager.getFirstSetting(currentDestination.label.toString()) ?: return

            it.setTitle(setting.behavior.getDetailText(this, setting))
            it.subtitle = setting.behavior.getSummary(setting)

            // The back icon's clicks go to a ClickHandler holding this controller.
            val clickListener = ClickHandler(navController)
            it.setBackActionIcon(0)
            it.setNavigationOnClickListener(clickListener)
        }
    }

    override fun getRecyclerView(): RecyclerView? {
        // Reads the primary navigation fragment set by showSettingsFragment, so it sees only the
        // child-manager list.
        val fragment = childFragmentManager.primaryNavigationFragment
        return fragment?.view?.findViewById(R.id.recycler_view)
    }

    override fun getScreenName(): String {
        return "Settings"
    }

    /*
     * Lifecycle
     */

    override fun onSaveInstanceState(outState: Bundle) {
        val navController = Navigation.findNavController(navFragmentView)
        // These keys must match the ones read in onActivityCreated.
        outState.putBundle("nav_controller_save_state", navController.saveState())
        outState.putBoolean("content_visible", contentVisible)
        super.onSaveInstanceState(outState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // A fresh controller is created each time; its saved state is restored before the
        // navigator and graph are attached.
        val navController = NavController(context!!)
        val navState = savedInstanceState?.getBundle("nav_controller_save_state")
        navController.restoreState(navState)

        contentVisible = savedInstanceState?.getBoolean("content_visible", false) ?: false

        val fm = if (isTablet()) activity?.supportFragmentManager!! else childFragmentManager
        // The navigator must be registered before setupNavGraph, which creates destinations from
        // it.
        navController.navigatorProvider.addNavigator(
            FragmentNavigator(
                activity!!,
                fm,
                navContainerId))
        // Binds the controller to the view so the later findNavController(navFragmentView) calls
        // resolve to it.
        Navigation.setViewNavController(navFragmentView, navController)

        // On tablets with no saved state or no open detail, only the list is shown and no graph is
        // built; every other case builds the graph.
        if (isTablet() && (navState == null || !contentVisible)) {
            showSettingsFragment()
        }
        else {
            setupNavGraph(navController)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded only on phones, where content fragments sit in the child manager.
        if (!isTablet()) {
            sendResultToFragment(requestCode, resultCode, data,
                childFragmentManager.findFragmentById(navContainerId))
        }
    }

    /** Hands an activity result on to the fragment that asked for it, if there is one. */
    private fun sendResultToFragment(requestCode: Int, resultCode: Int, data: Intent?, fragment: Fragment?) {
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FrameLayoutDataBinding.inflate(inflater)
        return binding.root
    }

    override fun onPause() {
        if (isTablet()) {
            val navController = Navigation.findNavController(navFragmentView)
            // Mirrors onResume: the listener (tablets) or the lifecycle callbacks (phones) are
            // removed here.
            navController.removeOnDestinationChangedListener(this)
        }
        else {
            childFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks)
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (isTablet()) {
            val navController = Navigation.findNavController(navFragmentView)
            navController.addOnDestinationChangedListener(this)
        }
        else {
            childFragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, false)
        }
    }

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        // The list destination built in setupNavGraph gets no label, so a label with text marks a
        // detail screen.
        contentVisible = destination.label.hasText()
        // When a detail opens while the tab is visible, the activity's other tab, overlay and
        // bottom fragments are removed and settings becomes the current content tab.
        if (contentTabVisible && contentVisible) {
            (activity as TabNavActivity).let {
                it.removeTabFragmentByTag(null, getScreenName())
                it.removeOverlayFragment()
                it.removeBottomFragment()
                it.currentContentTab = getScreenName()
            }
        }
    }

    companion object {
        const val INITIAL_FLAG = 0
    }
}
