/*
 * Turns a click into the action of whichever screen or object created the listener. Each public
 * constructor stores its argument as the target, together with a fixed integer code. `onClick`
 * switches on that code, casts the target back to the type it came in as, and runs that owner's
 * step. The steps include removing a digit, closing an activity, navigating up, swapping
 * toolboxes, flipping a switch, starting activities and showing confirmation dialogs through
 * `unnamed.showDialog`. The cast only succeeds when the code and target stay paired as the
 * constructors set them.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import com.dortatra.wcl.Configuration
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager
import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import sg.caltevia.tpg4gvoice.settings.ui.SettingsLegalNoticeActivity
import sg.caltevia.tpg4gvoice.settings.ui.SettingsListActivity
import sg.caltevia.tpg4gvoice.store.ui.chatbots.categories.ChatbotsCategoriesActivity
import sg.caltevia.tpg4gvoice.store.ui.components.StoreStickerExtraMediaPlayerView
import sg.caltevia.tpg4gvoice.utils.DeviceUtils
import sg.caltevia.tpg4gvoice.wizards.onboarding.ui.DatabaseConfigurationActivity

/**
 * The primary constructor is private, so outside code can only get the code and target pairs that
 * the public constructors fix. A target of any other type for its code would throw
 * `ClassCastException` at click time, not at construction.
 */
class ClickHandler private constructor(val action: Int, val target: Any) : View.OnClickListener {

    constructor(fragment: PinEntryFragment) : this(0, fragment) {
    }

    constructor(fragment: TermsAndConditionsFragment) : this(1, fragment) {
    }

    constructor(fragment: SendFeedbackFragment) : this(2, fragment) {
    }

    constructor(fragment: SettingsAboutFragment) : this(3, fragment) {
    }

    constructor(navController: NavController) : this(4, navController) {
    }

    constructor(fragment: SketchFragment) : this(5, fragment) {
    }

    constructor(activity: ChatbotsCategoriesActivity) : this(6, activity) {
    }

    constructor(view: StoreStickerExtraMediaPlayerView) : this(7, view) {
    }

    constructor(fragment: StickerStoreTabFragment) : this(8, fragment) {
    }

    constructor(fragment: StickerShareFragment) : this(9, fragment) {
    }

    constructor(activity: DatabaseConfigurationActivity) : this(10, activity) {
    }

    /**
     * `onClick` casts this holder to `SettingsListAdapter.SwitchHolder`, so the holder passed in
     * must be of that type and must have a non-null toggle.
     */
    constructor(holder: RecyclerView.ViewHolder) : this(11, holder) {
    }

    constructor(fragment: VoWifiMainSettingsFragment) : this(12, fragment) {
    }

