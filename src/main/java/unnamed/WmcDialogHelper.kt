@file:JvmName("WmcDialogHelper")

package unnamed

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils

import androidx.annotation.UiThread
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.calmetra.wmc.dialogs.ui.WMCDialogFragment

import java.lang.ref.WeakReference

private val activeDialogIds = mutableSetOf<String>()

private val queuedDialogs = mutableSetOf<WmcDialog>()

/**
 * All show and dismiss runnables run on the main thread, in the order they were posted.
 */
private val mainHandler: Handler = Handler(Looper.getMainLooper())

/**
 * This is the fragment tag each dialog is shown and looked up under. Show, dismiss and visibility
 * checks must all use the same tag.
 */
private val getDialogTag: (dialogId: String) -> String = { dialogId ->
    StringConcat5.concat(
        "WMC_DIALOG_",
        dialogId
    )
}

private fun checkDialogState(dialogOwner: MessageCallback3?) {
    if (dialogOwner == null) return
    // A null owner passes. A non-null owner that is neither an Activity nor a Fragment throws
    // IllegalArgumentException.
    require(dialogOwner is Activity || dialogOwner is Fragment) { "wmcDialogStateCheck. IWMCDialog must be an instance of Fragment or Activity" }
}

private fun wmcDialogActionsIntegrityCheck(wmcDialog: WmcDialog) {
    val actionsIds = mutableListOf<String>()
    wmcDialog.actions.forEach {
        require(it.title.isNotEmpty()) { "wmcDialogActionsIntegrityCheck. Actions need to have a title. DialogId: ${wmcDialog.id}" }
        // Action ids must be unique within a dialog, and every action must have a non-empty title.
        require(!actionsIds.contains(it.id)) { "wmcDialogActionsIntegrityCheck. Actions cannot have duplicated ids. DialogId: ${wmcDialog.id}" }
        actionsIds.add(it.id)
    }
}

private fun wmcDialogOptionsIntegrityCheck(wmcDialog: WmcDialog) {
    val optionsIds = mutableListOf<String>()

    // Check if all options are checkable
    var allOptionsCheckable = true

    val checkableOptions = wmcDialog.options.filter { it.hasCheckbox }

    if (checkableOptions.isNotEmpty()) {
        // This is false only when some, but not all, options are checkable. For example, 2
        // checkable options out of 3 are rejected.
        allOptionsCheckable = checkableOptions.size == wmcDialog.options.size
    }

    // If there is a least one checkable option and no actions
    require(checkableOptions.isEmpty() || wmcDialog.actions.isNotEmpty()) { "wmcDialogOptionsIntegrityCheck. Dialogs with checkable options always need to have actions. DialogId: ${wmcDialog.id}" }

    require(checkableOptions.isEmpty() || allOptionsCheckable) { "wmcDialogOptionsIntegrityCheck. Dialogs cannot have checkable and non-checkable options. DialogId: ${wmcDialog.id}" }

    val nonClickableOptionWithDataIds: Boolean =
        wmcDialog.options.any { !it.isClickable && !it.data.bundle.isEmpty }

    require(!nonClickableOptionWithDataIds) { "wmcDialogOptionsIntegrityCheck. Dialogs cannot have non-clickable options with data. DialogId: ${wmcDialog.id}" }

    val loadingAndCheckableOptions: Boolean =
        wmcDialog.options.any { it.hasCheckbox && it.hasLoading }

    require(!loadingAndCheckableOptions) { "wmcDialogOptionsIntegrityCheck. Dialogs cannot have loading and checkable options. DialogId: ${wmcDialog.id}" }

    wmcDialog.options.forEach {
        require(it.title.isNotEmpty()) { "wmcDialogOptionsIntegrityCheck. Options need to have a title. DialogId: ${wmcDialog.id}" }
        require(!optionsIds.contains(it.id)) { "wmcDialogOptionsIntegrityCheck. Options cannot have duplicated ids. DialogId: ${wmcDialog.id}" }
        // The six ids reserved by isWmcActionId cannot be used as option ids.
        require(!isWmcActionId(it.id)) { "wmcDialogOptionsIntegrityCheck. Options cannot have wmc actions ids (POSITIVE..DISMISS). DialogId: ${wmcDialog.id}" }
        // An icon value of 0 means no resource, so a resource icon and an image icon cannot both
        // be set.
        require(it.icon == 0 || it.iconImage == null) { "wmcDialogOptionsIntegrityCheck. Options cannot have icon and icon image. DialogId: ${wmcDialog.id}" }
        optionsIds.add(it.id)
    }
}

