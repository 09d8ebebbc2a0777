package unnamed

import android.view.View
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import sg.caltevia.tpg4gvoice.store.ui.chatbots.ChatbotsStoreTabNavFragment

/**
 * The toolbar's back navigation of the store tabs when they are shown in their own screen (not
 * under TabNavActivity): the screen closes; and the retry button of the chatbots store's empty
 * view. [kind] selects the target's type.
 */
class ClickHandler5 private constructor(
  private val kind: Int,
  private val target: Any
) : View.OnClickListener {
  /**
   * Each constructor fixes kind from the target's type, so the cast in onClick always matches.
   */
  constructor(b: MyBotsFragment) : this(0, b)
  constructor(b: StickerStoreMyStickersFragment) : this(1, b)
  constructor(b: ChatbotsStoreTabNavFragment) : this(2, b)

  override fun onClick(v: View?) {
    when (kind) {
      0 -> {
        val self = target as MyBotsFragment
        // The fragment must still be attached; activity!! throws otherwise.
        self.activity!!.finish()
      }
      1 -> {
        val self = target as StickerStoreMyStickersFragment
        self.activity!!.finish()
      }
      else -> {
        // Retry is offered only while the master switch is off (the store can't be reached
        // then): it switches the service on and shows the empty view again for the new state,
        // as a configuration change does (ActionRunnable15).
        val self = target as ChatbotsStoreTabNavFragment
        UiLog.debug(self.logTag, "onRetryClicked", "Enabling the master switch")
        (ControlManager.getInstance() as ControlManagerImpl).setMasterSwitchEnabled(true)
        self.showEmptyView()
      }
    }
  }
}
