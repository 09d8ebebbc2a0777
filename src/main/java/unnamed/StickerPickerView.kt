/*
 * Shows sticker collections in a vertical RecyclerView. Its adapter holds the collections plus,
 * while loading, one extra progress row. Callers add collections with insertItem and switch the
 * progress row with setLoading. Row count and view types both follow from the list size and the
 * loading flag, so the progress row always sits at index items.size. Rows are built in code rather
 * than inflated from a layout.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dortatra.wcl.sdk.filestore.FileStore
import java.io.File

/**
 * A list of sticker collections, one row each: the collection title and its sticker previews.
 * While the collections load, a progress row ends the list (TaskRunnable3 kind 24 ends it).
 */
class StickerPickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    /**
     * This is the same instance that init sets as the adapter, so callers reach setLoading and
     * insertItem through it.
     */
    val stickerAdapter = CollectionAdapter()

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = stickerAdapter
    }

    class CollectionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val items = ArrayList<StickerCollection>()
        private var loading = false

        fun setLoading(isLoading: Boolean) {
            // Returning on an unchanged flag stops repeated calls from notifying a progress row
            // that was never added or is already gone.
            if (loading == isLoading) return
            loading = isLoading
            // The progress row is always last. For example, with 3 collections it is inserted or
            // removed at position 3.
            if (isLoading) notifyItemInserted(items.size) else notifyItemRemoved(items.size)
        }

        /** Inserts the collection at the position (or at the end of a shorter list); null is ignored. */
        fun insertItem(collection: StickerCollection?, position: Int) {
            if (collection == null) return
            // Clamps the position to the end of the list. For example, position 10 on a list of 4
            // inserts at 4.
            val index = Math.min(position, items.size)
            items.add(index, collection)
            notifyItemInserted(index)
        }

        override fun getItemCount(): Int = items.size + if (loading) 1 else 0

        /**
         * Any position at or past the collections is the progress row, which getItemCount counts
         * only while loading.
         */
        override fun getItemViewType(position: Int): Int = if (position < items.size) TYPE_COLLECTION else TYPE_LOADING

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val context = parent.context
            if (viewType == TYPE_LOADING) {
                // The progress row is a bare ProgressBar in an anonymous holder, and
                // onBindViewHolder leaves it unbound.
                return object : RecyclerView.ViewHolder(ProgressBar(context)) {}
            }
            val row = LinearLayout(context)
            row.orientation = LinearLayout.VERTICAL
            row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            row.addView(TextView(context))
            val scroller = HorizontalScrollView(context)
            val previews = LinearLayout(context)
            previews.orientation = LinearLayout.HORIZONTAL
            scroller.addView(previews)
            row.addView(scroller)
            // Child 0 is the title TextView added above. Previews is the horizontal strip inside
            // the scroller.
            return CollectionViewHolder(row, row.getChildAt(0) as TextView, previews)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder !is CollectionViewHolder) return
            val collection = items[position]
            holder.title.text = collection.title
            // Holders are recycled, so previews left from an earlier collection are cleared before
            // this one's are added.
            holder.previews.removeAllViews()
            for (sticker in collection.stickers) {
                val preview = ImageView(holder.previews.context)
                // Each preview loads from the file path that FileStore.fullpath returns for the
                // sticker's previewUrl.
                preview.setImageURI(Uri.fromFile(File(FileStore.fullpath(sticker.previewUrl))))
                holder.previews.addView(preview)
            }
        }

        class CollectionViewHolder(view: LinearLayout, val title: TextView, val previews: LinearLayout) : RecyclerView.ViewHolder(view)

        companion object {
            /**
             * getItemViewType returns these codes and onCreateViewHolder checks them.
             */
            const val TYPE_COLLECTION = 0
            const val TYPE_LOADING = 1
        }
    }
}