fun wmcDialogIntegrityCheck(wmcDialog: WmcDialog, viewType: TypedParcelable?) {
    // This is called once for the top view and once for the bottom view. A null or other view type
    // passes unchecked.
    if (viewType is DialogInputViewType) {
        if (viewType.isPositiveActionStateDependingOnText) {
            require(wmcDialog.actions.any { it.id == "com.calmetra.wmc.dialogs.WMCDialog.POSITIVE" }) { "wmcDialogIntegrityCheck. The property isPositiveActionStateDependingOnText was enable but no positive action was found. DialogId: ${wmcDialog.id}" }
        }
    } else if (viewType is RatingViewType) {
        if (viewType.positiveActionStateDependingOnRating) {
            require(wmcDialog.actions.any { it.id == "com.calmetra.wmc.dialogs.WMCDialog.POSITIVE" }) { "wmcDialogIntegrityCheck. The property isPositiveActionStateDependingOnRating was enable but no positive action was found. DialogId: ${wmcDialog.id}" }
        }
    } else if (viewType is DateViewType || viewType is WMCDialogTimeViewType) {
        // Date and time pickers must have at least one action.
        require(wmcDialog.actions.isNotEmpty()) { "wmcDialogIntegrityCheck. Date and time picker view types need to have actions. DialogId: ${wmcDialog.id}" }
    }
}

/**
 * Posts dismiss requests for the given dialogs to the main thread handler. If a dismiss request
 * is already pending for a dialog, any pending show request for it is dropped instead.
 *
 * @param dialogOwner The dialog owner, which can be a Fragment or Activity.
 * @param dialogIds Dialogs to dismiss.
 */
fun dismissDialogs(
    dialogOwner: MessageCallback3?,
    vararg dialogIds: String
) {
    checkDialogState(dialogOwner)
    // Only a weak reference is kept so the pending message does not leak the owner
    val weakReference: WeakReference<MessageCallback3?> = WeakReference(dialogOwner)
    // Each id is handled on its own. A duplicate id in the arguments hits the pending-dismiss
    // branch on its second occurrence.
    for (dialogId in dialogIds) {
        // Show and dismiss requests are keyed by the hash of a prefixed id, so hasMessages and
        // removeMessages can find the pending request for one dialog.
        val dismissMessage = ("DISMISS_WMC_DIALOG_" + dialogId).hashCode()
        if (mainHandler.hasMessages(dismissMessage)) {
            DialogLoggerHolder.instance.logInfo(
                "WMCDialogHelper",
                "dismissDialog",
                "Handler already has a dismiss message for dialog: " + dialogId
            )
            // A dismiss is already pending, so no second one is posted; instead any still-pending
            // show for the same id is dropped so the dialog never appears.
            val showMessage = ("SHOW_WMC_DIALOG_" + dialogId).hashCode()
            if (!mainHandler.hasMessages(showMessage)) {
                continue
            }
            DialogLoggerHolder.instance.logInfo(
                "WMCDialogHelper",
                "dismissPendingShowRequests",
                "Removing show request from handler. dialogId: " + showMessage
            )
            mainHandler.removeMessages(showMessage)
            continue
        }
        val message: Message = Message.obtain(mainHandler, Runnable {
            // If the owner has been collected by the time the message runs, the dismiss is
            // silently skipped.
            val owner: MessageCallback3 = weakReference.get() ?: return@Runnable
            dismissDialogsNow(owner, dialogId)
        })
        // Setting what is what lets the hasMessages and removeMessages lookups above find this
        // request.
        message.what = dismissMessage
        mainHandler.sendMessage(message)
    }
}

