/*
 * Shows a list of backups as RecyclerView rows and sends row taps back to a listener.
 * onCreateViewHolder inflates a row and attaches click and long-click handlers. Those handlers
 * look up the backup by the holder's position when the tap happens. onBindViewHolder fills each
 * row with the backup's date and source, an optional type label and expiry, a progress bar while
 * the backup is in use, and a selected state. The listener answers isBackupSelected on every bind,
 * so selection lives in the listener and not in the adapter.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.LinkedList
import sg.caltevia.tpg4gvoice.backup.entities.Backup
import sg.caltevia.tpg4gvoice.backup.entities.LocalBackup

/**
 * Rows and click handlers read backups by index, so any change to this list needs the matching
 * RecyclerView notify call; otherwise a position can point at the wrong backup or fall past the
 * end.
 */
class BackupAdapter(
    var backups: LinkedList<Backup>,
    val action: BackupViewHolder.BackupActionListener
) : UiThreadSafeAdapter<RecyclerView.ViewHolder>() {

    /**
     * Each onCreateViewHolder call replaces this binding, so it only holds the most recently
     * inflated row; every holder keeps its own view references.
     */
    private lateinit var binding: ItemBackupBinding

    override fun getItemCount(): Int {
        return backups.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates BackupViewHolder.
        val backupViewHolder = holder as BackupViewHolder
        val backup = backups[position]

        backupViewHolder.dateText.text =
            BackupUtils.getFormattedBackupDate(backupViewHolder.context, backup.date)

        // Source of the backup: 0 is local storage, 1 is Dropbox
        when (backup.source) {
            0 -> {
                // Source 0 is treated as a LocalBackup, and its shared-storage flag picks which of
                // the two labels to show.
                val message =
                    if ((backup as LocalBackup).isInSharedStorage)
                        R.string.backup_source_viber_shared
                    else
                        R.string.backup_source_viber_internal

                backupViewHolder.sourceText.text = backupViewHolder.context.getString(message)
            }

            1 -> {
                backupViewHolder.sourceText.text = backupViewHolder.context.getString(R.string.backup_drop_box)
            }
        }

        // Only types 1 and 2 have a label; the container is hidden for the others
        val context = backupViewHolder.context
        // An empty string marks "no label"; for example, type 3 gives "", and the container is
        // hidden below.
        val backupType = when (backup.type) {
            1 -> context.getString(R.string.backup_chats_select_backup_type_vmg)
            2 -> context.getString(R.string.backup_chats_select_backup_type_mbk)
            else -> ""
        }
        if (backupType.isNullOrEmpty()) {
            backupViewHolder.backupTypeContainer.visibility = View.GONE
        } else {
            backupViewHolder.backupTypeContainer.visibility = View.VISIBLE
            backupViewHolder.backupTypeText.text = backupType
        }

        // expires is text that is parsed with toLong; null or empty text hides the expiry row, and
        // text that is not a number throws NumberFormatException.
        if (backup.expires.isNullOrEmpty()) {
            backupViewHolder.expiresContainer.visibility = View.GONE
        } else {
            backupViewHolder.expiresContainer.visibility = View.VISIBLE
            backupViewHolder.expiresText.text =
                BackupUtils.getFormattedBackupDate(backupViewHolder.context, backup.expires.toLong())
        }

        // INVISIBLE, not GONE, keeps the progress bar's space so the row layout does not shift
        // while a backup is in use.
        backupViewHolder.progress.visibility = if (backup.isInUse) View.VISIBLE else View.INVISIBLE

        backupViewHolder.container.isSelected = action.isBackupSelected(backup)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        binding = ItemBackupBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val holder = BackupViewHolder(binding)

        // The index is resolved on each tap, so the callback gets whatever backup is at that
        // position now.
        addDefaultOnClickListenerBackupPosition(holder) {
            action.onItemClicked(backups[it], it)
        }
        holder.itemView.setOnLongClickListener(
            LongClickListenerBackupPosition(holder) {
                action.onItemLongClicked(backups[it], it)
            }
        )

        return holder
    }

    /**
     * Looks up the row's views once, when the holder is created, so binding only sets their
     * values.
     */
    class BackupViewHolder(itemBinding: ItemBackupBinding) : RecyclerView.ViewHolder(itemBinding.root) {

        val context: Context = itemView.context
        val dateText: TextView = itemBinding.tvDate
        val sourceText: TextView = itemBinding.tvSource
        val expiresText: TextView = itemBinding.tvExpires
        val backupTypeText: TextView = itemBinding.tvBackupType
        val container: LinearLayout = itemBinding.llContainer
        val backupTypeContainer: LinearLayout = itemBinding.llBackupTypeContainer
        val expiresContainer: LinearLayout = itemBinding.llExpiresContainer
        val progress: ProgressBar = itemBinding.pbProgress

        /**
         * The adapter calls back into this interface for taps and long taps, and to ask whether a
         * row should be drawn as selected.
         */
        interface BackupActionListener {
            fun onItemClicked(backup: Backup, position: Int)

            fun isBackupSelected(backup: Backup): Boolean

            fun onItemLongClicked(backup: Backup, position: Int)
        }
    }
}
