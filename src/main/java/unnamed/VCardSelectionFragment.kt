/*
 * Lists the vCards from a file and lets the user open one or select several to save, share or
 * forward. onActivityCreated requests loading, and onVCardsLoaded fills totalVCards and the
 * adapter on the main thread. selectedVCards holds list positions, is kept across recreation
 * through the saved state, and drives the toolbar's action mode through updateToolbar. A plain tap
 * hands the card to the view model, whose states show a loading dialog or open a file. In action
 * mode, taps toggle selection and the menu items write the chosen cards to a file and pass its
 * path on. A dialog result opens the dialer or an e-mail app.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.UiThread
import androidx.appcompat.view.ActionMode
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.dortatra.wcl.vcard.VCard
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager

class VCardSelectionFragment : BaseFragment(), VCardListener, VCardListAdapter.VCardViewHolder.ActionListener,
    ActionModeListener {
    private val viewModel by lazy { ViewModelProvider(this).get(VCardLoadingViewModel::class.java) }

    private lateinit var binding: FragmentListBinding
    /**
     * Every loaded card; list positions and selectedVCards index into it. It is set only in
     * onVCardsLoaded.
     */
    private lateinit var totalVCards: List<VCard>
    private lateinit var filenameToStore: String
    /**
     * Positions of selected rows in tap order; a non-empty list means action mode should be on.
     */
    private lateinit var selectedVCards: MutableList<Int>

    override fun dispatchDialogAction(id: String, actionId: String, data: BundleParcel): Boolean {
        // Handles only the secondary-vCard dialog with a non-Wmc action id; the IS_NUMBER flag
        // picks the dialer or an e-mail to that address, and every other case goes to the
        // superclass.
        if (id == "sg.caltevia.tpg4gvoice.CHAT_SELECT_SECONDARY_VCARD" && !unnamed.isWmcActionId(actionId)) {
            if (data.getSerializable("sg.caltevia.tpg4gvoice.IS_NUMBER") as Boolean) {
                startActivity(SharedHelperHolder.getHelper().createDialerWithUserIntent(
                    requireContext(),
                    data.getSerializable("sg.caltevia.tpg4gvoice.NUMBER_STRING") as String
                ))
            } else {
                startActivity(SharedHelperHolder.getHelper().createEmailToIntent(
                    requireContext(), arrayOf(data.getSerializable("sg.caltevia.tpg4gvoice.EMAIL_STRING") as String)))
            }
            return true
        }
        return super.dispatchDialogAction(id, actionId, data)
    }

    /**
     * Writes the chosen cards inside a task launched under this tag at priority 6. A null or empty
     * path shows the error dialog on the UI thread; otherwise onSuccess is called directly from
     * the task with the path.
     */
    private fun exportVCards(selected: List<Int>, onSuccess: (String) -> Unit) = launchTask("$logTag.saveToFile",
        6) {
        // slice keeps the selection order, so selected [3, 0] writes card 3 and then card 0.
        val file = VCardUtils.saveVCardsToFile(totalVCards.slice(selected))
        if (file.isNullOrEmpty()) runOnUiThread { showError() }
        else onSuccess(file)
    }

    @UiThread
    private fun updateToolbar() {
        val mainToolbar = binding.toolbarLayout.toolbar

        mainToolbar.apply {
            setBackActionIcon(0)
            setNavigationOnClickListener { this@VCardSelectionFragment.activity?.onBackPressed() }
            // Action mode starts when something is selected and it is off, and ends when nothing
            // is selected and it is on; in every other case it is left as it is.
            val shouldShowActionMode = selectedVCards.isNotEmpty() && !isActionModeActive
            if (shouldShowActionMode) startActionMode(requireActivity(), this@VCardSelectionFragment, R.menu.fragment_chat_selection)
            else if (selectedVCards.isEmpty() && isActionModeActive) finishActionMode()

            if (isActionModeActive) {
                setActionModeTitle(getString(R.string.bm_n_selected, selectedVCards.size))
                // Add-contact is visible only for exactly one selected card, and only when a
                // contact source is available.
                setActionModeMenuItemVisibility(R.id.mi_add_contact, selectedVCards.size == 1 && isContactSourceAvailable())
            } else {
                setTitle(getString(R.string.select_vcard_title))
            }
        }
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.mi_add_contact -> {
                // The index is read first, and action mode is ended before the call, so
                // onItemClicked, which checks isActionModeActive, opens the card instead of
                // toggling it.
                if (selectedVCards.size == 1) {
                    val vCardIndex = selectedVCards.first()
                    binding.toolbarLayout.toolbar.finishActionMode()
                    onItemClicked(vCardIndex)
                    return true
                }
                // Reached when the selection size is not one; the list is copied, so later
                // selection changes don't alter what gets exported.
                exportVCards(selectedVCards.toList(), VCardSaver(this))
                return true
            }
            R.id.mi_add_contact_duplicate -> {
                exportVCards(selectedVCards.toList(), ContactShareAction(this))
                return true
            }
            R.id.mi_forward_contact -> {
                // Only the forward action reports an analytics event, and it does so before the
                // export starts.
                val properties = AnalyticsEvents.trackShareContact(false, "forwarding")
                AnalyticsManager.getInstance().report(properties)
                exportVCards(selectedVCards.toList(), ForwardContactsAction(this))
                return true
            }
            else -> return false
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Wrapped in an ArrayList because putSerializable needs a Serializable; onActivityCreated
        // reads it back.
        outState.putSerializable(BUNDLE_KEY_SELECTED_VCARDS, ArrayList(selectedVCards))
        super.onSaveInstanceState(outState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Restored before updateToolbar runs below, so a recreated screen with saved selections
        // reopens action mode.
        selectedVCards = savedInstanceState?.let { it.getSerializable(BUNDLE_KEY_SELECTED_VCARDS) as MutableList<Int> } ?: mutableListOf()
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // Both extras are required: the !! throws if arguments are missing, and for the filename
        // also if that key is absent.
        filenameToStore = arguments?.getString("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_VCARD_FILENAME_TO_STORE")!!
        VCardLoaderProvider.getInstance().loadVCards(arguments?.getString("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_VCARD_PATH", "")!!, this)
        updateToolbar()
        viewModel.state.observeNonNull(viewLifecycleOwner, LambdaObserver<VCardLoadingViewModel.LoadingState> {
            when (it) {
                is VCardLoadingViewModel.LoadingState.Loading -> VCardUtils.showVCardLoadingDialog(this)
                is VCardLoadingViewModel.LoadingState.Error -> {
                    unnamed.dismissDialogs(this, "sg.caltevia.tpg4gvoice.VCARD_LOADING")
                    viewModel.clearError()
                    // The error's message is used as a file path, and a null message opens
                    // nothing.
                    it.message?.let { path -> VCardUtils.openVCardFile(this, path) }
                }
                // Idle needs no action (Kotlin requires every state of the sealed class here).
                is VCardLoadingViewModel.LoadingState.Idle -> {}
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentListBinding.inflate(inflater).also { binding = it }.root

    override fun onDestroyActionMode(mode: ActionMode) {
        val adapter = binding.recyclerView.adapter as VCardListAdapter
        // The copy is taken before clearing, so each formerly selected row is refreshed once
        // isSelectable already returns false and is drawn unselected.
        val copy = selectedVCards.toMutableList()
        selectedVCards.clear()
        copy.forEach { adapter.safeNotifyItemChanged(it, 1) }
        updateToolbar()
    }

    override fun onVCardsLoaded(vCards: List<VCard>) {
        val builder = WmcTask.Builder("$logTag.onVCardsLoaded")
        // Given priority 10, above the export task's 6.
        builder.priority = 10
        // The list's views are set up on the UI thread (the vCards may come on a worker thread)
        builder.onMainThread = true
        // Runs only while this fragment is still alive
        builder.setConstraints(WeakFragmentCheck.create(this))
        builder.setRunnable {
            // totalVCards is set in the same main-thread runnable that installs the adapter, so no
            // row can be tapped before its card is stored.
            totalVCards = vCards
            // The rows show each card's formatted name, first number, first e-mail and photo.
            binding.recyclerView.adapter = VCardListAdapter(vCards.map {
                WmcVCard(VCardUtils.getFormattedName(it), VCardUtils.getEmail(it), VCardUtils.getTelephone(it), VCardUtils.getPhotoBytes(it))
            }, this)
        }
        ThreadManager.execute(builder.build())
    }

    override fun onItemClicked(position: Int) {
        if (binding.toolbarLayout.toolbar.isActionModeActive) {
            if (selectedVCards.contains(position)) {
                // remove takes the value here, not an index (removeAt is the index form), so the
                // tapped position itself is deselected.
                selectedVCards.remove(position)
            } else {
                selectedVCards.add(position)
            }
            val adapter = binding.recyclerView.adapter as VCardListAdapter
            adapter.safeNotifyItemChanged(position, 1)
        } else {
            // Outside action mode a tap opens the card, with a file path built from the stored
            // filename and the position.
            val filename = VCardUtils.getVCardFilePath(filenameToStore, position)
            viewModel.loadVCard(totalVCards[position], filename)
        }
        updateToolbar()
    }

    override fun onItemLongClicked(position: Int) {
        // A long press only starts a selection; during action mode it is ignored, so it never
        // deselects anything.
        if (binding.toolbarLayout.toolbar.isActionModeActive) return
        selectedVCards.add(position)
        val adapter = binding.recyclerView.adapter as VCardListAdapter
        adapter.safeNotifyItemChanged(position, 1)
        updateToolbar()
    }

    /**
     * The adapter uses this to draw a row as selected.
     */
    override fun isSelectable(position: Int): Boolean = selectedVCards.contains(position)

    private fun showError() =
        // The OK (neutral) action carries no data, so the fragment does nothing on it.
        unnamed.showDialog(this, WmcDialog.builder("sg.caltevia.tpg4gvoice.VCARD_SELECTION_ERROR")
            .setTitle(R.string.vcard_dialog_title)
            .setMessage(R.string.error_message)
            .addAction(DialogAction.neutral().setTitleRes(R.string.ok))
            .build())

    private companion object {
        private const val DEFAULT_INDEX = 0
        private const val BUNDLE_KEY_SELECTED_VCARDS = "BUNDLE_KEY_SELECTED_VCARDS"
    }
}
