package unnamed;


import com.bumptech.glide.signature.ObjectKey;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;

import com.dortatra.wcl.sdk.filestore.FileStorePath;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;

/**
 * Video page of the media preview: it shows a still frame of the item, and a close button once the
 * view exists.
 */
public class MediaExchangePreviewVideoPageFragment extends AbstractImageFragment {
    public static final int DEFAULT_POSITION = 0;

    @Override public View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.media_exchange_preview_video_page_fragment, viewGroup, false);
    }

    @Override
    @AttrRes
    public int getPlaceholderAttr() {
        // The same attribute id is resolved for the Glide placeholder in bindContent, so change
        // both together.
        return 2130970123;
    }

    @Override
    public void bindContent() {
        super.bindContent();
        this.imageView.setOnClickListener(new ClickHandler2(this));
        // A page already marked ready goes to onPageReady. Otherwise the still frame is requested
        // here.
        if (this.resumed) {
            onPageReady();
        } else {
            // The signature is keyed on historyType (the item id), so a cached frame of one item is never
            // reused for another that shares a path. frame(0L) asks for the frame at time zero.
            GlideOptions2 options = new GlideOptions2()
                    .placeholder(AttributeManager.INSTANCE.getResourceId(2130970123))
                    .signature(new ObjectKey(historyType)).frame(0L);
            AppGlideRequests requestManager = GlideRequestManager.with(this.imageView.getContext());
            String str = this.conversationId;
            // conversationId (the file path) stays null unless the arguments carried a path, and newInstance never puts
            // one. The entry's own file path is loaded then, as MediaExchangePreviewImageFragment does.
            if (str == null) {
                str = entryHolder.filePath.getPath();
            }
            requestManager.loadUrlDrawable(str)
                    .apply(options)
                    .into(this.imageView);
        }
        // getView() is null before onCreateView and after the view is destroyed. The close button
        // is only wired when a view exists.
        if (getView() != null) {
            ImageView imageView = (ImageView) getView().findViewById(R.id.btn_close);
            imageView.setOnClickListener(new ClickDispatcher2(this));
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Plays the video: a tap on the still frame opens the file in a viewer, as the page's button
     * does (ClickDispatcher2 kind 24). Without a conversation id the entry's file path is used.
     */
    public void onPlayClicked() {
        String path = conversationId != null ? conversationId : entryHolder.filePath.getPath();
        MimeType type = getConversation();
        FileUtils.openFile(getActivity(), this, new FileStorePath(path), type != null ? type.toString() : null);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Each key is read only if present, so a missing key leaves that field at its current
        // value.
        if (!(getArguments() == null || getArguments().isEmpty())) {
            if (getArguments().containsKey("media_exchanged_preview_current_item_id")) {
                this.historyType = getArguments().getInt("media_exchanged_preview_current_item_id");
            }
            if (getArguments().containsKey("media_exchanged_preview_current_item_file_path")) {
                this.conversationId = getArguments().getString("media_exchanged_preview_current_item_file_path");
            }
            if (getArguments().containsKey("media_exchanged_preview_current_item_media_type")) {
                this.conversation = (MimeType) getArguments().getParcelable("media_exchanged_preview_current_item_media_type");
            }
            if (getArguments().containsKey("media_exchanged_preview_is_from_chatbot")) {
                this.isChatbot = getArguments().getBoolean("media_exchanged_preview_is_from_chatbot");
            }
        }
        loadHistory(2);
    }

    /**
     * i is the item id, z marks a chatbot item and i2 is the page position.
     */
    public static MediaExchangePreviewVideoPageFragment newInstance(int i, boolean z, int i2) {
        MediaExchangePreviewVideoPageFragment mediaExchangePreviewVideoPageFragment = new MediaExchangePreviewVideoPageFragment();
        Bundle bundle = new Bundle(2);
        bundle.putInt("media_exchanged_preview_current_item_id", i);
        bundle.putBoolean("media_exchanged_preview_is_from_chatbot", z);
        bundle.putInt("media_exchanged_preview_position", i2);
        mediaExchangePreviewVideoPageFragment.setArguments(bundle);
        return mediaExchangePreviewVideoPageFragment;
    }

    {
        // The instance initializer sets logTag before any constructor body runs.
        logTag = "MediaExchangePreviewVideoPageFragment";
    }
}
