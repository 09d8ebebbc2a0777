package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Long click on a row of the backup list: hands the holder's adapter position, read at click time,
 * to onLongClick. A holder no longer bound (NO_POSITION) is ignored.
 */
class LongClickListenerBackupPosition(
    private val holder: RecyclerView.ViewHolder,
    private val onLongClick: (Int) -> Unit
) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        val position = holder.adapterPosition
        if (position == RecyclerView.NO_POSITION) {
            return false
        }
        onLongClick(position)
        return true
    }
}

/**
 * Click on a row of the backup lists (BackupAdapter, ThreadsAdapter): hands the holder's adapter
 * position, read at click time, to onClick. A holder no longer bound (NO_POSITION) is ignored.
 */
fun addDefaultOnClickListenerBackupPosition(holder: RecyclerView.ViewHolder, onClick: (Int) -> Unit) {
    holder.itemView.setOnClickListener {
        val position = holder.adapterPosition
        if (position != RecyclerView.NO_POSITION) {
            onClick(position)
        }
    }
}