fun showDialog(dialogOwner: MessageCallback3?, wmcDialog: WmcDialog) {
    checkDialogState(dialogOwner)
    wmcDialogActionsIntegrityCheck(wmcDialog)
    wmcDialogOptionsIntegrityCheck(wmcDialog)
    wmcDialogIntegrityCheck(wmcDialog, wmcDialog.topViewType)
    wmcDialogIntegrityCheck(wmcDialog, wmcDialog.bottomViewType)

    val topViewType: TypedParcelable? = wmcDialog.topViewType
    val bottomViewType: TypedParcelable? = wmcDialog.bottomViewType
    // When both views are set, they must be of different types.
    require(topViewType == null || bottomViewType == null || topViewType.type != bottomViewType.type) { "wmcDialogIntegrityCheck. The same view type can't be used in both top view type and bottom view type. DialogId: ${wmcDialog.id}" }

    // check if owner can display the dialog
    if (dialogOwner != null && isUiAvailable(dialogOwner)) {
        // Cannot display the same dialog again
        val dialogMessage = ("SHOW_WMC_DIALOG_" + wmcDialog.id).hashCode()
        // A show for this id is already waiting in the handler, so this duplicate request is
        // dropped. A dialog already on screen is not caught here; the posted runnable replaces it.
        if (mainHandler.hasMessages(dialogMessage)) {
            DialogLoggerHolder.instance.logInfo(
                "WMCDialogHelper", "showDialog", StringConcat5.concat(
                    "Handler already has a show message for dialog: ",
                    wmcDialog.id
                )
            )
            return
        }

        // Post the show request to the main thread handler
        val weakReference: WeakReference<MessageCallback3> = WeakReference(dialogOwner)
        val message: Message = Message.obtain(mainHandler, Runnable {
            val dialogOwner = weakReference.get() ?: return@Runnable
            try {
                // First we dismiss the previous dialog, if it is visible.
                dismissDialogInternal(dialogOwner, wmcDialog.id)

                // If dialog is already visible, do not start it again
                if (!isDialogShowable(wmcDialog.id)) {
                    DialogLoggerHolder.instance.logInfo(
                        "WMCDialogHelper",
                        "showDialog",
                        "Dialog is already shown. Id: " + wmcDialog.id
                    )
                    return@Runnable
                }

                val dialogTag = getDialogTag(wmcDialog.id)
                DialogLoggerHolder.instance.logInfo(
                    "WMCDialogHelper",
                    "showDialog",
                    "Showing dialog. Id: " + wmcDialog.id + " | DialogTag: " + dialogTag
                )

                val dialogFragment = WMCDialogFragment.newInstance(wmcDialog)
                if (dialogOwner is Fragment) {
                    dialogFragment.show(dialogOwner, dialogTag)
                } else if (dialogOwner is AppCompatActivity) {
                    dialogFragment.show(dialogOwner, dialogTag)
                }

                // The id is recorded only after show returns; if show throws, the id stays
                // inactive.
                activeDialogIds.add(wmcDialog.id)
            } catch (e: Exception) {
                DialogLoggerHolder.instance.logError(
                    "WMCDialogHelper",
                    "showDialog",
                    "Exception showing dialog. DialogId: " + wmcDialog.id + " | " + e
                )
            }
        })
        message.what = dialogMessage
        mainHandler.sendMessage(message)
    } else {
        // Add dialog to queue to be displayed when host is visible
        DialogLoggerHolder.instance.logInfo(
            "WMCDialogHelper",
            "showDialog",
            StringConcat5.concat(
                "UI is not available. Adding dialog to queue. DialogId: ",
                wmcDialog.id
            )
        )
        // The owner is null or no longer alive, so the dialog waits here until showQueuedDialogs
        // is called with a live owner.
        queuedDialogs.add(wmcDialog)
    }
}

/**
 * Tries to dismiss the dialog if active. Only works if the dialog is in the screen for a given
 * activities/fragments.
 *
 * @param dialogId Dialog to dismiss.
 * @param dialogOwner The dialog owner, which can be a Fragment or Activity.
 * @see dismissDialogsNow
 */
