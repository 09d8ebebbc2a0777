package unnamed

import android.text.format.DateUtils
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.chats.mute.objects.MuteValue

/**
 * The mute dialogs of a chat. Their results come back to the fragment's dispatchDialogAction under
 * CHAT_MUTE_PEERS (an option id is a chosen mute value, UNMUTE unmutes) and CHAT_UNMUTE_PEERS
 * (POSITIVE turns the group chats mute off and unmutes the URI).
 */
object ChatMuteUtils {

    /**
     * One option per mute mode of the mute manager, each carrying the URI, the source and its
     * MuteValue; a chat already muted also gets the unmute option.
     */
    @JvmStatic
    fun showMuteDialog(fragment: BaseFragment, uri: URI, source: String) = showMuteDialog(fragment, listOf(uri), source)

    /**
     * The same dialog for several URIs at once (a contact's numbers): each option carries all of
     * them, and the unmute option is offered when any of them is muted.
     */
    @JvmStatic
    fun showMuteDialog(fragment: BaseFragment, uris: List<URI>, source: String) {
        val muteManager = ChatMuteManager.getInstance()
        val builder = WmcDialog.builder("sg.caltevia.tpg4gvoice.CHAT_MUTE_PEERS")
        builder.setTitle(R.string.chat_details_settings_builder_title)
        for (muteValue in muteManager.getMuteModes()) {
            val data = BundleParcel.createEmpty()
            data.putSerializableList("sg.caltevia.tpg4gvoice.URI_LIST", uris)
            data.putSerializable("sg.caltevia.tpg4gvoice.MUTE_SOURCE", source)
            data.putParcelable("sg.caltevia.tpg4gvoice.MUTE_VALUE", muteValue)
            val option = DialogOption.createWithId(muteValue.uniqueIdentifier)
            option.setTitle(ChatUtils2.getMuteLabel(muteValue))
            option.setData(data)
            builder.addOption(option)
        }
        if (uris.any { muteManager.isChatMuted(it) }) {
            val data = BundleParcel.createEmpty()
            data.putSerializableList("sg.caltevia.tpg4gvoice.URI_LIST", uris)
            val option = DialogOption.createWithId("sg.caltevia.tpg4gvoice.UNMUTE")
            option.setTitle(ChatUtils2.getMuteLabel(MuteValue.createOff()))
            option.setData(data)
            builder.addOption(option)
        }
        // No cancel button: the handlers take CANCEL (the dialog cancelled) as "nothing chosen".
        showDialog(fragment, builder.build())
    }

    /** The group chats are muted as a whole: the dialog offers to turn that mute off for the URI. */
    @JvmStatic
    fun showUnmuteDialog(fragment: BaseFragment, uri: URI) {
        val muteManager = ChatMuteManager.getInstance()
        val data = BundleParcel.createEmpty()
        data.putSerializable("sg.caltevia.tpg4gvoice.URI", uri)
        val builder = WmcDialog.builder("sg.caltevia.tpg4gvoice.CHAT_UNMUTE_PEERS")
        builder.setTitle(R.string.chat_details_settings_builder_title)
        builder.setMessage(getMuteDescription(muteManager.getGroupChatMuteValue(),
                muteManager.getGroupChatMuteFinishTimestamp()))
        val positive = DialogAction.positive()
        positive.setTitle(ChatUtils2.getMuteLabel(MuteValue.createOff()))
        positive.setData(data)
        builder.addAction(positive)
        val cancel = DialogAction.negative()
        cancel.setTitleRes(R.string.cancel)
        builder.addAction(cancel)
        showDialog(fragment, builder.build())
    }

    /**
     * The mute state as a setting summary: the label of the mute value, followed by the time the
     * mute ends when it is not indefinite. A missing or off value reads as the off label.
     */
    @JvmStatic
    fun getMuteDescription(muteValue: MuteValue?, finishTimestamp: Long): CharSequence {
        val value = if (muteValue == null || muteValue.isOff()) MuteValue.createOff() else muteValue
        val label = ChatUtils2.getMuteLabel(value)
        if (value.isOff() || value.isIndefinite() || finishTimestamp <= 0L) {
            return label
        }
        val until = DateUtils.formatDateTime(COMLibApp.getContext(), finishTimestamp,
                DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME)
        return "$label ($until)"
    }
}
