package unnamed

import sg.caltevia.tpg4gvoice.backup.entities.Backup

/**
 * Told by [BackupFacade] once every source of a search for backups has reported: the backups
 * found and the result code of each source.
 */
interface SearchResultCallback {

    fun onSearchFinished(fullSearch: Boolean, sources: List<Int>, backups: List<Backup>,
                         codes: List<Pair<Int, String>>)
}