@UiThread
fun dismissDialogInternal(
    dialogOwner: MessageCallback3,
    dialogId: String
) {
    // Only continue if owner is OK
    if (!isUiAvailable(dialogOwner)) {
        DialogLoggerHolder.instance.logInfo(
            "WMCDialogHelper",
            "dismissDialogInternal",
            StringConcat5.concat("UI is not available. Removing dialog from queue. DialogId: ", dialogId)
        )
        // The owner is gone, so only the active id and any queued copies are forgotten.
        removeDialog(dialogId)
        return
    }
    val dialogTag = getDialogTag(dialogId)
    val dialog: Fragment? = getDialogFromManager(dialogOwner, dialogTag)

    DialogLoggerHolder.instance.logInfo(
        "WMCDialogHelper",
        "dismissDialogInternal",
        "DialogId: " + dialogId + " | DialogTag: " + dialogTag
    )

    // Only dismiss the dialog if fragment's state isn't saved
    if (dialog != null && !dialog.isStateSaved) {
        DialogLoggerHolder.instance.logInfo(
            "WMCDialogHelper", "dismissDialogInternal",
            "Dismissing dialog. DialogId: " + dialogId + " | DialogTag: " + dialogTag
        )
        (dialog as WMCDialogFragment).dismiss()
    } else {
        DialogLoggerHolder.instance.logInfo(
            "WMCDialogHelper",
            "dismissDialogInternal",
            StringConcat5.concat("Dialog manager is not available, discard event. DialogId: ", dialogId)
        )
    }
    removeDialog(dialogId)
}

/**
 * Tries to dismiss the dialogs immediately if active. Only works if the dialog is in
 * the screen for a given activities/fragments.
 *
 * @param dialogIds Dialogs to dismiss.
 * @param dialogOwner the dialog owner, which can be a Fragment or Activity
 * @see dismissDialogs
 */
@UiThread
fun dismissDialogsNow(
    dialogOwner: MessageCallback3,
    vararg dialogIds: String
) {
    // Only continue if owner is OK
    checkDialogState(dialogOwner)
    for (dialogId in dialogIds) {
        // Don't continue if this dialog was already dismissed
        if (isDialogDismissed(dialogId)) {
            DialogLoggerHolder.instance.logInfo(
                "WMCDialogHelper",
                "dismissDialogNow",
                StringConcat5.concat("Dialog already dismissed: ", dialogId)
            )
            continue
        }
        // Dismiss dialog
        dismissDialogInternal(dialogOwner, dialogId)
    }
}

/**
 * Checks if the provided [FragmentManager] has a [DialogFragment] class with the corresponding
 * tag or name.
 *
 * @param fragmentManager The [FragmentManager] to be inspected.
 * @param tag The tag to be inspected, can be null. Fallback to fragment.getClass() if the tag is
 * empty.
 * @return true if the dialog is present, false otherwise.
 */
private fun FragmentManager?.hasDialogFragment(
    fragment: Fragment,
    tag: String?
): Boolean {
    val fragmentManager: FragmentManager = this ?: return false
    // With a null or empty tag, any fragment of the same class as the given one counts as a match.
    if (TextUtils.isEmpty(tag)) {
        for (existingFragment in fragmentManager.fragments) {
            if (existingFragment.javaClass.name == fragment.javaClass.name) {
                return true
            }
        }
    } else {
        if (fragmentManager.findFragmentByTag(tag) != null) {
            return true
        }
    }
    return false
}

/**
 * Get a valid [FragmentManager] from a provided [Fragment].
 *
 * @param dialogTag Optional argument, it acts as a filter and ensures that the dialogTag is present
 * in the available fragment manager.
 */
