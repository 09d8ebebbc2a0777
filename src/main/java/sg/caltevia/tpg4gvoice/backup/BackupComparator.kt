/*
 * Compares Backup dates newest first; non-Backup arguments throw ClassCastException.
 */
package sg.caltevia.tpg4gvoice.backup

import kotlin.comparisons.compareValues
import sg.caltevia.tpg4gvoice.backup.entities.Backup

// Orders the backups by descending date
class BackupComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        val firstBackup = first as Backup
        val secondBackup = second as Backup
        // Swapped arguments reverse the order, so null dates sort last.
        return compareValues(secondBackup.date, firstBackup.date)
    }
}
