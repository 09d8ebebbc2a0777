/*
 * Shows a list of participant URIs in a RecyclerView, with one row each for a circular avatar, a
 * display name and a phone number. onCreateViewHolder inflates a ShareItemBinding row and attaches
 * a ParticipantClickAction built from this adapter. onBindViewHolder loads the avatar through
 * ImageLoader and formats the name for the row at that position. The participants list is a public
 * var, and getItemCount reads its size on each call.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dortatra.wcl.URI
import sg.caltevia.tpg4gvoice.utils.AppUtils
import sg.caltevia.tpg4gvoice.utils.StringFormatter

internal class ParticipantsAdapter(var participants: List<URI>,
                                   val listener: ParticipantsAdapter.ParticipantViewHolder.OnParticipantClickListener?) : UiThreadSafeAdapter<ParticipantsAdapter.ParticipantViewHolder>() {

    /**
     * Holds only the binding of the row inflated most recently. Each onCreateViewHolder call
     * overwrites it, so it does not refer to any particular bound row.
     */
    private lateinit var binding: ShareItemBinding

    override fun getItemCount(): Int {
        return participants.size
    }

    override fun onBindViewHolder(holder: ParticipantViewHolder, position: Int) {

        // Get participant information from the current position of the adapter
        val participant = participants[position]

        // Load the participant's avatar
        val request = ImageRequest(ImageRequest.ImageRequestBuilder().apply {
                target = holder.avatar
                // The avatar size is read from two dimension resources, resolved against the row's
                // own context.
                size = AppUtils.getDimensionPair(holder.context, 2131165543, 2131165540)
                key = ImageKeys.forUri(participant, true)
                placeholderStyle = EnumValues.findPlaceholderStyle(2130969338)
                uris.add(participant)
                circleCrop = true
        })
        ImageLoader.load(request)

        // Set the participant's name
        val nameFormatter = ContactDisplayNameFormatter()
        val contactDisplayName = nameFormatter.buildDisplayName(
                ContactDisplayNameFormatter.DisplayNameParams().apply { peer = participant }
                        .withNameStyle(StringFormatter.TextStyle.styleFromMask(2130968926)))
        // The subtitle is shown only when this raw number differs from the formatted name. For
        // example, if the formatter returns exactly the usernameOriginal text, the number row
        // collapses instead of repeating it.
        val phoneNumber = participant.usernameOriginal
        holder.name.text = contactDisplayName

        // Hide the number line when the display name already shows it
        if (TextUtils.equals(contactDisplayName, phoneNumber)) {
            holder.number.text = ""
            holder.number.visibility = View.GONE
        } else {
            // Show the participant's phone number
            holder.number.text = phoneNumber
            // VISIBLE must be set explicitly, because a recycled holder may still be GONE from an
            // earlier binding.
            holder.number.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParticipantViewHolder {

        // Get view binding to get view elements
        binding = ShareItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val viewHolder = ParticipantViewHolder(binding)

        // Associate a click listener to the participant view
        viewHolder.bindClickListener(ParticipantClickAction(this))

        return viewHolder
    }

    /**
     * Looks up the row's views once, when the holder is created, so binding does not search for
     * them again. The context comes from the inflated root view.
     */
    internal class ParticipantViewHolder(binding: ShareItemBinding) : RecyclerView.ViewHolder(binding.root) {

         val context: Context = binding.root.context
         val avatar: ImageView = binding.icon
         val name: TextView = binding.title
         val number: TextView = binding.subtitle

        internal interface OnParticipantClickListener {

            /**
             * Listener to call when a participant is clicked
             *
             * @param participant Participant URI
             */
            fun onParticipantClick(participant: URI)
        }
    }
}