@UiThread
fun getFragmentDialogManager(
    fragment: Fragment,
    dialogTag: String?
): FragmentManager {
    DialogLoggerHolder.instance.logInfo(
        "WMCDialogHelper", "getFragmentDialogManager",
        StringConcat5.concat(
            "DialogTag= ",
            dialogTag
        )
    )

    // Throws IllegalStateException if the fragment is no longer alive.
    check(CompatUtils.isFragmentAlive(fragment)) { "getFragmentDialogManager. You cannot call this method after saveInstanceState" }

    // Strategy 1: General fragment manager
    val fragmentManager: FragmentManager? = fragment.fragmentManager
    // The managers are tried in a fixed order, and the first one that holds the tag wins.
    if (fragmentManager.hasDialogFragment(fragment, dialogTag)) {
        DialogLoggerHolder.instance.logInfo(
            "WMCDialogHelper",
            "getFragmentDialogManager",
            "Using general fragment manager!"
        )
        // This is non-null here, because hasDialogFragment returns false for a null manager.
        return fragmentManager!!
    }

    // Strategy 2: Child fragment manager
    val childFragmentManager: FragmentManager = fragment.childFragmentManager
    if (childFragmentManager.hasDialogFragment(fragment, dialogTag)) {
        DialogLoggerHolder.instance.logInfo(
            "WMCDialogHelper",
            "getFragmentDialogManager",
            "Using child fragment manager!"
        )
        return childFragmentManager
    }

    // Strategy 3: Activity fragment manager
    val activity: FragmentActivity = fragment.activity!!
    val activityManager: FragmentManager = activity.supportFragmentManager
    if (activityManager.hasDialogFragment(fragment, dialogTag)) {
        DialogLoggerHolder.instance.logInfo(
            "WMCDialogHelper",
            "getFragmentDialogManager",
            "Using activity support fragment manager!"
        )
        return activityManager
    }

    // Strategy 4: Parent fragment manager
    val parentFragment: Fragment? = fragment.parentFragment
    // With no parent fragment, strategies 4 and 5 cannot run, so this throws
    // IllegalStateException.
    checkNotNull(parentFragment) { "getFragmentDialogManager. Null parent fragment! No valid fragment manager was found!" }

    val parentManager: FragmentManager? = parentFragment.fragmentManager
    if (parentManager.hasDialogFragment(fragment, dialogTag)) {
        DialogLoggerHolder.instance.logInfo(
            "WMCDialogHelper",
            "getFragmentDialogManager",
            "Using parent fragment manager!"
        )
        // This is non-null for the same reason as the general manager above.
        return parentManager!!
    }

    // Strategy 5: Parent child fragment manager
    val parentChildFragmentManager: FragmentManager = parentFragment.childFragmentManager
    if (parentChildFragmentManager.hasDialogFragment(fragment, dialogTag)) {
        DialogLoggerHolder.instance.logInfo(
            "WMCDialogHelper",
            "getFragmentDialogManager",
            "Using parent child fragment manager!"
        )
        return parentChildFragmentManager
    }
    throw IllegalStateException("getFragmentDialogManager. No valid fragment manager was found!")
}

/**
 * A Fragment owner passes its own tag, so the chosen manager is one that holds the owner itself.
 */
@UiThread
fun getManagerForDialog(dialogOwner: MessageCallback3): FragmentManager {
    return when (dialogOwner) {
        is Fragment -> getFragmentDialogManager(dialogOwner, dialogOwner.tag) // use tag to validate manager selection
        is AppCompatActivity -> dialogOwner.supportFragmentManager
        else -> throw IllegalArgumentException("getManagerForDialog. Unsupported interface context")
    }
}

/**
 * Get the dialog with the given tag from the owner's fragment manager.
 *
 */
@UiThread
fun getDialogFromManager(
    dialogOwner: MessageCallback3,
    dialogTag: String
): Fragment? {
    return when (dialogOwner) {
        is Fragment -> {
            // The manager that holds the owner, found by the owner's tag as getManagerForDialog does.
            val manager: FragmentManager? = getFragmentDialogManager(dialogOwner, dialogOwner.tag)
            manager!!.findFragmentByTag(dialogTag)
        }
        is AppCompatActivity -> {
            val manager: FragmentManager = dialogOwner.supportFragmentManager
            manager.findFragmentByTag(dialogTag)
        }
        else -> throw IllegalArgumentException("getDialogFromManager. Unsupported interface context")
    }
}

