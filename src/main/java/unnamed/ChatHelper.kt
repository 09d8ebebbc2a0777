package unnamed

/**
 * The title spinner of the chat list's toolbar (ChatListBaseFragment.setToolbarTitle): which of its
 * titles opens selected. Mode 0: the spinner opens on its first title; mode 1: on the second; mode 2:
 * on the second or, when the secondary title was picked, the third. Every title the app sets today
 * is a single one, so the mode stays 0 and no secondary title is selected until a screen with
 * several titles sets them here.
 */
object ChatHelper {

    private var titleSpinnerMode = 0

    private var secondaryTitleSelected = false

    @JvmStatic
    fun getTitleSpinnerMode(): Int = titleSpinnerMode

    @JvmStatic
    fun isSecondaryTitleSelected(): Boolean = secondaryTitleSelected
}
