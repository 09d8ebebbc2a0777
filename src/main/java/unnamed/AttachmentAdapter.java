/*
 * Shows a row of attachment thumbnails in a RecyclerView. setUris replaces the whole list.
 * getItemViewType sends types 2 and 7, and type 6 files whose name is a video, to the second
 * layout. onBindViewHolder picks a loading path for each attachment type: a Glide request with a
 * placeholder and the item's cacheKey as signature, a fixed drawable, or a vCard photo load. Each
 * bound row also gets a click handler built from the adapter and its item.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.signature.ObjectKey;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.components.glide.GlideRequestBuilder;
import sg.caltevia.tpg4gvoice.utils.FileStoreUtils;

public class AttachmentAdapter extends UiThreadSafeAdapter<RecyclerView.ViewHolder> {
    /**
     * View type values shared by getItemViewType and onCreateViewHolder; getItemViewType returns
     * the literal 1, which equals VIEW_TYPE_VIDEO.
     */
    private static final int VIEW_TYPE_FULL_FLEDGE = 0;
    private static final int VIEW_TYPE_VIDEO = 1;
    public BackPressHandler listener;
    /**
     * Starts empty and is replaced as a whole by setUris.
     */
    public List<MmsAttachment> items;

    public AttachmentAdapter(BackPressHandler listener) {
        this.listener = listener;
        this.items = new ArrayList();
    }

    public int getItemCount() {
        return this.items.size();
    }

    /** Shows these attachments: the chat input's selection once its scan completes. */
    public void setUris(List<MmsAttachment> uris) {
        // Copies the list, so later changes to the caller's list don't reach the adapter until the
        // next setUris call.
        this.items = new ArrayList<>(uris);
        safeNotifyDataSetChanged();
    }

    public int getItemViewType(int position) {
        MmsAttachment item = (MmsAttachment) this.items.get(position);
        int i = item.type;
        // Types 2 and 7 always take the video layout; type 6 takes it only when
        // MediaTypes.isVideoFile accepts its file name.
        if (i == 2 || i == 7 || (i == 6 && MediaTypes.isVideoFile(item.getFileName()))) {
            return 1;
        }
        return VIEW_TYPE_FULL_FLEDGE;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AttachmentViewHolder holder = (AttachmentViewHolder) viewHolder;
        Context c = holder.thumbnail.getContext();
        MmsAttachment item = (MmsAttachment) this.items.get(position);
        int resource;
        // The item type chooses how the thumbnail is filled. Types not listed here get no image
        // set in this method, but the click listener below is still attached.
        switch (item.type) {
            case 1:
            case 2:
            case 9:
                int placeholder;
                boolean isVideo = false;
                // Types 1 and 9 count as video when the placeholder is chosen; type 2 shares this
                // branch but takes the other placeholder.
                if (item.type == 1 || item.type == 9) {
                    isVideo = true;
                }
                String video = item.filePath;
                // A GIF path is loaded as an animated drawable into GifImageViewTarget, with the
                // same placeholder whether or not the item counts as video.
                if (MediaTypes.isGifFile(video)) {
                    GlideOptions2 options2 = GlideOptions2.placeholderOf(AttributeManager.INSTANCE.getResourceId(2130970114));
                    GlideRequestBuilder<WmcGifDrawable> requestBuilder = GlideRequestManager.with(c).asGif();
                    requestBuilder.load(video);
                    requestBuilder.apply(options2.signature(new ObjectKey(item.cacheKey)))
                            .into(new GifImageViewTarget(holder.thumbnail, true));
                    break;
                } else {
                    if (isVideo) {
                        placeholder = AttributeManager.INSTANCE.getResourceId(2130970114);
                    } else {
                        placeholder = AttributeManager.INSTANCE.getResourceId(2130970123);
                    }
                    // The signature ties Glide's cached result to item.cacheKey, so a new key
                    // forces a reload of the same path; the frame option is set to 0.
                    GlideOptions2 readyOptions = new GlideOptions2()
                            .placeholder(placeholder)
                            .signature(new ObjectKey(item.cacheKey))
                            .frame(0L);
                    GlideRequestManager.with(c)
                            .load(video)
                            .apply(readyOptions)
                            .into(holder.thumbnail);
                    break;
                }
            case 3:
                holder.thumbnail.setImageResource(AttributeManager.INSTANCE.getResourceId(2130970108));
                break;
            case 4:
            case 7:
            case 8:
            case 10:
                String model;
                // The model falls back in order: the full FileStore path if the asset or file
                // exists, then a non-empty fallbackPath, then just the file name.
                if (FileStoreUtils.assetOrFileExists(new FileStorePath(item.filePath))) {
                    model = FileStore.fullpath(new FileStorePath(item.filePath));
                } else if (!TextUtils.isEmpty(item.fallbackPath)) {
                    model = item.fallbackPath;
                } else {
                    model = item.getFileName();
                }
                resource = 0;
                // Picks the placeholder by type: 4 and 7 each have their own resource id from
                // AttributeManager, and 8 and 10 share one.
                switch (item.type) {
                    case 1:
                    case 2:
                    case 3:
                    case 5:
                    case 6:
                    case 9:
                        break;
                    case 4:
                        resource = AttributeManager.INSTANCE.getResourceId(2130970115);
                        break;
                    case 7:
                        resource = AttributeManager.INSTANCE.getResourceId(
                                2130970123);
                        break;
                    case 8:
                    case 10:
                        resource = AttributeManager.INSTANCE.getResourceId(2130970114);
                        break;
                    default:
                        UiLog.logAssertException(new IllegalArgumentException(
                                "Unsupported AttachmentType value: " + item.type));
                        break;
                }

                // Type 10 loads as a GIF animation; types 4, 7 and 8 take the still-image request
                // below.
                if (item.type == 10) {
                    GlideRequestBuilder<WmcGifDrawable> gifBuilder = GlideRequestManager.with(c).asGif();
                    gifBuilder.load(model);
                    gifBuilder.apply(GlideOptions2.placeholderOf(resource)
                            .signature(new ObjectKey(item.cacheKey)))
                            .into(new GifImageViewTarget(holder.thumbnail, true));
                    break;
                }
                GlideRequestManager.with(c)
                        .load(model)
                        .apply(new GlideOptions2()
                                .placeholder(resource)
                                .signature(new ObjectKey(item.cacheKey))
                                .frame(0L)
                        )
                        .into(holder.thumbnail);
                break;
            // The vCard placeholder is set first, so the row has an image while the photo loads;
            // BitmapImageSetter gets the holder to place the result.
            case 5:
                holder.thumbnail.setImageResource(AttributeManager.INSTANCE.getResourceId(2130970121));

                VCardLoader imageLoader2 = VCardLoaderProvider.getInstance();
                String blobAddress = item.getFileName();
                // The requested photo size is the thumbnail view's width and height at bind time.
                int width = holder.thumbnail.getWidth();
                int height = holder.thumbnail.getHeight();
                BitmapImageSetter setter = new BitmapImageSetter(holder);
                ((VCardManager) imageLoader2).loadVCardPhoto(blobAddress, 0, width, height, setter);
                break;
            // The placeholder is a file icon chosen from the file name and the MIME type parsed
            // from that name.
            case 6:
                GlideRequestManager.with(c)
                        .load(item.filePath)
                        .apply(new GlideOptions2().placeholder(ChatFileTransferUtils.getFileIconResForName(
                                item.getFileName(), MediaTypes.parseMimeType(item.getFileName())))
                                .signature(new ObjectKey(item.cacheKey)))
                        .into(holder.thumbnail);
                break;
        }
        // A new handler is made on each bind, holding this adapter and the bound item, so a
        // recycled holder clicks through to its current item.
        holder.container.setOnClickListener(new ViewClickHandler(this, item));
    }

    /**
     * Unknown view types throw, with a message built by NameSuffixes.appendIndex from the type.
     */
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case VIEW_TYPE_FULL_FLEDGE /*0*/:
                view = ViewInflater.inflateView(parent, 2131558508, parent, false);
                return new AttachmentViewHolder(view);
            case VIEW_TYPE_VIDEO:
                view = ViewInflater.inflateView(parent, 2131558510, parent, false);
                return new AttachmentViewHolder(view);
            default:
                throw new UnsupportedOperationException(
                        NameSuffixes.appendIndex("onCreateViewHolder. Unexpected type: ", viewType));
        }
    }

    /**
     * Both views are found by id in the inflated row; container takes the click listener and
     * thumbnail takes the image.
     */
    public static class AttachmentViewHolder extends RecyclerView.ViewHolder {
        public ImageView container;
        public ImageView thumbnail;

        public AttachmentViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(2131362463);
            this.container = (ImageView) view.findViewById(2131362446);
        }
    }
}
