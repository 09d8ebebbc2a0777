package unnamed

import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import sg.caltevia.tpg4gvoice.R
import java.io.IOException

/**
 * The tiles grid of an overlay sheet (OverlaySheetFragment, sheet type 2): one square tile
 * (overlay_sheet_tile) per WmcOverlayTile. An ASSET tile shows its image (ASSET_PATH of its data,
 * from the app's assets); the action tiles (camera, gallery, sketch, selfie sticker, remove) show
 * their label. A click hands the tile to the listener.
 */
class TileListAdapter(val listener: TileSelectedListener, val tiles: List<WmcOverlayTile>) :
    UiThreadSafeAdapter<TileListAdapter.TileViewHolder>() {

    /** The theme of the chat the sheet was opened from: a custom theme colours the tiles' labels. */
    var selection: ChatTheme? = null
        set(value) {
            field = value
            safeNotifyDataSetChanged()
        }

    class TileViewHolder(val binding: WidgetDataBinding) : RecyclerView.ViewHolder(binding.root) {
        /** The label colours of the layout, for tiles that no custom theme colours. */
        val defaultLabelColors = binding.label.textColors
    }

    override fun getItemCount(): Int = tiles.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TileViewHolder =
        TileViewHolder(parent.inflateDataBinding(R.layout.overlay_sheet_tile))

    override fun onBindViewHolder(holder: TileViewHolder, position: Int) {
        val tile = tiles[position]
        val binding = holder.binding
        val context = binding.root.context
        binding.badge.visibility = View.GONE
        if (tile.type == "sg.caltevia.tpg4gvoice.ASSET") {
            val path = tile.data.getSerializable("sg.caltevia.tpg4gvoice.ASSET_PATH") as String?
            binding.label.visibility = View.GONE
            binding.icon.visibility = View.VISIBLE
            binding.icon.setImageBitmap(null)
            if (path != null) {
                try {
                    context.assets.open(path).use { binding.icon.setImageBitmap(BitmapFactory.decodeStream(it)) }
                } catch (e: IOException) {
                    UiLog.error("TileListAdapter", "onBindViewHolder", "Tile asset not readable: $path")
                }
            }
        } else {
            binding.icon.visibility = View.GONE
            binding.label.visibility = View.VISIBLE
            binding.label.setText(getLabelRes(tile.type))
            val theme = selection
            if (theme != null && theme.isCustomTheme) {
                binding.label.setTextColor(theme.primaryColor)
            } else {
                binding.label.setTextColor(holder.defaultLabelColors)
            }
        }
        binding.root.setOnClickListener { listener.onResult(tile) }
    }

    companion object {
        /** The label of an action tile, as the photo pickers name these actions. */
        fun getLabelRes(type: String): Int = when (type) {
            "sg.caltevia.tpg4gvoice.CAMERA" -> R.string.photo_picker_take_photo_label
            "sg.caltevia.tpg4gvoice.GALLERY" -> R.string.photo_picker_select_image_label
            "sg.caltevia.tpg4gvoice.SKETCH" -> R.string.shared_sketch_title
            "sg.caltevia.tpg4gvoice.SELFIE_STICKER" -> R.string.options_selfie_sticker
            else -> R.string.photo_picker_remove_label
        }
    }
}
