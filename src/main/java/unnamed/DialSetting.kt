package unnamed

import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.dortatra.wcl.CallDefinitions
import sg.caltevia.tpg4gvoice.utils.AppUtils
import unnamed.LogUtils.logWithPrefix
import unnamed.UiHelper.startCallAndHandle

/**
 * Contains the data required to construct a setting that allows the user to call something. E.g. An emergency
 * contact number.
 */
class DialSetting : BaseSetting {
    /**
     * Number for the dial action.
     */
    var number: String = ""

    /**
     * String resource shown as subtitle of the dial confirmation dialog.
     */
    @StringRes var titleRes2: Int

    /**
     * The dial action only shows a confirmation dialog; startVoiceCall is not called from this
     * callback.
     */
    val callback: DialCallback = object : DialCallback() {
        override fun onDialAction(fragment: Fragment, dialSetting: DialSetting) {
            showConfirmDialog(fragment, dialSetting.number)
        }
    }

    constructor(settingId: String) : super(SettingsItemType.DIAL, settingId) {
        // 0 means no subtitle resource; mergeFrom treats 0 as unset.
        titleRes2 = 0
    }

    internal constructor(coreSetting: SettingItem) : super(coreSetting) {
        // Throws ClassCastException unless the core setting is a CoreDialSetting. The cast also
        // lets the following lines read its fields.
        coreSetting as CoreDialSetting
        number = coreSetting.number
        // numberHint holds a resource name, resolved here to its id.
        titleRes2 = AppUtils.getResourceIdByName(coreSetting.numberHint)
    }

    constructor(dialSetting: DialSetting) : super(dialSetting) {
        number = dialSetting.number
        titleRes2 = dialSetting.titleRes2
    }

    /**
     * @return The behavior module of the setting.
     */
    override fun getBehavior(): SettingBehavior = callback

    /**
     * Copies the number and the title resource from the given setting when they are not set yet.
     *
     * @param srcSetting The object from which we should get the data
     */
    override fun mergeFrom(srcSetting: BaseSetting) {
        super.mergeFrom(srcSetting)
        // Throws ClassCastException unless the source is a DialSetting. Only an empty number or a
        // 0 title resource is filled in; values already set are kept.
        val dialSetting = srcSetting as DialSetting
        if (number.isEmpty()) {
            number = dialSetting.number
        }
        if (titleRes2 == 0) {
            titleRes2 = dialSetting.titleRes2
        }
    }

    override fun copy(): BaseSetting {
        // Both copy and clone go through the copy constructor, so number and titleRes2 are carried
        // over.
        return DialSetting(this)
    }

    public override fun clone(): Any {
        return DialSetting(this)
    }

    fun setAvailableCriteria(availableCriteriaInterface: CheckableAction): DialSetting {
        condition = availableCriteriaInterface
        // Returns this so calls can be chained.
        return this
    }

    fun showConfirmDialog(fragment: Fragment, number: String) {
        // The dialog is identified by the setting id.
        val dialogId = settingId
        val extra = BundleParcel(Bundle())
        val firstSelection = BundleParcel(Bundle())

        val optionsList = ArrayList<DialogOption>()
        val actionsList: MutableList<DialogAction> = ArrayList()

        val provider: TypedParcelable? = TitledBuilder()
            .apply { dismissible = true }
            .setSubtitleRes(titleRes2)
            .apply { cancelable = true }
            .setTitle(number)
            .createProvider()

        // Actions are added in order: cancel (neutral) first, then continue (positive).
        DialogAction.Companion.Builder("com.calmetra.wmc.dialogs.WMCDialog.NEUTRAL")
            .setTitleRes(R.string.dialog_cancel)
            .let { action -> actionsList.add(action.build()) }

        DialogAction.Companion.Builder("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE")
            .setTitleRes(R.string.CONTINUE)
            .let { action -> actionsList.add(action.build()) }

        val wmcDialog = WmcDialog(
            dialogId, true, true, false, getTitle(),
            "", false, actionsList, optionsList, extra, firstSelection, null, provider
        )

        // The fragment must implement MessageCallback3, otherwise the cast throws.
        unnamed.showDialog(fragment as MessageCallback3, wmcDialog)
    }

    fun startVoiceCall(fragment: Fragment, number: String) {
        val params = StartCallParams.Builder()
            .peers(hashSetOf(Peer.PeerBuilder(number).build()))
            .callType(CallDefinitions.CallType.CALLTYPE_VOICE_ONLY)
            // 1 is the VoIP tech (as the notification's VoIP call action starts it).
            .tech(1)
            .useEnrichCall(false)
            .build()

        UiLog.debug("BaseSetting", "startVoiceCall", "params=$params")

        // As in showConfirmDialog, the fragment must implement MessageCallback3.
        val callStartResult = startCallAndHandle(fragment as MessageCallback3, params)
        logWithPrefix(
            "callStartResult=", callStartResult,
            "BaseSetting", "startVoiceCall"
        )
    }

    abstract class DialCallback : SettingBehavior() {
        abstract fun onDialAction(fragment: Fragment, dialSetting: DialSetting)
    }
}
