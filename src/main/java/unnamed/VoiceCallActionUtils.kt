/*
 * Builds the voice-call type picker and resolves each call type's label, icon attribute and line
 * colour. showStartVoiceCallSelectorDialog gathers one option per available call type, in the
 * fixed order CS, IP, enriched CS, enriched IP. CS options fan out per phone account and IP
 * options fan out per line. It marks the option matching the user's remembered choice and hands
 * each one to buildDialogOption, which turns it into a dialog row. getDefaultCallType reads the
 * provider configuration and falls back to local availability. getLabel and getAttrRes use it to
 * resolve DEFAULT_CALL into a concrete type.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.Configuration
import com.dortatra.wcl.URI
import java.util.UUID
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.calls.VoiceCallActionManager
import sg.caltevia.tpg4gvoice.calls.policy.CallsPolicyHelper
import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import sg.caltevia.tpg4gvoice.utils.DeviceUtils
import sg.caltevia.tpg4gvoice.multiline.MultiLineManager

internal class VoiceCallActionUtils {
	companion object {
		/**
		 * JvmOverloads lets Java callers omit the bundle. The bundle is copied into each option's
		 * data, so it carries caller extras to whatever handles the chosen row. If no call type is
		 * available, the method returns before adding anything to the dialog.
		 */
		@JvmOverloads
		fun showStartVoiceCallSelectorDialog(
			context: Context,
			wmcDialog: WmcDialog,
			uri: URI,
			showLoading: Boolean,
			bundle: Bundle = Bundle()
		) {
			UiLog.debug(TAG, "showStartVoiceCallSelectorDialog", "uri=$uri")
			val list = mutableListOf<VoiceCallActionOption>()
			// Dynamically adding action model
			val csList = mutableListOf<VoiceCallActionOption>()
			if (isCallTypeAvailable(VoiceCallActionType.CS_CALL)) {
				// Phone accounts are listed only when the policy helper reports support; otherwise
				// the list is empty, which forces the single-option path below.
				val phoneAccounts = if (CallsPolicyHelper.getInstance()
						.isSupported(COMLibApp.getContext())
				) {
					InCallUtils.getPhoneAccountsData(context, false)
				} else {
					// VSimcard is not supported
					emptyList()
				}
				// With zero or one account, a single CS option with a null line identity is added,
				// so its row gets the generic CS label. Two or more accounts give one option per
				// account, keyed by the account's first element, so each row can carry a
				// SIM-specific label.
				if (phoneAccounts.size < 2) {
					UiLog.debug(TAG, "getCSCallActions", "Adding single sim cs call options")
					csList.add(
						VoiceCallActionOption(
							VoiceCallActionType.CS_CALL,
							null,
							true
						)
					)
				} else {
					UiLog.debug(
						TAG,
						"getCSCallActions",
						"Adding multi phone accounts cs call options"
					)
					for (phoneAccount in phoneAccounts) {
						csList.add(
							VoiceCallActionOption(
								VoiceCallActionType.CS_CALL,
								phoneAccount.first,
								true
							)
						)
					}
				}
			}
			list.addAll(csList)

			val ipList = mutableListOf<VoiceCallActionOption>()
			if (isCallTypeAvailable(VoiceCallActionType.IP_CALL)) {
				val isBlocked = isCallTypeBlocked(uri, VoiceCallActionType.IP_CALL)
				// The two line-status flags are combined with a bitwise or into one filter value
				// for the line lookup.
				val lines = MultiLineManager.getInstance()
					.getLinesList(MultiLineValues.LineStatus.PRIMARY or MultiLineValues.LineStatus.ACTIVATED)
				// More than one line gives one option per line, keyed by the line URI string. An
				// empty list or a single line both fall through to one IP option without a line
				// identity.
				if (!CollectionUtils2.isEmptyCollection(lines) && lines.size != 1) {
					UiLog.debug(TAG, "getIPCallActions", "Adding ip multiple lines")
					for (line in lines) {
						ipList.add(
							VoiceCallActionOption(
								VoiceCallActionType.IP_CALL,
								line.uri.originalString, isBlocked
							)
						)
					}
				} else {
					UiLog.debug(TAG, "getIPCallActions", "Adding ip call option")
					ipList.add(
						VoiceCallActionOption(
							VoiceCallActionType.IP_CALL,
							null,
							isBlocked
						)
					)
				}
			}
			list.addAll(ipList)

			val csEnrichedList = mutableListOf<VoiceCallActionOption>()
			if (isCallTypeAvailable(VoiceCallActionType.ENRICHED_CS_CALL)) {
				UiLog.debug(TAG, "getEnrichCSCallActions", "Adding cs enriched option")
				val isBlocked = isCallTypeBlocked(uri, VoiceCallActionType.ENRICHED_CS_CALL)
				csEnrichedList.add(
					VoiceCallActionOption(
						VoiceCallActionType.ENRICHED_CS_CALL,
						null, isBlocked
					)
				)
			}
			list.addAll(csEnrichedList)

			val ipEnrichedList = mutableListOf<VoiceCallActionOption>()
			if (isCallTypeAvailable(VoiceCallActionType.ENRICHED_IP_CALL)) {
				val isBlocked = isCallTypeBlocked(uri, VoiceCallActionType.ENRICHED_IP_CALL)
				UiLog.debug(TAG, "getEnrichIPCallActions", "Adding ip enriched option")
				ipEnrichedList.add(
					VoiceCallActionOption(
						VoiceCallActionType.ENRICHED_IP_CALL,
						null, isBlocked
					)
				)
			}
			list.addAll(ipEnrichedList)
			if (list.isEmpty()) {
				return
			}
			// Get last user action
			var voiceCallActionOption: VoiceCallActionOption =
				VoiceCallActionManager.getUserVoiceCallActionForUri(uri)?.let {
					VoiceCallActionOption(it.voiceCall, it.phoneAccountId, true)
				} ?: VoiceCallActionOption(
					VoiceCallActionType.DEFAULT_CALL, null, false
				)
			for (option in list) {
				buildDialogOption(
					context,
					uri,
					showLoading,
					option,
					if (option == voiceCallActionOption) {
						// Select the matched option
						SELECTED
					} else {
						UNSELECTED
					},
					bundle = bundle
				)?.also { wmcDialog.addOption(it) }
			}
		}

		/**
		 * An empty actionId is replaced by a fresh random UUID, so every row built through the
		 * selector gets a distinct id. Each branch wraps a new Bundle copied from the caller's
		 * bundle, so the keys put for one option do not leak into the shared bundle or into
		 * sibling options. DEFAULT_CALL and unknown types produce null.
		 */
		private fun buildDialogOption(
			context: Context,
			uri: URI,
			showLoading: Boolean,
			option: VoiceCallActionOption,
			isSelected: Int,
			actionId: String = "",
			bundle: Bundle = Bundle()
		): DialogOption.Companion.Builder? {
			when (option.voiceCallType) {
				VoiceCallActionType.CS_CALL -> {
					UiLog.debug(
						TAG,
						"getCsCallVoiceActionDialogOption",
						"Adding ip call option"
					)
					val icon = getIconRes(isSelected)
					val lineIdentity = option.lineIdentity
					return DialogOption.Companion.Builder(actionId.ifEmpty { UUID.randomUUID().toString() }).apply {
						// A CS option with an account id gets a SIM-qualified label. Without one,
						// it gets the plain CS label.
						title = if (TextUtils.isEmpty(lineIdentity)) {
							getLabel(context, option.voiceCallType)
						} else {
							getLabelWithSim(context, VoiceCallActionType.CS_CALL, lineIdentity)
						}
						this.icon = icon
						data = BundleParcel(Bundle(bundle)).apply {
							putSerializable("sg.caltevia.tpg4gvoice.VOICE_CALL", option.voiceCallType)
							putSerializable("sg.caltevia.tpg4gvoice.URI", uri)
							if (!TextUtils.isEmpty(lineIdentity)) {
								// The non-null assertion relies on the isEmpty check just above,
								// which has already excluded null.
								putSerializable("sg.caltevia.tpg4gvoice.CALL_LINE_IDENTITY", lineIdentity!!)
							}
						}
					}
				}

				VoiceCallActionType.IP_CALL -> {
					UiLog.debug(
						TAG,
						"getIpCallVoiceActionDialogOption",
						"Adding ip call option"
					)
					val icon = getIconRes(isSelected)
					return DialogOption.Companion.Builder(actionId.ifEmpty { java.util.UUID.randomUUID().toString() }).apply {
						title = getLabel(context, option.voiceCallType)
						this.icon = icon
						data = BundleParcel(Bundle(bundle)).apply {
							putSerializable("sg.caltevia.tpg4gvoice.VOICE_CALL", option.voiceCallType)
							putSerializable("sg.caltevia.tpg4gvoice.URI", uri)
						}
						this.isEnable = option.isEnabled
						// The loading indicator is shown only when the caller asked for it and the
						// option is enabled.
						this.hasLoading = showLoading && option.isEnabled
						// Display no text line identity currently
						if (!TextUtils.isEmpty(option.lineIdentity)) {
							UriUtils3.createLineIdentityUri(option.lineIdentity)?.let {
								MultiLineManager.getInstance().findItemByUri(it)
							}
						}
					}
				}

				VoiceCallActionType.ENRICHED_IP_CALL, VoiceCallActionType.ENRICHED_CS_CALL -> {
					UiLog.debug(
						TAG,
						"getEnrichedCallActionDialogOption",
						"Adding ip enriched option"
					)
					val icon = getIconRes(isSelected)
					return DialogOption.Companion.Builder(actionId.ifEmpty { java.util.UUID.randomUUID().toString() }).apply {
						title = getLabel(context, option.voiceCallType)
						this.icon = icon
						data = BundleParcel(Bundle(bundle)).apply {
							putSerializable("sg.caltevia.tpg4gvoice.VOICE_CALL", option.voiceCallType)
							putSerializable("sg.caltevia.tpg4gvoice.URI", uri)
						}
						this.isEnable = option.isEnabled
						this.hasLoading = showLoading && option.isEnabled
					}
				}
				else -> {
					// Ignoring DEFAULT CALL
				}
			}
			return null
		}


		@AttrRes
		fun getAttrRes(callTypeAction: Int): Int {
			return when (callTypeAction) {
				VoiceCallActionType.CS_CALL -> {
					R.attr.csCallIcon
				}

				VoiceCallActionType.IP_CALL -> {
					R.attr.ipCallIcon
				}

				VoiceCallActionType.ENRICHED_CS_CALL -> {
					R.attr.enrichCSCallIcon
				}

				VoiceCallActionType.ENRICHED_IP_CALL -> {
					R.attr.enrichIPCallIcon
				}

				VoiceCallActionType.DEFAULT_CALL -> {
					getAttrRes(getDefaultCallType())
				}

				else -> {
					R.attr.csCallIcon
				}
			}
		}

		@AttrRes
		fun getAttrResForSim(
			context: Context,
			callTypeAction: Int,
			accountId: String?
		): Int {
			if (CallsPolicyHelper.getInstance().isSupported(context)) {
				// If V-sim card cs call is supported with multiple sims and account id is not null or empty
				// Return different icon for different sim
				return if (SimCardUtils.hasMultipleReadySims() && !TextUtils.isEmpty(accountId)) {
					val info = InCallUtils.findPhoneAccountData(context, accountId!!)
					val phoneAccountHandle =
						info?.let { InCallUtils.getPhoneAccountHandle(context, it.first) }
					val slotId = phoneAccountHandle?.let {
						InCallUtils.getSlotIdForAccount(context, it)
					} ?: -1
					if (callTypeAction == VoiceCallActionType.CS_CALL && slotId != -1) {
						if (slotId == 1) R.attr.csCallRound2Icon else R.attr.csCallRound1Icon
					} else {
						// Not a cs call, or no slot found for the account
						getAttrRes(callTypeAction)
					}
				} else {
					// VSIM is supported but there are no multiple ready sims or no account id
					getAttrRes(callTypeAction)
				}
			}
			// VSIM is not supported
			return getAttrRes(callTypeAction)
		}

		@ColorInt
		fun getLineColor(callTypeAction: Int, phoneAccountId: String?): Int {
			if (callTypeAction == VoiceCallActionType.IP_CALL && !TextUtils.isEmpty(
					phoneAccountId
				)
			) {
				val uri = UriUtils3.createLineIdentityUri(phoneAccountId) ?: return 0
				val item =
					MultiLineManager.getInstance().findItemByUri(uri) ?: return 0
				if (!TextUtils.isEmpty(item.label)) {
					return Color.parseColor(item.label)
				}
			}
			return 0
		}

		/**
		 * DEFAULT_CALL is labelled as whatever concrete type getDefaultCallType resolves to.
		 * Unrecognised types get the generic call string.
		 */
		fun getLabel(context: Context, callTypeAction: Int): String {
			return when (callTypeAction) {
				VoiceCallActionType.CS_CALL -> {
					context.getString(R.string.voice_call_cs_call)
				}
				VoiceCallActionType.IP_CALL -> {
					context.getString(R.string.voice_call_ip_call)
				}
				VoiceCallActionType.ENRICHED_CS_CALL -> {
					context.getString(R.string.voice_call_enriched_cs_call)
				}
				VoiceCallActionType.ENRICHED_IP_CALL -> {
					context.getString(R.string.voice_call_enriched_ip_call)
				}
				VoiceCallActionType.DEFAULT_CALL -> {
					getLabel(context, getDefaultCallType())
				}
				else -> {
					// Fall back logic
					context.getString(R.string.call_call)
				}
			}
		}

		/**
		 * Only CS calls get the SIM title, taken from the second element of the account data,
		 * formatted into the label. An empty id or an unknown account falls back to the plain
		 * label.
		 */
		fun getLabelWithSim(context: Context, callTypeAction: Int, accountId: String?): String {
			if (TextUtils.isEmpty(accountId)) {
				return getLabel(context, callTypeAction)
			}
			val info = InCallUtils.findPhoneAccountData(context, accountId!!)
				?: return getLabel(context, callTypeAction)
			val simTitle = info.second
			return when (callTypeAction) {
				VoiceCallActionType.CS_CALL -> {
					context.getString(R.string.voice_call_cs_call_with_sim, simTitle)
				}
				else -> {
					getLabel(context, callTypeAction)
				}
			}
		}

		@DrawableRes
		fun getIconRes(isSelected: Int): Int {
			return when (isSelected) {
				SELECTED -> AttributeManager.INSTANCE.getResourceId(R.attr.radioButtonChecked)
				UNSELECTED -> AttributeManager.INSTANCE.getResourceId(R.attr.radioButtonUnChecked)
				else -> 0
			}
		}

		fun getDefaultCallType(): Int {
			// A missing configuration or a ConfigNotFound both become an empty string, which
			// matches none of the four keys below and so reaches the local fallback.
			val configuration = ConfigurationCache.INSTANCE.configuration
			val config = configuration?.run {
				try {
					getString("/application/serviceproviderext/defaultvoicecall")
				} catch (e: Configuration.ConfigNotFound) {
					""
				}
			} ?: ""
			when (config) {
				"IPCALL" -> {
					return VoiceCallActionType.IP_CALL
				}
				"ENCSCALL" -> {
					return VoiceCallActionType.ENRICHED_CS_CALL
				}
				"ENIPCALL" -> {
					return VoiceCallActionType.ENRICHED_IP_CALL
				}
				"CSCALL" -> {
					return VoiceCallActionType.CS_CALL
				}
			}
			// Fall back to the locally available call type
			UiLog.debug(
				TAG,
				"getVoiceCallActionDefaultConfigInternal",
				"Loading default call action from local",
			)
			// The local fallback prefers IP when it is authorised and otherwise returns CS,
			// whether or not the device has telephony.
			return if (isCallTypeAvailable(VoiceCallActionType.IP_CALL)) {
				VoiceCallActionType.IP_CALL
			} else {
				VoiceCallActionType.CS_CALL
			}
		}

		/**
		 * DEFAULT_CALL always reports unavailable, which keeps it out of the selector list.
		 * Enriched variants need their base transport plus the enriched-call setting. Unknown
		 * values log an assertion exception and return false instead of throwing.
		 */
		fun isCallTypeAvailable(voiceCallType: Int): Boolean {
			when (voiceCallType) {
				// Default Config will take other call method if default is not available
				VoiceCallActionType.DEFAULT_CALL -> {
					return false
				}
				VoiceCallActionType.CS_CALL -> {
					return DeviceUtils.hasTelephony
				}
				VoiceCallActionType.IP_CALL -> {
					return ConfigurationCache.INSTANCE.rcsIpVoiceCallAuth != 0
				}
				VoiceCallActionType.ENRICHED_CS_CALL -> {
					return DeviceUtils.hasTelephony && CallSettings.isEnrichedCallEnabled()
				}
				VoiceCallActionType.ENRICHED_IP_CALL -> {
					return ConfigurationCache.INSTANCE.rcsIpVoiceCallAuth != 0 && CallSettings.isEnrichedCallEnabled()
				}
				else -> {
					UiLog.logAssertException(
						IllegalArgumentException(
							"isVoiceCallAvailable. Invalid VoiceCallActionType=[$voiceCallType]",
						)
					)
				}
			}
			return false
		}


		/**
		 * CS and IP return true when the lookup finds any match for the URI. Enriched types first
		 * need a base-transport match and then an enriched match. Every other path ends at the
		 * final false.
		 */
		fun isCallTypeBlocked(
			uri: URI,
			voiceCallType: Int
		): Boolean {
			when (voiceCallType) {
				VoiceCallActionType.DEFAULT_CALL -> return false
				VoiceCallActionType.CS_CALL -> return !CollectionUtils2.isEmptyCollection(
					CallServiceLookup.findCsMatches(listOf(uri))
				)
				VoiceCallActionType.IP_CALL -> return !CollectionUtils2.isEmptyCollection(
					CallServiceLookup.findIpMatches(listOf(uri))
				)
				VoiceCallActionType.ENRICHED_CS_CALL -> {
					// No phone account for the default sim
					if (CallsPolicyHelper.getInstance().isSupported(COMLibApp.getContext()) &&
						SimCardUtils.hasMultipleReadySims() &&
						InCallUtils.findAccountIdForSlot(
							COMLibApp.getContext(),
							SimCardUtils.getActiveSlotInfo()
						) == null
					) {
						return false
					}
					if (!CollectionUtils2.isEmptyCollection(
							CallServiceLookup.findCsMatches(listOf(uri))
						)
					) {
						val enrichMatches =
							EnrichedLookup.findEnrichMatches(listOf(uri), VoiceCallActionType.CS_CALL)
						return !CollectionUtils2.isEmptyCollection(
							enrichMatches
						)
					}
				}
				VoiceCallActionType.ENRICHED_IP_CALL -> if (!CollectionUtils2.isEmptyCollection(
						CallServiceLookup.findIpMatches(listOf(uri))
					)
				) {
					val enrichMatches =
						EnrichedLookup.findEnrichMatches(listOf(uri), VoiceCallActionType.IP_CALL)
					return !CollectionUtils2.isEmptyCollection(
						enrichMatches
					)
				}
				else -> {
					UiLog.logAssertException(
						IllegalArgumentException(
							"Invalid VoiceCallActionType=[$voiceCallType]",
						)
					)
				}
			}
			return false
		}

		/**
		 * SELECTED and UNSELECTED are the only isSelected values getIconRes maps to a drawable.
		 */
		private const val TAG = "VoiceCallActionUtils"
		private const val SELECTED = 1
		private const val UNSELECTED = 0
	}
}
