/*
 * Binds a list of vCards to rows that show an avatar plus name, number and email, and forwards row
 * clicks, long clicks and selectability questions to an ActionListener. onCreateViewHolder
 * attaches the listeners once per holder, onBindViewHolder fills a row and hides empty fields, and
 * a payload of 1 refreshes only the avatar. loadAvatar draws a circled selection drawable for
 * selectable rows; otherwise it loads the photo through Glide or falls back to a theme icon.
 */
package unnamed

import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.UiThread
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.R

class VCardListAdapter(private val vCardList: List<WmcVCard>, var action: VCardViewHolder.ActionListener) : UiThreadSafeAdapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return vCardList.size
    }

    /**
     * Shows a circled selection drawable if circledBackground = true, otherwise loads the vCard photo,
     * or a default resource if there is no photo.
     *
     * @param imageView to display the image
     * @param photo     to load
     * @param circledBackground to indicate if the circled selection drawable should be displayed instead of the photo
     */
    @UiThread
    fun loadAvatar(imageView: ImageView, photo: ByteArray?, circledBackground: Boolean) {
        // Any earlier Glide request on this recycled view is cleared first, so a late result from
        // a previous row can't replace the new image.
        GlideRequestManager.with(imageView.context).clear(imageView)
        if (circledBackground) {
            // The circle starts at 0,0 with its size taken from the vcard_avatar_size dimension,
            // and the bitmap and accent color both come from theme attributes resolved through
            // AttributeManager.
            val shape = ShapeFactory.circleAt(0, 0, imageView.context.resources.getDimensionPixelSize(R.dimen.vcard_avatar_size))
            val onlineLed = ShaderCanvasDrawer(shape, BitmapFactory.decodeResource(imageView.context.resources, AttributeManager.INSTANCE.getResourceId(R.attr.vcard_contacts_selectable_contact)), ContextCompat.getColor(imageView.context, AttributeManager.INSTANCE.getResourceId(R.attr.colorAccent)))
            CompositeDrawable(true).apply {
                items.add(onlineLed)
            }.also {
                imageView.setImageDrawable(it)
            }
        } else {
            if (photo == null) {
                // With no photo, Glide is skipped and the theme's vCard icon is set directly.
                imageView.setImageResource(AttributeManager.INSTANCE.getResourceId(R.attr.imageViewVCardShareBalloonIcon))
            } else {
                val requestOptions = GlideOptions2().fallback(AttributeManager.INSTANCE.getResourceId(R.attr.imageViewVCardShareBalloonIcon))

                val request = GlideRequestManager.with(imageView.context)
                    .asDrawable()
                    .load(photo)
                // centerCrop is set on the request before the options, which carry the same icon
                // as fallback, are applied.
                request.centerCrop()
                request.apply(requestOptions).into(imageView)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as VCardViewHolder

        val wmcVCard = vCardList[position]
        val binding = viewHolder.binding
        // The avatar depends on isSelectable, so a selectable row shows the circled drawable
        // instead of the photo.
        loadAvatar(binding.icon, wmcVCard.photo, action.isSelectable(position))

        // A vCard with no name, number or email shows only a placeholder title and returns before
        // the per-field logic.
        if (wmcVCard.name.isNullOrEmpty() && wmcVCard.number.isNullOrEmpty() && wmcVCard.email.isNullOrEmpty()) {
            binding.titleView.text = viewHolder.itemView.context.getString(R.string.vcard_select_to_forward)
            binding.titleView.visibility = View.VISIBLE
            binding.timeView.visibility = View.GONE
            binding.subtitleView.visibility = View.GONE
            return
        }

        // Each field sets its visibility both ways because holders are reused; for example, a card
        // with only a number shows timeView and hides the title and subtitle.
        if (wmcVCard.name.isNullOrEmpty()) {
            binding.titleView.visibility = View.GONE
        } else {
            binding.titleView.visibility = View.VISIBLE
            binding.titleView.text = wmcVCard.name
        }

        if (wmcVCard.number.isNullOrEmpty()) {
            binding.timeView.visibility = View.GONE
        } else {
            binding.timeView.visibility = View.VISIBLE
            binding.timeView.text = wmcVCard.number
        }

        if (wmcVCard.email.isNullOrEmpty()) {
            binding.subtitleView.visibility = View.GONE
        } else {
            binding.subtitleView.visibility = View.VISIBLE
            binding.subtitleView.text = wmcVCard.email
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The inflated binding must be a VcardListRowBinding, or the cast throws.
        return VCardViewHolder(parent.inflateDataBinding<VcardListRowBinding>(R.layout.vcard_list_row))
                .also {
                    // The listeners are set once, when the holder is created, and receive a
                    // position rather than a captured item.
                    addDefaultOnClickListenerBackupPosition(it) { position -> action.onItemClicked(position) }

                    val listener: (position: Int) -> Unit = {
                        action.onItemLongClicked(it)
                    }

                    it.itemView.setOnLongClickListener(LongClickListenerBackupPosition(it, listener))
                }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val viewHolder = holder as VCardViewHolder


        // A payload list holding 1 only reloads the avatar, and any other payloads, including
        // none, go to the superclass bind.
        if (payloads.any { it == 1 }) {
            val wmcVCard = vCardList[position]
            loadAvatar(viewHolder.binding.icon, wmcVCard.photo, action.isSelectable(position))
            return
        }

        super.onBindViewHolder(holder, position, payloads)
    }

    class VCardViewHolder(var binding: VcardListRowBinding) : RecyclerView.ViewHolder(binding.root) {

        interface ActionListener {
            fun isSelectable(position: Int): Boolean
            fun onItemClicked(position: Int)
            fun onItemLongClicked(position: Int)
        }
    }
}