    override fun onClick(view: View) {
        // Codes 0 to 9, 11 and 12 match the constructors above. Every other code falls to the last
        // branch, and only 10 reaches it from the public constructors.
        when (action) {
            0 -> {
                (target as PinEntryFragment).run {
                    removeLastDigit()
                }
            }
            1 -> {
                (target as TermsAndConditionsFragment).run {
                    // The buttons are turned off before the policy check, so all three reject
                    // paths below begin with them disabled.
                    setButtonsEnabled(false)
                    // With the calls policy on, rejection goes straight to `onRejectTerms`.
                    // Otherwise the configuration flag chooses between the fragment's own reject
                    // dialog and the generic warning dialog.
                    if (ProvisioningHelper.isCallsPolicyEnabled()) {
                        onRejectTerms()
                    } else {
                        // This stays false when no configuration is cached or the key is missing
                        // (`ConfigNotFound` is swallowed), and either case leads to the warning
                        // dialog.
                        var isInvokedTCAllowed = false
                        val config = ConfigurationCache.INSTANCE.configuration
                        if (config != null) {
                            try {
                                isInvokedTCAllowed = config.getBoolean("/wcl/config/invokedeleteaccountrejectedtc")
                            } catch (e: Configuration.ConfigNotFound) {
                                // No op
                            }
                        }
                        if (isInvokedTCAllowed) {
                            showRejectDialog()
                        } else {
                            // The warning dialog has empty extras, no options and a single
                            // NEGATIVE action.
                            val extras = BundleParcel(Bundle())
                            val resultExtras = BundleParcel(Bundle())
                            val actions = ArrayList<DialogAction>()
                            val options = ArrayList<DialogOption>()
                            val title = R.string.title_reject_terms.toString()
                            val message = R.string.message_reject_terms.toString()
                            val dialogActionBuilder =
                                DialogAction.Companion.Builder("com.calmetra.wmc.dialogs.WMCDialog.NEGATIVE")
                            dialogActionBuilder.setTitleRes(2131888297)
                            actions.add(
                                dialogActionBuilder.build()
                            )
                            // Inside `run`, `this` is the `TermsAndConditionsFragment`, so the
                            // dialog is shown for that fragment.
                            unnamed.showDialog(
                                this,
                                WmcDialog(
                                    "sg.caltevia.tpg4gvoice.REJECT_TERMS_WARNING", true, false, false,
                                    title, message, false, actions, options, extras, resultExtras, null, null
                                )
                            )
                        }
                    }
                }
            }
            2 -> {
                (target as SendFeedbackFragment).run {
                    requireActivity().finish()
                }
            }
            3 -> {
                (target as SettingsAboutFragment).run {
                    val helper = SharedHelperHolder.getHelper()
                    // The fragment's current activity is the intent's context, and the result of
                    // `DeviceUtils.isTablet()` goes into the show-as-dialog extra.
                    val intent = Intent(
                        activity,
                        SettingsLegalNoticeActivity::class.java
                    )
                    intent.putExtra(
                        ".intent.extra.EXTRA_SHOW_AS_DIALOG",
                        DeviceUtils.isTablet()
                    )
                    startActivity(intent)
                }
            }
            4 -> {
                (target as NavController).run {
                    // This returns to the parent destination of the controller's graph; the
                    // returned boolean is not used.
                    navigateUp()
                }
            }
            5 -> {
                (target as SketchFragment)
                // The pages toolbox's button (PageChangeListener) leads back: the open pack's pages
                // hide and the sticker packs show in their place.
                target.binding.stickerPagesToolbox.getRoot().setVisibility(View.GONE)
                target.binding.stickersToolbox.getRoot().setVisibility(View.VISIBLE)
            }
            6 -> {
                (target as ChatbotsCategoriesActivity).run {
                    finish()
                }
            }
            7 -> {
                (target as StoreStickerExtraMediaPlayerView).run {
                    stopExtraMedia()
                }
            }
            8 -> {
                (target as StickerStoreTabFragment).run {
                    requireActivity().finish()
                }
            }
            9 -> {
                (target as StickerShareFragment).run {
                    // The screen view is recorded first, then the store activity starts from the
                    // intent the shared helper builds with this fragment's context.
                    AnalyticsEvents.trackScreen("chat-thread")
                    val analyticsManager = AnalyticsManager.getInstance() as ReportAnalyticsManager
                    val helper = SharedHelperHolder.getHelper()
                    startActivity(helper.createStoreIntent(requireContext()))
                }
            }
            11 -> {
                // A toggle row of the settings list: a click anywhere on the row flips its switch.
                (target as SettingsListAdapter.SwitchHolder).toggle!!.toggle()
            }
            12 -> {
                // The VoWifi screen's "change PIN" row opens the app's PIN (passcode) change page,
                // the page of the settings' own "change passcode" entry.
                SettingsListActivity.navigateTo(
                    target as VoWifiMainSettingsFragment,
                    "setting_change_passcode",
                    FragmentProvider { PasscodeConfigurationFragment() }
                )
            }
            else -> {
                // This branch is reached by code 10 from the `DatabaseConfigurationActivity`
                // constructor; any other code here would fail this cast.
                target as DatabaseConfigurationActivity
                val extras = BundleParcel(Bundle())
                val resultExtras = BundleParcel(Bundle())
                val actions = ArrayList<DialogAction>()
                val options = ArrayList<DialogOption>()
                val title = R.string.title_confirm_discard.toString()
                val message = R.string.message_confirm_discard.toString()
                var dialogActionBuilder =
                    DialogAction.Companion.Builder("com.calmetra.wmc.dialogs.WMCDialog.NEGATIVE")
                // The confirm-discard dialog gets two actions in this order: a NEGATIVE one first,
                // then a DESTRUCTIVE one titled `discard_changes`.
                dialogActionBuilder.setTitleRes(2131886906)
                actions.add(
                    dialogActionBuilder.build()
                )
                // A new Builder is assigned for the second action; the first action was already
                // built and added.
                dialogActionBuilder =
                    DialogAction.Companion.Builder("com.calmetra.wmc.dialogs.WMCDialog.DESTRUCTIVE")
                dialogActionBuilder.setTitleRes(R.string.discard_changes)
                actions.add(
                    dialogActionBuilder.build()
                )
                unnamed.showDialog(
                    target,
                    WmcDialog(
                        "sg.caltevia.tpg4gvoice.CONFIRM_DISCARD", true, true, false,
                        title, message, false, actions, options, extras, resultExtras, null, null
                    )
                )
            }
        }
    }

}
