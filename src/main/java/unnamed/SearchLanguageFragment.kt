/*
 * Fragment that shows a list of language items, supports multi-selection through a toolbar action
 * mode, and hands language picking off to LanguagePickerActivity. onCreateView builds the binding,
 * then onActivityCreated creates a SearchLanguagePresenter with the path argument and registers
 * the fragment as its listener. The presenter then drives the fragment through callbacks: onReset
 * installs the adapter, onItemsLoaded and onCountChanged refresh it, and onProgressChanged
 * launches the picker. The picker's result comes back through onActivityResult to
 * presenter.attachView. Presenter state is saved and restored with the fragment's bundle, and the
 * presenter is cleared and dropped in onDestroy.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.view.ActionMode
import androidx.viewbinding.ViewBindings
import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.language.LanguagePickerActivity

class SearchLanguageFragment : BaseFragment(), SearchLanguageItemListener, ListListener,
    ActionModeListener {
    /**
     * A value of 1 selects the source-language toolbar title, and any other value selects the
     * target-language title.
     */
    @JvmField
    var languageArgsPath = DEFAULT_TYPE
    @JvmField
    var presenter: StatefulComponent? = null
    /**
     * Assigned only in onCreateView. Any method that touches binding before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentListBinding

    override fun onVisibilityChanged(isActionMode: Boolean) {
        binding.toolbarLayout.toolbar.run {
            if (isActionMode) {
                // Action mode is started only when it is not already active, so repeated long
                // presses do not restart it.
                if (!isActionModeActive) {
                    // Inside run, this is the toolbar, so the fragment is passed explicitly as the
                    // action-mode listener.
                    startActionMode(requireActivity(), this@SearchLanguageFragment, R.menu.half_menu)
                }
            } else {
                finishActionMode()
            }
            // The selection-count title is refreshed only while action mode is active, using
            // presenter.state as the format argument.
            if (binding.toolbarLayout.toolbar.isActionModeActive) {
                setActionModeTitle(
                    getString(
                        R.string.SSID_Settings_SelectedNetworks_Android_Label,
                        presenter?.state
                    )
                )
            }
        }
    }

    override fun onItemChanged(item: SearchLanguageItem, digit: Int) {
        // Forwards the item and position together with whether action mode is currently active.
        presenter?.onItemChanged(item, digit, binding.toolbarLayout.toolbar.isActionModeActive)
    }

    /**
     * Requires a presenter. After onDestroy sets it to null, the !! throws NullPointerException.
     */
    override fun isItemEnabled(item: SearchLanguageItem): Boolean = presenter?.isItemSelected(item)!!

    override fun onItemLongPress(language: SearchLanguageItem, position: Int): Boolean {
        // Action mode is entered before the item change is forwarded, so the presenter receives
        // the change with the action-mode flag already true.
        onVisibilityChanged(true)
        onItemChanged(language, position)
        return true
    }

    override fun onItemsLoaded(list: MutableList<SearchLanguageItem>) {
        val adapter = binding.recyclerView.adapter as LanguageAdapter
        // The adapter's list is replaced in place and the whole adapter is refreshed.
        adapter.languages.clear()
        adapter.languages.addAll(list)
        adapter.safeNotifyDataSetChanged()
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        // Only the delete action is handled. Every other menu item returns false.
        if (item.itemId == R.id.deleteItem) {
            presenter?.pause()
            return true
        }
        return false
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.run {
            // If the argument is absent, languageArgsPath keeps its current value, which starts as
            // DEFAULT_TYPE.
            if (containsKey("search_language_args_path")) {
                languageArgsPath = getInt("search_language_args_path");
            }
        }
        // A new presenter is created on each call, and it is bound to the fragment before state is
        // restored.
        SearchLanguagePresenter(resources, languageArgsPath).let {
            presenter = it
            it.bindListener(this);
        };
        binding.toolbarLayout.run {
            toolbar.title = getString(
                if (languageArgsPath == 1) {
                    R.string.airtel_language_source_language
                } else R.string.airtel_language_target_language
            )
            toolbar.setActionModeTitle(
                getString(
                    R.string.SSID_Settings_SelectedNetworks_Android_Label,
                    presenter?.state
                )
            )
            toolbar.setBackActionIcon(0)
            toolbar.setNavigationOnClickListener(ClickDispatcher2(this@SearchLanguageFragment))
        }
        // savedInstanceState may be null here, for example on the first creation.
        presenter?.restoreState(savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 145 is the request code used in onProgressChanged. Other request codes, and results
        // other than RESULT_OK, are passed to super. A RESULT_OK with null data is ignored.
        if (requestCode == 145 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val item: LanguageItem? = data.getParcelableExtra("SELECTED_LANGUAGE")
                // The item!! throws if the result does not contain the SELECTED_LANGUAGE extra.
                presenter?.attachView(item!!)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val layout = inflater.inflate(R.layout.search_language, null, false)
        // The two child views are looked up in turn. id holds the last one tried, so the exception
        // names whichever view was missing.
        var id = 2131362479
        val languageList = ViewBindings.findChildViewById<ListRecyclerView>(layout, id)
        if (languageList != null) {
            id = 2131362994
            val toolbarView = ViewBindings.findChildViewById<View>(layout, id)
            if (toolbarView != null) {
                // The root view must be a LinearLayout, or this cast throws ClassCastException.
                binding = FragmentListBinding(
                    layout as LinearLayout,
                    languageList,
                    ToolbarLayoutBinding.bind(toolbarView)
                )
                return binding.root
            }
        }
        throw NullPointerException("Missing required view with ID: " + layout.resources.getResourceName(id))
    }

    override fun onDestroy() {
        // After the presenter is cleared and set to null, later presenter?. calls do nothing,
        // except the !! in isItemEnabled.
        presenter?.clear()
        presenter = null
        super.onDestroy()
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        // When action mode ends, whether by the user or through finishActionMode, the presenter's
        // onStart is called.
        presenter?.onStart()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        presenter?.saveState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onProgressChanged(progress: Int) {
        SharedHelperHolder.getHelper()
        // The picker type comes from the presenter's progress value. The result is returned with
        // request code 145, and context!! requires the fragment to be attached.
        startActivityForResult(
            Intent(
                this@SearchLanguageFragment.context!!,
                LanguagePickerActivity::class.java
            ).apply {
                putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_LANGUAGE_PICKER_TYPE", progress)
            },
            145
        )
    }

    override fun onCountChanged(count: Int) {
        (binding.recyclerView.adapter as LanguageAdapter).safeNotifyItemChanged(count)
    }

    override fun onReset() {
        // A fresh adapter is installed here. onItemsLoaded and onCountChanged cast the adapter to
        // LanguageAdapter, so they rely on this having run.
        binding.recyclerView.adapter = LanguageAdapter(this);
        // The presenter is resumed only after the new adapter is in place.
        presenter?.resume()
    }

    companion object {
        /**
         * The default path used when no argument is supplied. Because it is not 1, it selects the
         * target-language title.
         */
        const val DEFAULT_TYPE = 0
    }
}
