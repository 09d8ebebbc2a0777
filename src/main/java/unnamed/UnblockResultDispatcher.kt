/*
 * Serves as a single PeerOperationListener for many screens. Each constructor overload stores a
 * fixed kind code from 0 to 11 alongside its target, position and payload. onResult casts target
 * and payload back according to kind. Most kinds forward StartCallParams to
 * UiHelper.handleCallStartFailure. Kind 5 hands the result to its handler's resultHandler. Kinds 7
 * and 9 carry a String, act only on success, and post a runnable to the UI thread.
 */
package unnamed

import com.dortatra.wcl.URI
import sg.caltevia.tpg4gvoice.calls.enriched.ui.EnrichedCallFragment
import sg.caltevia.tpg4gvoice.calls.ui.CallsLogFragment
import sg.caltevia.tpg4gvoice.contacts.profile.ui.ContactProfileFragment

/**
 * The constructor is private, so kind is always paired with the target type its overload accepts.
 * The casts in onResult rely on that pairing.
 */
class UnblockResultDispatcher private constructor(
    val kind: Int,
    val target: Any,
    val position: Int,
    val payload: Any,
) : PeerOperationListener {

    /**
     * String-payload overloads take (payload, position), while StartCallParams overloads take
     * (position, payload). The two BaseChatFragment overloads differ only by parameter type,
     * giving kind 6 for StartCallParams and kind 7 for String.
     */
    constructor(target: SingleChatComposerFragment, payload: String, position: Int) : this(9, target, position, payload)

    constructor(target: CallsDialerFragment, position: Int, payload: StartCallParams) : this(4, target, position, payload)

    constructor(target: ChatBaseFragment, position: Int, payload: StartCallParams) : this(8, target, position, payload)

    constructor(target: SettingsListFragment, position: Int, payload: StartCallParams) : this(11, target, position, payload)

    constructor(target: CallDetailsFragment, position: Int, payload: StartCallParams) : this(1, target, position, payload)

    constructor(target: BaseChatFragment, position: Int, payload: StartCallParams) : this(6, target, position, payload)

    constructor(target: BaseChatFragment, payload: String, position: Int) : this(7, target, position, payload)

    constructor(target: EnrichedCallFragment, position: Int, payload: StartCallParams) : this(0, target, position, payload)

    constructor(target: CallsLogFragment, position: Int, payload: StartCallParams) : this(2, target, position, payload)

    constructor(target: ContactProfileFragment, position: Int, payload: StartCallParams) : this(10, target, position, payload)

    constructor(target: OngoingCallActionsFragment, position: Int, payload: StartCallParams) : this(3, target, position, payload)

    constructor(target: MmsDialogResultHandler, position: Int, payload: StartCallParams) : this(5, target, position, payload)

    /**
     * The uri argument is ignored. Only isSuccess, position and payload reach the target.
     */
    override fun onResult(uri: URI, isSuccess: Boolean) {
        when (kind) {
            0 -> {
                val fragment = target as EnrichedCallFragment
                // Only kinds 0 and 4 use the value returned by handleCallStartFailure. Kind 0
                // finishes the fragment with it, and kind 4 passes it to handleCallStartResult.
                // The other failure-handling kinds discard it.
                fragment.finishWithResult(UiHelper.handleCallStartFailure(fragment, position, isSuccess, payload as StartCallParams))
            }
            1 -> {
                val fragment = target as CallDetailsFragment
                UiHelper.handleCallStartFailure(fragment, position, isSuccess, payload as StartCallParams)
            }
            2 -> {
                val fragment = target as CallsLogFragment
                UiHelper.handleCallStartFailure(fragment, position, isSuccess, payload as StartCallParams)
            }
            3 -> {
                val fragment = target as OngoingCallActionsFragment
                UiHelper.handleCallStartFailure(fragment, position, isSuccess, payload as StartCallParams)
            }
            4 -> {
                val fragment = target as CallsDialerFragment
                fragment.handleCallStartResult(UiHelper.handleCallStartFailure(fragment, position, isSuccess, payload as StartCallParams))
            }
            5 -> {
                val fragment = target as MmsDialogResultHandler
                // This branch bypasses UiHelper and hands the result straight to the handler's
                // result handler.
                fragment.resultHandler.handleCallStartResult(position, isSuccess, payload as StartCallParams)
            }
            6 -> {
                val fragment = target as BaseChatFragment
                UiHelper.handleCallStartFailure(fragment, position, isSuccess, payload as StartCallParams)
            }
            7 -> {
                val fragment = target as BaseChatFragment
                // On failure this kind does nothing, and no failure handler is called.
                if (isSuccess) {
                    // The file task runs through runOnUiThread, since onResult may arrive off the
                    // main thread.
                    fragment.runOnUiThread(SendChatFileTask(fragment, payload as String, position, 2))
                }
            }
            8 -> {
                val fragment = target as ChatBaseFragment
                UiHelper.handleCallStartFailure(fragment, position, isSuccess, payload as StartCallParams)
            }
            9 -> {
                val fragment = target as SingleChatComposerFragment
                if (isSuccess) {
                    fragment.runOnUiThread(ActivityLaunchRunnable(fragment, payload as String, position, 0))
                }
            }
            10 -> {
                val fragment = target as ContactProfileFragment
                UiHelper.handleCallStartFailure(fragment, position, isSuccess, payload as StartCallParams)
            }
            else -> {
                val fragment = target as SettingsListFragment
                UiHelper.handleCallStartFailure(fragment, position, isSuccess, payload as StartCallParams)
            }
        }
    }
}
