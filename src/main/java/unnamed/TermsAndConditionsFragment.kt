package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.UiThread
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import sg.caltevia.tpg4gvoice.R

/**
 * Shows the terms and conditions that the engine asks the user to accept (UserInputController's
 * pending terms), with the accept and reject buttons the terms allow.
 */
open class TermsAndConditionsFragment : BaseFragment() {

    @JvmField
    var termsAdapter: TermsAdapter = TermsAdapter()

    lateinit var binding: FragmentTermsAndConditionsBinding

    init {
        logTag = "TermsAndConditionsFragment"
    }

    open fun createTermsAdapter(): TermsAdapter = TermsAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentTermsAndConditionsBinding.inflate(inflater, container)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        termsAdapter = createTermsAdapter()
        setUIComponents()
    }

    /**
     * Binds the pending terms: their title in the toolbar, their text in the list, and the buttons
     * they ask for.
     */
    @UiThread
    open fun setUIComponents() {
        binding.list.layoutManager = LinearLayoutManager(context)
        binding.list.adapter = termsAdapter
        val terms = UserInputController.pendingTermsCallback
        binding.toolbar.setTitle((terms?.title ?: getString(R.string.term_servie)) as CharSequence)
        binding.acceptButton.visibility = if (terms == null || terms.hasAcceptBtn) View.VISIBLE else View.GONE
        binding.rejectButton.visibility = if (terms != null && terms.hasRejectBtn) View.VISIBLE else View.GONE
        binding.acceptButton.setOnClickListener(ClickHandler3(this))
        binding.rejectButton.setOnClickListener(ClickHandler(this))

        val viewModel = ViewModelProvider(this).get(LongTextViewerViewModel::class.java)
        viewModel.contentLines.observe(viewLifecycleOwner, ViewObserver(this))
        if (terms != null) {
            viewModel.loadContent(terms.title, "", terms.message)
        }
    }

    fun setButtonsEnabled(enabled: Boolean) {
        binding.acceptButton.isEnabled = enabled
        binding.rejectButton.isEnabled = enabled
    }

    /**
     * Shows a dialog with the given header and message; the subtitle goes before the message when
     * it is not empty.
     */
    fun showInfoDialog(header: String, subtitle: String, message: String) {
        val builder = WmcDialog.builder("sg.caltevia.tpg4gvoice.TERMS_INFO")
        builder.setTitle(header)
        builder.setMessage(if (subtitle.isEmpty()) message else subtitle + "\n\n" + message)
        builder.addAction(DialogAction.positive().setTitle(getString(R.string.generic_continue)))
        unnamed.showDialog(this, builder.build())
    }

    /**
     * Asks the user to confirm the rejection; confirming rejects the terms.
     */
    fun showRejectDialog() {
        val builder = WmcDialog.builder(DIALOG_REJECT_TERMS)
        builder.setTitle(getString(R.string.title_reject_terms))
        builder.setMessage(getString(R.string.message_reject_terms))
        builder.addAction(DialogAction.negative().setTitle(getString(R.string.generic_cancel)))
        builder.addAction(DialogAction.positive().setTitle(getString(R.string.button_reject)))
        unnamed.showDialog(this, builder.build())
    }

    override fun dispatchDialogAction(dialogId: String, actionId: String, data: BundleParcel): Boolean {
        // The warning ClickHandler shows when a rejection is not allowed has only a negative action,
        // so closing it gives the buttons back, as cancelling the confirmation does.
        if (DIALOG_REJECT_TERMS == dialogId || DIALOG_REJECT_TERMS_WARNING == dialogId) {
            if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE" == actionId) {
                onRejectTerms()
            } else {
                setButtonsEnabled(true)
            }
            return true
        }
        return super.dispatchDialogAction(dialogId, actionId, data)
    }

    /**
     * Answers the engine that the terms are rejected and leaves the screen.
     */
    fun onRejectTerms() {
        UserInputController.rejectTerms()
        activity?.finish()
    }

    companion object {
        private const val DIALOG_REJECT_TERMS = "sg.caltevia.tpg4gvoice.REJECT_TERMS"
        private const val DIALOG_REJECT_TERMS_WARNING = "sg.caltevia.tpg4gvoice.REJECT_TERMS_WARNING"
    }
}
