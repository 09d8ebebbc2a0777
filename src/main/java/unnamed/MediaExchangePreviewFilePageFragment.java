/*
 * A preview page for a file that shows the file's name and an icon chosen from that name, with
 * click handlers on an expand control and on the icon. newInstance packs an item id, a chatbot
 * flag and a position into the fragment's arguments. onActivityCreated reads the arguments back
 * into inherited fields and then calls loadHistory(2). bindContent fills the inflated views and
 * needs the view to exist.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.calmetra.wmc.uicomponents.font.FontTextView;

import java.io.File;

import sg.caltevia.tpg4gvoice.R;

public class MediaExchangePreviewFilePageFragment extends MediaPreviewPageFragment {

    public static final int defaultPosition = 0;

    public ImageView previewImage;

    public MediaExchangePreviewFilePageFragment() {
        logTag = "MediaExchangePreviewFilePageFragment";
    }

    public static MediaExchangePreviewFilePageFragment newInstance(int mediaId, boolean isChatbot, int position) {
        MediaExchangePreviewFilePageFragment fragment = new MediaExchangePreviewFilePageFragment();
        // The capacity of 2 is only a sizing hint; three values are stored, and the bundle grows
        // as needed.
        Bundle arguments = new Bundle(2);
        arguments.putInt("media_exchanged_preview_current_item_id", mediaId);
        arguments.putBoolean("media_exchanged_preview_is_from_chatbot", isChatbot);
        arguments.putInt("media_exchanged_preview_position", position);
        fragment.setArguments(arguments);
        return fragment;
    }

    public View onCreateView(@NonNull final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        return layoutInflater.inflate(R.layout.media_exchange_preview_file_fragment, viewGroup, false);
    }

    public void bindContent() {
        // Returns early when the view has not been created yet or has already been destroyed.
        if (getView() == null) {
            return;
        }

        getView().findViewById(R.id.media_exchange_preview_file_expand).setOnClickListener(new ClickDispatcher4(this));
        // Uses the last path segment of conversationId when it is set (onActivityCreated fills it
        // from the file-path argument), and otherwise the entry holder's display name. For
        // example, /data/files/report.pdf gives report.pdf.
        final String fileName = (this.conversationId != null) ? new File(this.conversationId).getName() : this.entryHolder.displayName;
        ((FontTextView)getView().findViewById(R.id.media_exchange_preview_file_name)).setText(fileName);
        (this.previewImage = (ImageView)getView().findViewById(R.id.media_exchange_preview_file_image)).setImageResource(ChatFileTransferUtils.getFileIconResForName(fileName, this.getConversation()));
        this.previewImage.setOnClickListener(new ClickHandler2(this));
    }

    public void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
        // Reads each key only when it is present, so a missing argument leaves the inherited field
        // at its prior value.
        if (this.getArguments() != null && !this.getArguments().isEmpty()) {
            if (this.getArguments().containsKey("media_exchanged_preview_current_item_id")) {
                this.historyType = this.getArguments().getInt("media_exchanged_preview_current_item_id");
            }
            if (this.getArguments().containsKey("media_exchanged_preview_current_item_file_path")) {
                this.conversationId = this.getArguments().getString("media_exchanged_preview_current_item_file_path");
            }
            if (this.getArguments().containsKey("media_exchanged_preview_current_item_media_type")) {
                this.conversation = this.getArguments().getParcelable("media_exchanged_preview_current_item_media_type");
            }
            if (this.getArguments().containsKey("media_exchanged_preview_is_from_chatbot")) {
                this.isChatbot = this.getArguments().getBoolean("media_exchanged_preview_is_from_chatbot");
            }
        }
        // Runs after the arguments are read, so the load sees the item id, the path and the
        // chatbot flag.
        this.loadHistory(2);
    }

    public void onResume() {
        super.onResume();
        if (this.previewImage != null) {
            // Clears the icon's activated state each time the page returns to the foreground.
            this.previewImage.setActivated(false);
        }
    }

}
