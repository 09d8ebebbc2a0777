package unnamed

/**
 * The two-pane settings list's selection change: the row selected before and the row selected now
 * are redrawn, so the highlight moves (SettingsListAdapter binds the selection from
 * selectedSettingKey). A position of -1 (nothing selected) is skipped.
 */
class SelectionUpdater(
    private val adapter: SettingsListAdapter,
    private val previousPosition: Int,
    private val position: Int
) : Runnable {

    override fun run() {
        if (previousPosition >= 0) {
            adapter.safeNotifyItemChanged(previousPosition)
        }
        if (position >= 0 && position != previousPosition) {
            adapter.safeNotifyItemChanged(position)
        }
    }
}
