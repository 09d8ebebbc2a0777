/*
 * Shows a list of incompatible apps with an action button, building its view binding by hand.
 * onCreateView inflates the list layout, looks up the three required child views and fails with
 * the missing view's resource name if any is absent. onActivityCreated then uses that binding to
 * wire the button, the adapter and a view model, and asks the view model to load a title and
 * subtitle. onCreateView must therefore run before onActivityCreated.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import com.calmetra.wmc.uicomponents.font.FontButton
import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView

/**
 * Displays a list of incompatible apps
 */
internal class IncompatibleAppsFragment : BaseFragment() {
    /**
     * Assigned only in onCreateView; reading it before that throws because the property is
     * lateinit.
     */
    private lateinit var binding: ListLayoutBinding4

    init {
        logTag = "IncompatibleAppsFragment"
    }

    val adapter = TermsAdapter()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        binding.actionButton.visibility = View.VISIBLE
        binding.actionButton.text = getString(R.string.disclaimer_app_main_btn)
        binding.actionButton.setOnClickListener(ClickHandler3(this))
        binding.recyclerView.adapter = adapter

        val jyViewModel = ViewModelProvider(this).get(LongTextViewerViewModel::class.java)
        // The observer is tied to viewLifecycleOwner, so it is removed when the view is destroyed,
        // even if the fragment itself lives on.
        jyViewModel.contentLines.observe(viewLifecycleOwner, JyDataObserver(this))

        val title = getString(R.string.incompatible_app_installed_title)
        val labelItems = getString(R.string.incompatible_app_installed_subtitle)
        jyViewModel.loadContent(title, labelItems, "")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.list_layout, null, false)
        // id of the view being looked up, reported when it is missing
        var viewId: Int = R.id.recycler_view
        val recyclerView: ListRecyclerView? = ViewBindings.findChildViewById(rootView, viewId)
        if (recyclerView != null) {
            viewId = R.id.action_button
            val actionButton: FontButton? = ViewBindings.findChildViewById(rootView, viewId)
            if (actionButton != null) {
                viewId = R.id.action_button_second
                val actionButton2: FontButton? = ViewBindings.findChildViewById(rootView, viewId)
                if (actionButton2 != null) {
                    // The cast throws ClassCastException if the layout root is not a LinearLayout;
                    // the same root is passed twice to the binding.
                    val layout = rootView as LinearLayout
                    binding = ListLayoutBinding4(layout, recyclerView, actionButton, actionButton2, layout)
                    return layout
                }
            }
        }
        // Reached when any lookup fails. viewId still holds the failing ID, so if the recycler
        // view is found but the first button is not, the message names R.id.action_button.
        val name = rootView.resources.getResourceName(viewId)
        throw NullPointerException("Missing required view with ID: ".plus(name))
    }

    companion object {
        @JvmField
        internal val DEFAULT_VALUE: Int = 0
    }
}
