/*
 * Wraps one deferred UI update as a Runnable. Each secondary constructor pairs a target object
 * with a boolean and stamps a numeric kind. run() switches on that kind, casts the target back to
 * the matching type and applies the boolean to it. Because the primary constructor is private, a
 * kind is only ever created together with the target type its constructor accepts, so the casts in
 * run() line up. What the flag means differs per kind: visibility, checked state, success, or a
 * local-configuration marker. Nothing happens until run() is called.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.Toast
import com.google.android.material.snackbar.Snackbar
import com.calmetra.wmc.imagelibrary.transformations.ui.WMCImageView
import java.util.Objects
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager
import sg.caltevia.tpg4gvoice.calls.enriched.ui.EnrichedCallFragment
import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import sg.caltevia.tpg4gvoice.media.camera.CameraActivity
import sg.caltevia.tpg4gvoice.media.camera.CameraVideoFragment

/**
 * kind is fixed by whichever secondary constructor was used, and target is stored untyped and cast
 * back in run(). Adding a target type therefore needs a new constructor with an unused kind number
 * and a matching branch in run().
 */
class DeferredAction2 private constructor(val kind: Int, val target: Any?, val flag: Boolean) : Runnable {
    constructor(target: CheckBox, flag: Boolean) : this(13, target, flag) {}
    constructor(target: MediaExchangePreviewFragment, flag: Boolean) : this(15, target, flag) {}
    constructor(target: DownloadProgressFragment, flag: Boolean) : this(1, target, flag) {}
    constructor(target: WMCImageView<*>, flag: Boolean) : this(0, target, flag) {}
    constructor(target: PremiumServicesFragment, flag: Boolean) : this(16, target, flag) {}
    constructor(target: ChatListBaseFragment, flag: Boolean) : this(6, target, flag) {}
    constructor(target: VideoCallFragment, flag: Boolean) : this(4, target, flag) {}
    constructor(target: SingleChatDetailsFragment, flag: Boolean) : this(8, target, flag) {}
    constructor(target: ImageShareFragment, flag: Boolean) : this(10, target, flag) {}
    constructor(target: ContentSharePageFragment, flag: Boolean) : this(12, target, flag) {}
    constructor(target: ReportContactFragment, flag: Boolean) : this(11, target, flag) {}
    constructor(target: ChatScreenObserver, flag: Boolean) : this(5, target, flag) {}
    constructor(target: ChatInputFragment, flag: Boolean) : this(9, target, flag) {}
    constructor(target: EnrichedCallFragment, flag: Boolean) : this(2, target, flag) {}
    constructor(target: CameraVideoFragment, flag: Boolean) : this(14, target, flag) {}
    constructor(target: GroupChatDetailsFragment, flag: Boolean) : this(7, target, flag) {}
    constructor(target: ProvisioningManagerImpl, flag: Boolean) : this(17, target, flag) {}
    /**
     * This is the only constructor that takes flag first and accepts a null target. With a null
     * target, a non-Runnable target or flag false, kind 3 does nothing.
     */
    constructor(flag: Boolean, target: Runnable?) : this(3, target, flag) {}