fun removeDialog(dialogId: String) {
    activeDialogIds.remove(dialogId)

    // Matches are collected first and removed afterwards, so the set is not changed during
    // iteration. Every queued entry with this id is removed.
    val iterator: MutableIterator<WmcDialog> = queuedDialogs.iterator()
    val toBeRemoved: MutableCollection<WmcDialog> = mutableListOf()
    while (iterator.hasNext()) {
        val queuedDialog: WmcDialog = iterator.next()
        if (queuedDialog.id == dialogId) {
            toBeRemoved.add(queuedDialog)
        }
    }
    queuedDialogs.removeAll(toBeRemoved)
}

/**
 * Whether the dialog's answer is no choice: a cancel, or the dismiss that onStop also reports after a choice.
 */
fun isCancelAction(action: String): Boolean =
    action == "com.calmetra.wmc.dialogs.WMCDialog.CANCEL" || action == "com.calmetra.wmc.dialogs.WMCDialog.DISMISS"

/**
 * Check if a dialog is showable.
 */
@UiThread
fun isDialogShowable(dialogId: String): Boolean {
    // The result is true unless the id is currently in the active set.
    return activeDialogIds.isEmpty() || !activeDialogIds.contains(dialogId)
}

/**
 * Check if a dialog was dismissed.
 */
fun isDialogDismissed(dialogId: String): Boolean {
    return when {
        // The logic is the same as isDialogShowable: an id that is not active counts as dismissed.
        activeDialogIds.isEmpty() -> true
        else -> !activeDialogIds.contains(dialogId)
    }
}

@UiThread
fun showQueuedDialogs(dialogOwner: MessageCallback3) {
    checkDialogState(dialogOwner)
    // Each queued dialog goes back through showDialog and all of its checks.
    for (dialog in queuedDialogs) {
        showDialog(dialogOwner, dialog)
    }
}

/**
 * Check if a provided context is still alive, in order to display a dialog.
 */
fun isUiAvailable(context: MessageCallback3): Boolean {
    return when (context) {
        is Fragment -> CompatUtils.isFragmentAlive(context)
        is Activity -> CompatUtils.isActivityAlive(context)
        else -> false
    }
}

/**
 * Check if the dialog with the given id is visible for the dialog owner.
 *
 */
@UiThread
fun isDialogVisible(dialogOwner: MessageCallback3, dialogId: String): Boolean {
    checkDialogState(dialogOwner)

    // Throws RuntimeException when called off the main thread, before any fragment manager is
    // touched.
    val isMainThread: Boolean = Looper.myLooper() == Looper.getMainLooper()
    if (!isMainThread) {
        throw RuntimeException("isDialogVisible. This method must not be called outside of the Main thread")
    }

    // If the dialog was dismissed, return false
    if (isDialogShowable(dialogId)) {
        return false
    }

    val dialogTag = getDialogTag(dialogId)
    val manager: FragmentManager? = getManagerForDialog(dialogOwner)
    DialogLoggerHolder.instance.logInfo(
        "WMCDialogHelper",
        "isDialogVisible",
        "DialogId: $dialogId | Manager: $manager | DialogTag: $dialogTag"
    )
    if (manager != null) {
        val dialog: Fragment? = manager.findFragmentByTag(dialogTag)
        if (dialog != null) {
            // This is true as soon as the fragment is added, even if it is not yet visible.
            return dialog.isAdded || dialog.isVisible
        }
    }
    return false
}

/**
 * Verify if provided actionId is an id of a WMC Action
 *
 * @param actionId to be checked
 * @return true if is an id of a WMC Action, false otherwise
 */
fun isWmcActionId(actionId: String): Boolean {
    // These six ids are the reserved action ids. Options may not reuse them, and the integrity
    // checks look for the POSITIVE one.
    return when (actionId) {
        "com.calmetra.wmc.dialogs.WMCDialog.POSITIVE" -> true
        "com.calmetra.wmc.dialogs.WMCDialog.NEGATIVE" -> true
        "com.calmetra.wmc.dialogs.WMCDialog.CANCEL" -> true
        "com.calmetra.wmc.dialogs.WMCDialog.DESTRUCTIVE" -> true
        "com.calmetra.wmc.dialogs.WMCDialog.DISMISS" -> true
        "com.calmetra.wmc.dialogs.WMCDialog.NEUTRAL" -> true
        else -> false
    }
}
