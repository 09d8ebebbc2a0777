/*
 * Prepares a picked attachment off the UI thread and then shows it in the fragment's attachment
 * list on the UI thread. Mode 0 does the preparation and posts a copy of itself with mode 1 to the
 * UI thread; any other mode does the list update, so the two steps always run in that order.
 */
package unnamed;

import java.util.Objects;

public final class ChatUpdateTask implements Runnable {

    public final int           mode;
    public final ChatInputFragment fragment;
    public final MmsAttachment     message;

    public ChatUpdateTask(final ChatInputFragment f, final MmsAttachment m, final int mode) {
        this.mode     = mode;
        this.fragment = f;
        this.message  = m;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                Objects.requireNonNull(this.fragment);
                if (this.message.type == 4) {
                    ChatUtils2.downloadLocationThumbnail(this.message);
                }
                MmsUtils.Companion.prepareAttachmentForSend(this.message);
                this.fragment.attachmentsSizeBytes += this.message.getSize();
                // Show the attachment in the list afterwards
                this.fragment.runOnUiThread(new ChatUpdateTask(this.fragment, this.message, 1));
                break;
            default:
                // The update is skipped if the attachment was deselected in the meantime or
                // attachments can't be shown; the contains check keeps a repeated run from adding
                // a duplicate row, while the scroll and visibility update still apply.
                if (this.fragment.selectedAttachments.contains(this.message) && this.fragment.canShowAttachments()) {
                    AttachmentAdapter adapter = this.fragment.attachmentsAdapter;
                    if (!adapter.items.contains(this.message)) {
                        adapter.items.add(this.message);
                        adapter.safeNotifyItemInserted(adapter.items.indexOf(this.message));
                    }
                    this.fragment.attachmentsRecyclerView.scrollToPosition(this.fragment.attachmentsAdapter.getItemCount() - 1);
                    this.fragment.updateAttachmentsVisibility(true);
                }
                break;
        }
    }
}
