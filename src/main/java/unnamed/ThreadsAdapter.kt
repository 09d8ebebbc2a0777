/*
 * Adapts a fixed list of ThreadInfo rows. Each row has an optional avatar, a subject title, a
 * summary of attachment size plus message, file and call counts, a selection checkbox and a hidden
 * marker. Selection state lives outside the adapter. Clicks go to ThreadAction.onSelectionChanged,
 * and each bind asks ThreadAction.isSelected, so a checkbox reflects selection only as of its last
 * bind.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calmetra.wmc.uicomponents.font.FontTextView
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.utils.AppUtils
import sg.caltevia.tpg4gvoice.utils.StringFormatter

class ThreadsAdapter(private val threads: List<ThreadInfo>, private val action: ThreadViewHolder.ThreadAction) : UiThreadSafeAdapter<RecyclerView.ViewHolder>() {
    /**
     * Overwritten by every onCreateViewHolder, so it holds only the latest inflation. Each holder
     * copies its views from its own binding.
     */
    private lateinit var binding: ContactItemBinding
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        binding = ContactItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val viewHolder = ThreadViewHolder(binding)
        // A click reports the clicked row's ThreadInfo and position to the action.
        addDefaultOnClickListenerBackupPosition(viewHolder) { pos -> action.onSelectionChanged(threads[pos], pos) }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ThreadViewHolder
        val threadInfo = threads[position]
        // The avatar is shown only when avatar is set and a uri exists. Otherwise the picture view
        // is set to GONE, so a recycled holder does not keep showing an earlier row's image.
        val showAvatar = threadInfo.avatar && threadInfo.uri != null
        if (showAvatar) {
            viewHolder.contactPicture.visibility = View.VISIBLE
            val uri = threadInfo.uri
            uri?.let {
                ImageRequest.ImageRequestBuilder().apply {
                    target = viewHolder.contactPicture
                    size = AppUtils.getDimensionPair(viewHolder.context, 2131165543, 2131165540)
                    key = ImageKeys.forUri(uri)
                    placeholderStyle = EnumValues.findPlaceholderStyle(R.attr.contactsDefaultGroupSmallIcon)
                    uris.add(uri)
                    circleCrop = true
                }.also { BackgroundTaskLauncher.launch(it) }
            }
        } else {
            viewHolder.contactPicture.visibility = View.GONE
        }
        viewHolder.title.text = threadInfo.getSubject(threadInfo)
        val size = FileSizeFormatter.formatFileSize(viewHolder.context, threadInfo.fileSize)
        val threadArray = StringBuilder().apply {
            append("${viewHolder.context.getString(R.string.threads_chat_cell_attachment_size, size)} ")
        }
        // start marks the end of the size prefix, including its trailing space. Only the range
        // from 0 to start is colored below. Example: a 12-character prefix gives start = 12, so
        // characters 0 to 11 get the secondary color.
        val start = threadArray.length
        threadInfo.messagesCount.let { messageCount ->
            threadArray.apply {
                // Exactly 1 picks the singular string, while 0 and every other count pick the
                // plural one. Files and calls follow the same rule.
                if (messageCount == 1) {
                    append(viewHolder.context.getString(R.string.threads_chat_cell_chat_msg, messageCount))
                } else {
                    append(viewHolder.context.getString(R.string.threads_chat_cell_chat_msgs, messageCount))
                }
                append(" ")
            }
        }
        threadInfo.filesCount.let { filesCount ->
            threadArray.apply {
                if (filesCount == 1) {
                    append(viewHolder.context.getString(R.string.threads_chat_cell_files, filesCount))
                } else {
                    append(viewHolder.context.getString(R.string.threads_chat_cell_files_plural, filesCount))
                }
                append(" ")
            }
        }
        // The call count is the last piece, so no trailing space follows it.
        threadInfo.callsCount.let { callCount ->
            threadArray.apply {
                if (callCount == 1) {
                    append(viewHolder.context.getString(R.string.threads_chat_cell_call, callCount))
                } else {
                    append(viewHolder.context.getString(R.string.threads_chat_cell_call_plural, callCount))
                }
            }
        }
        viewHolder.subtitle.text = StringFormatter.setForegroundColor(threadArray,
            ContextCompat.getColor(viewHolder.context, AttributeManager.INSTANCE.getResourceId(R.attr.defFontSecondaryColor2)), 0,
            start)
        viewHolder.checkBox.isChecked = action.isSelected(threadInfo)
        // Both the checkbox and the hidden icon are set on every bind, so a recycled holder never
        // keeps another row's state.
        viewHolder.hiddenIcon.visibility = if (threadInfo.hidden) View.VISIBLE else View.GONE
    }

    override fun getItemCount(): Int = threads.size
    /**
     * Caches the row's views and context from its binding once per holder, so binds reuse them.
     */
    class ThreadViewHolder(binding: ContactItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val context: Context = binding.root.context
        val contactPicture: ImageView = binding.primaryImage
        val title: FontTextView = binding.titleText
        val subtitle: FontTextView = binding.subtitleText
        val hiddenIcon: ImageView = binding.secondaryImage
        val checkBox: CheckBox = binding.checkBox

        /**
         * Implemented by whoever owns the selection state. The adapter only reads that state and
         * reports clicks to it.
         */
        interface ThreadAction {
            fun onSelectionChanged(thread: ThreadInfo, position: Int)
            fun isSelected(thread: ThreadInfo): Boolean
        }
    }
}