    override fun run() {
        // The 18 constructors map to kinds 0 through 17, and each of those kinds has a branch
        // here. A kind without a branch would do nothing without any error.
        when (kind) {
            0 -> {
                val imageView = target as WMCImageView<*>
                imageView.listener.setBusy(flag)
            }

            1 -> {
                val fragment = target as DownloadProgressFragment
                fragment.openRestoredBackup(flag)
            }

            2 -> {
                val fragment = target as EnrichedCallFragment
                // Only the middle argument follows flag; the first and third arguments are always
                // true here.
                fragment.updateUiAfterCallStart(
                    true, flag,
                    true
                )
            }

            3 -> if (flag && target is Runnable) {
                (target as Runnable).run()
            }

            4 -> {
                val fragment = target as VideoCallFragment
                fragment.setStatusTextVisible(flag)
            }

            5 -> {
                val frag = target as ChatScreenObserver
                // The animation runs only when flag is true, but the attachment-limit update and
                // the reload check below run either way. The reload happens only when
                // chatRecyclerView exists, its isStateTop is false, and updateInputType returns
                // share data whose action type is exactly LOCATION.
                if (flag) {
                    BaseChatFragment.playInputFormAnimation(frag.getOwner())
                }
                val inputFragment = frag.getOwner().chatInputFragment
                if (inputFragment != null) {
                    inputFragment.updateAttachmentSizeLimit()
                }
                val chatRecyclerHelper = frag.getOwner().chatRecyclerView
                if (chatRecyclerHelper != null && !chatRecyclerHelper.isStateTop) {
                    val shareData = frag.getOwner().updateInputType()
                    if (shareData != null && shareData.shareAction != null && shareData.shareAction.type == "LOCATION") {
                        frag.getOwner().reloadMessages()
                    }
                }
            }

            6 -> {
                val fragment = target as ChatListBaseFragment
                fragment.processSendMessage(flag)
            }

            7 -> {
                val frag = target as GroupChatDetailsFragment
                frag.refreshHeader()
                frag.updateNotificationSetting(flag)
            }

            8 -> {
                val frag = target as SingleChatDetailsFragment
                frag.updateStarIcon(flag)
            }

            9 -> {
                val fragment = target as ChatInputFragment
                SoftKeyboardUtils.setKeyboardVisible(flag, fragment.messageEditText)
            }

            10 -> {
                val fragment = target as ImageShareFragment
                // requireView throws if the fragment has no view when this runs, so the Runnable
                // must execute while the view exists. flag only picks which of the two messages is
                // shown.
                Snackbar.make(
                    fragment.requireView(), if (flag) R.string.click_action_require_permissions
                    else R.string.enriched_req_permission_stop, Snackbar.LENGTH_SHORT
                ).show()
            }

            11 -> {
                val fragment = target as ReportContactFragment
                // The event is tracked only when flag is true, but the activity finishes in both
                // cases.
                if (flag) {
                    AnalyticsEvents.trackEvent("report-contact")
                    Objects.requireNonNull(AnalyticsManager.getInstance())
                }
                fragment.requireActivity().finish()
            }

            12 -> {
                val fragment = target as ContentSharePageFragment
                // The three views are always shown together or hidden together, and only while
                // CompatUtils.isFragmentAlive accepts the fragment. A late run after that check
                // fails changes nothing.
                if (CompatUtils.isFragmentAlive(fragment)) {
                    if (flag) {
                        fragment.requireView().findViewById<View>(2131363266).visibility = View.VISIBLE
                        fragment.requireView().findViewById<View>(2131363267).visibility = View.VISIBLE
                        fragment.requireView().findViewById<View>(2131362473).visibility = View.VISIBLE
                    } else {
                        fragment.requireView().findViewById<View>(2131363266).visibility = View.GONE
                        fragment.requireView().findViewById<View>(2131363267).visibility = View.GONE
                        fragment.requireView().findViewById<View>(2131362473).visibility = View.GONE
                    }
                }
            }

            13 -> {
                val checkBox = target as CheckBox
                checkBox.isChecked = flag
            }

            14 -> {
                val fragment = target as CameraVideoFragment
                // The timer callbacks are removed, recordingStartTime is zeroed and the UiRunnable
                // is posted before the outcome is decided, so these resets happen on every path
                // below.
                val h = fragment.uiHandler
                if (h != null) {
                    h.removeCallbacks(fragment.timerTask)
                }
                fragment.recordingStartTime = 0L
                fragment.runOnUiThread(UiRunnable(fragment, 1))
                // There are three outcomes. If MediaUris.isValid reports true for fileUri, the
                // file is deleted and the invalid-video snackbar is shown. Otherwise the preview
                // opens when flag is true or the current call is not muted. A muted call with flag
                // false shows a toast and finishes the activity, but only when it is a
                // CameraActivity.
                if (MediaUris.isValid(fragment.fileUri)) {
                    fragment.deletePhoto()
                    Snackbar.make(
                        fragment.requireView(), R.string.camera_invalid_video_file,
                        Snackbar.LENGTH_SHORT
                    ).show()
                } else if (flag || !CallUtils.isCurrentCallMuted()) {
                    fragment.showPreview(false)
                } else {
                    Toast.makeText(fragment.requireContext(), R.string.camera_mute_call_message, Toast.LENGTH_LONG).show()
                    if (fragment.activity is CameraActivity) {
                        fragment.requireActivity().finish()
                    }
                }
            }

            15 -> {
                val fragment = target as MediaExchangePreviewFragment
                Snackbar.make(
                    fragment.requireView(), if (flag) 2131887788
                    else 2131887787, Snackbar.LENGTH_SHORT
                ).show()
            }

            16 -> {
                val fragment = target as PremiumServicesFragment
                // Only a false flag produces feedback; a true flag does nothing here.
                if (!flag) {
                    Snackbar.make(
                        fragment.requireView(), fragment.getString(R.string.error_message),
                        Snackbar.LENGTH_LONG
                    ).show()
                }
            }

            17 -> {
                val manager = target as ProvisioningManagerImpl
                var username: String? = ""
                // With flag false, the config must have a non-empty public user identity; without
                // one the method returns before configFlag is compared, so the state is not
                // recalculated. With flag true, all of these account checks are skipped.
                if (!flag) {
                    username = ConfigurationCache.INSTANCE.publicUserIdentity
                    if (TextUtils.isEmpty(username)) {
                        UiLog.debug("ProvisioningManagerImpl", "onConfigurationUpdated.post", "Config has not a defined account.")
                        return
                    }
                    val oldUsername = PreferencesManager.getUserInstance(true).preferences.getString("last_config_username", "")
                    // A changed account is written to last_config_username, listeners are notified
                    // and new_account_registered is set. For example, stored "a" and config "b"
                    // writes "b" and sets the marker, while an unchanged account leaves
                    // preferences untouched.
                    if (!TextUtils.equals(oldUsername, username)) {
                        UiLog.debug("ProvisioningManagerImpl", "onConfigurationUpdated.post", "New account old=$oldUsername | new=$username")
                        val preferencesManager = PreferencesManager.getUserInstance(true)
                        val editor = preferencesManager.editor
                        editor.putString("last_config_username", username)
                        editor.apply()
                        preferencesManager.notifyListeners("last_config_username", username)
                        PreferencesManager.getUserInstance(true).putBoolean("new_account_registered", true)
                    }
                }
                // State is recomputed only when flag differs from configFlag. For example,
                // configFlag false and flag true logs the change, stores true and calls
                // processNewState(calculateState(), true); equal values leave the manager
                // untouched.
                if (manager.configFlag != flag) {
                    UiLog.debug("ProvisioningManagerImpl", "onConfigurationUpdated.post", "isLocal=" + flag + " | wasLocal=" + manager.configFlag)
                    manager.configFlag = flag
                    manager.processNewState(manager.calculateState(), true)
                }
            }
        }
    }
}
