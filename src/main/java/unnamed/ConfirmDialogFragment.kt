/*
 * Shows an overlay listing the current call's participants and opens contact details when one is
 * tapped. applyBackground collects the participants, sorts them, turns their peers into URIs and
 * hands the URIs to the adapter, with this fragment as click listener. It also styles the toolbar
 * and its back icon. onParticipantClick first looks for an app contact matching the URI, then
 * falls back to an insert-contact intent for the device contacts.
 */
package unnamed

import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.dortatra.wcl.URI
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.utils.AppUtils

/**
 * A dialog that displays the conference participants
 */
internal class ConfirmDialogFragment : WmcOverlayFragment<OverlayParticipants, OverlayConferenceParticipantsDisplayBinding>(),
    ParticipantsAdapter.ParticipantViewHolder.OnParticipantClickListener {

    companion object {
        @JvmField
        val DEFAULT_FLAG: Int = 0
    }

    @LayoutRes
    override fun getLayoutResId(): Int {
        return R.layout.overlay_conference_participants_display
    }

    override fun applyBackground() {
        super.applyBackground()

        // Retrieve the participants
        val participants: MutableList<CallParticipant> = ArrayList()
        // Participants are gathered only when a current call exists and reports isTerminal;
        // otherwise the list stays empty and the adapter shows no rows.
        val call = CallUtils.getCurrentCall()
        if (call != null && call.isTerminal) {
            val callParticipants: List<CallParticipant> = UiHelper.getCallParticipants(call)
            participants.addAll(callParticipants)
            CollectionUtils2.sortList(participants, null)
        }
        val uris = ArrayList<URI>()
        // Participants whose peer yields no URI are skipped, so the adapter can hold fewer rows
        // than there are participants.
        for (participant in participants) {
            val uri = PeerUtils.toUri(participant.peer)
            if (uri != null) {
                uris.add(uri)
            }
        }

        // Call participants adapter
        val adapter = ParticipantsAdapter(uris, this)
        binding.recyclerView.setAdapter(adapter)
        binding.toolbar.setTitle(R.string.chatgroup_label_conf_participants)
        // The context is force-unwrapped, so this throws if it runs while the fragment is
        // detached.
        binding.toolbar.setTitleTextColor(ContextCompat.getColor(context!!,
                AttributeManager.INSTANCE.getResourceId(R.attr.textContrastColor)))

        // Toolbar navigation icon and listener
        val res = AttributeManager.INSTANCE.getResourceId(R.attr.ic_arrow_back)
        val listener = ClickDispatcher3(this)
        binding.toolbar.setBackActionIcon(res)
        binding.toolbar.setNavigationOnClickListener(listener)
    }

    /**
     * Does nothing when no app contact matches and no contact source is available.
     */
    override fun onParticipantClick(uri: URI) {
        // First try to open it on the app's contacts
        val contact = unnamed.getContactByUri(uri)
        if (contact != null) {
            unnamed.openContactProfileForContact(requireContext(), contact)
        } else if (unnamed.isContactSourceAvailable()) {
            // Otherwise, add contact to device contacts
            val intent = SharedHelperHolder.getHelper().createInsertContactIntent(requireContext(),
                    uri.username)
            // A toast reports the failure when no activity could be started for the insert intent.
            if (!AppUtils.safeStartActivity(requireContext(), intent)) {
                Toast.makeText(requireContext(), R.string.toast_error_unknown, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
