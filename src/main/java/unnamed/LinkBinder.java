/*
 * Base message item for link previews: it shows a title, a URL line with a favicon, and an
 * optional thumbnail, loading both images through Glide requests built by static helpers.
 * loadFavicon stores its CustomTarget in the URL view's tag; unbind later reads that tag through
 * the subclass's getTextView to clear the request, so the two must agree on the view. On favicon
 * failure, linkData.currentIndex is advanced and the load is retried recursively. Status text,
 * status icon and item type are chosen from the history entry's data type, with outgoing items and
 * chatbot content handled first.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.calmetra.wmc.lottiewrapper.components.WMCLottieView;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.chats.links.objects.LinkData;
import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;
import sg.caltevia.tpg4gvoice.components.glide.GlideRequestBuilder;

/**
 * Subclasses choose the binding type; getTextView must return the view that loadFavicon tagged.
 */
public abstract class LinkBinder<T extends ViewDataBinding> extends BaseMessageItem<T> {
    public boolean showThumbnail;
    public String displayUrl;
    public final BaseMessageItem owner;
    /**
     * Cleared on every unbind.
     */
    public boolean recycled;
    public LinkData linkData;

    public LinkBinder(Context context, BaseChatFragment fragment, HistoryEntry historyEntry, LinkData linkData, BaseMessageItem owningLinkData) {
        super(context, fragment, historyEntry);

        this.linkData = linkData;
        this.owner = owningLinkData;
        //noinspection ConstantConditions - Using abbreviated version of the if-else statement.
        this.displayUrl = !TextUtils.isEmpty(linkData.title) ? linkData.canonicalUrl : linkData.originalUrl;
        if (displayUrl.startsWith("www.")) {
            displayUrl = displayUrl.substring(4); // Remove the 'www.' part.
        }
    }

    /**
     * Loads linkData.imageUrl into thumbnailView, swapping the placeholder for a corner image on
     * failure and hiding it on success.
     */
    public static void loadThumbnail(@NonNull final LinkData linkData, @NonNull final ImageView placeholderView, @NonNull final ImageView thumbnailView) {
        final DownsampleStrategy downsampleStategy = DownsampleStrategy.DEFAULT;

        GlideRequestBuilder<Drawable> requestBuilder = GlideRequestManager.with(thumbnailView.getContext())
                .load(linkData.imageUrl);
        // The downsample option is added to the request's current options, so earlier options
        // are kept.
        requestBuilder = requestBuilder.downsample(downsampleStategy);

        final BaseGlideListener<Drawable> listener = new BaseGlideListener<Drawable>() {
            @Override
            public boolean onLoadFailed(final @Nullable GlideException e, final @Nullable Object model, @NonNull final Target<Drawable> glideTarget, final boolean isFirstResource) {
                // Returning true marks the failure as handled, so Glide does not call the target's
                // own onLoadFailed; the placeholder view shows the corner image instead.
                super.onLoadFailed(e, model, glideTarget, isFirstResource);

                placeholderView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                placeholderView.setImageResource(AttributeManager.INSTANCE.getResourceId(R.attr.chatsLinkThumbnailCornerPlaceholder));
                return true;
            }

            @Override
            public boolean onResourceReady(final @NonNull Drawable resource, final @NonNull Object model, @NonNull final Target<Drawable> target, @NonNull final com.bumptech.glide.load.DataSource dataSource, final boolean isFirstResource) {
                // The placeholder is hidden and its image released once the real thumbnail
                // arrives.
                placeholderView.setVisibility(View.GONE);
                placeholderView.setImageResource(0);
                // Determine if the drawable is translucent.
                final int opacity = resource.getOpacity();
                // Only TRANSLUCENT or UNKNOWN opacity counts here; fully opaque and fully
                // transparent drawables both get CENTER_CROP.
                final boolean translucent = opacity != PixelFormat.OPAQUE && opacity != PixelFormat.TRANSPARENT;
                thumbnailView.setScaleType(translucent ? ImageView.ScaleType.CENTER_INSIDE : ImageView.ScaleType.CENTER_CROP);
                // Returning false lets Glide still deliver the drawable to thumbnailView.
                return false;
            }
        };

        // No transformation is applied, so scaling comes only from the scale type chosen in
        // onResourceReady; the disk cache keeps the decoded resource.
        final GlideRequestBuilder<Drawable> optionsRequest = requestBuilder.apply(new GlideOptions2()
                .dontTransform()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
        // Replaces any previously added listeners: only this listener runs for the request.
        optionsRequest.listener(listener);
        optionsRequest.into(thumbnailView);
    }

    @UiThread
    public static void loadFavicon(@NonNull final LinkData linkData, @NonNull final FontTextView urlView) {
        // Captured once, so the failure listener compares against the candidate this call actually
        // requested.
        final String url = linkData.getFavIconHref();
        final boolean debuggable = WmcApplication.debugMode;
        final int iconSize = COMLibApp.getContext().getResources().getDimensionPixelSize(R.dimen.chat_messages_footer_favicon_size);

        // Each load state writes its drawable into the left compound slot of urlView, clearing the
        // other three slots.
        final CustomTarget<Drawable> target = new CustomTarget<Drawable>(iconSize, iconSize) {

            @Override
            public void onLoadStarted(@Nullable final Drawable placeholder) {
                urlView.setCompoundDrawablesWithIntrinsicBounds(placeholder, null, null, null);
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // Bounds are forced to the square iconSize taken from the favicon dimension
                // resource.
                resource.setBounds(0, 0, iconSize, iconSize);
                urlView.setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null);
            }

            @Override
            public void onLoadFailed(@Nullable final Drawable error) {
                urlView.setCompoundDrawablesWithIntrinsicBounds(error, null, null, null);
            }

            @Override
            public void onLoadCleared(@Nullable final Drawable placeholder) {
                urlView.setCompoundDrawablesWithIntrinsicBounds(placeholder, null, null, null);
            }
        };

        final int placeholder = AttributeManager.INSTANCE.getResourceId(R.attr.chatsLinkFavicon);
        final BaseGlideListener<Drawable> listener = new BaseGlideListener<Drawable>() {
            @Override
            public boolean onLoadFailed(final @Nullable GlideException e, final @Nullable Object model, @NonNull final Target<Drawable> glideTarget, final boolean isFirstResource) {
                // A retry happens only for a non-empty URL and a connected IP network; with an
                // empty URL or no network the chain stops here.
                if (!TextUtils.isEmpty(url) && PlatformService.getInstance().network().isIPNetworkConnected()) {
                    // Move on to the next favicon candidate and retry.
                    if (TextUtils.equals(linkData.getFavIconHref(), url) && linkData.currentIndex < linkData.favIcons.size()) {
                        ++linkData.currentIndex;
                    }
                    // The old tag is dropped before the recursive call stores its new target.
                    urlView.setTag(null);
                    loadFavicon(linkData, urlView);
                }
                super.onLoadFailed(e, model, glideTarget, isFirstResource);
                // Returning false lets the target's onLoadFailed show the error drawable.
                return false;
            }
        };

        // The same attribute resource serves as both placeholder and error image.
        final GlideRequestBuilder<Drawable> requestBuilder = GlideRequestManager.with(urlView.getContext())
                .load(url)
                .apply(GlideOptions2.placeholderOf(placeholder).error(placeholder));
        // Only this listener runs for the request.
        requestBuilder.listener(listener);
        requestBuilder.into(target);

        // Save the target so we can remove it later when cleaning the UI.
        urlView.setTag(target);
    }

    @UiThread
    public static void bindLinkPreview(@NonNull final LinkData data,
                                       @NonNull final ImageView placeholderView,
                                       @NonNull final ImageView thumbnailView,
                                       @NonNull final FontTextView titleView,
                                       @NonNull final FontTextView urlView,
                                       @NonNull final View photoFrameView,
                                       @NonNull final String fullUrl) {
        // An empty or null title hides the title view entirely.
        if (!TextUtils.isEmpty(data.title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(data.title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // The URL text and favicon are always bound, with or without an image.
        urlView.setText(fullUrl);
        loadFavicon(data, urlView);

        if (!TextUtils.isEmpty(data.imageUrl)) {
            thumbnailView.setVisibility(View.VISIBLE);
            photoFrameView.setVisibility(View.VISIBLE);
            // The placeholder is shown centered, and started if it is an animation, until the
            // thumbnail listener hides it.
            placeholderView.setVisibility(View.VISIBLE);
            placeholderView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            placeholderView.setImageResource(AttributeManager.INSTANCE.getResourceId(R.attr.chatsLinkThumbnailPlaceholder));
            if (placeholderView.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) placeholderView.getDrawable()).start();
            }
            // The GIF decision comes from the MIME type parsed from imageUrl alone; anything else
            // goes through loadThumbnail.
            if (!MediaTypes.isGifMime(MediaTypes.parseMimeType(data.imageUrl))) {
                loadThumbnail(data, placeholderView, thumbnailView);
            } else {
                // GIFs use center cropping and a GIF-specific target, with ThumbnailListener
                // handling the placeholder.
                final GlideRequestBuilder<Drawable> requestBuilder = GlideRequestManager.with(thumbnailView.getContext())
                        .asDrawable().apply(new GlideOptions2().centerCrop());
                requestBuilder.loadString(data.imageUrl);
                final ThumbnailListener listener = new ThumbnailListener(placeholderView, data, thumbnailView);
                requestBuilder.listener(listener);
                requestBuilder.into(new GifImageViewTarget<>(thumbnailView, true));
            }
        } else {
            // Without an image URL all three image views are removed from layout.
            thumbnailView.setVisibility(View.GONE);
            placeholderView.setVisibility(View.GONE);
            photoFrameView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isStatusHidden() {
        // True only when an animation helper exists and lets the owner be removed. The same null
        // guard applies to the two methods below.
        return animationHelper != null && animationHelper.canRemoveItem(owner);
    }

    @Override
    public boolean isItemVisible() {
        // Delegates to the animate check for the owner.
        return animationHelper != null && animationHelper.canAnimateItem(owner);
    }

    @Override
    public boolean isItemHidden() {
        // Delegates to the hide check for the owner.
        return animationHelper != null && animationHelper.canHideItem(owner);
    }

    @Override
    public void unbind(boolean recycle) {
        super.unbind(recycle);

        // Reset whether or not recycle is true.
        recycled = false;
        // The favicon cleanup needs the binding, so nothing is cleared once it is null.
        if (this.binding != null) {
            final TextView tv = getTextView(this.binding);
            // Unset compound drawables.
            tv.setCompoundDrawables(null, null, null, null);
            // Clear Glide request on favicon.
            if (tv.getTag() != null) {
                // The tag is cast to Target, so this view's tag must hold only the favicon target
                // set by loadFavicon.
                GlideRequestManager.with(tv.getContext())
                        .clear((Target<?>) tv.getTag());
            }
        }
    }

    /**
     * Null tv is ignored. The entry must implement HistoryEntryData, or the cast throws. Data of
     * any other type leaves tv untouched.
     */
    public void setTextContent(@Nullable final TextView tv, @NonNull final HistoryEntry historyEntry) {
        if (tv == null) return;

        final Object data = ((HistoryEntryData) historyEntry).getData();
        if (data instanceof ChatMessage) {
            final String content = formatMessageTimestamp((ChatMessage) data);
            bindPlainText(tv, content);
        } else if (data instanceof FileTransferInfo) {
            final String content = formatFileTimestamp((FileTransferInfo) data);
            bindPlainText(tv, content);
        } else if (data instanceof ChatbotMessage) {
            // Chatbot data is resolved to its content entry and bound by the same rules.
            setTextContent(tv, HistoryEntryUtils.getChatbotContentEntry(historyEntry));
        }
    }

    @SuppressLint("WrongConstant")
    public void setIconForEntry(@Nullable ImageView iconImg, @NonNull HistoryEntry historyEntry) {
        if (iconImg == null) {
            return;
        }
        final Object data = ((HistoryEntryData) historyEntry).getData();
        // Stays 0 for data that matches none of the branches.
        int type = 0;
        // Group messages are tested before ChatMessage, so an object that is both gets the group
        // type.
        if (data instanceof GroupChatMessage) {
            type = MessageTypeUtils.getGroupMessageType((GroupChatMessage) data);
        } else if (data instanceof ChatMessage) {
            type = MessageTypeUtils.getMessageType((ChatMessage) data);
        } else if (data instanceof FileTransferInfo) {
            type = MessageTypeUtils.getMessageType((FileTransferInfo) data);
        } else if (data instanceof ChatbotMessage) {
            // The recursive call still binds with this item's own URI, not the URI of the chatbot
            // content entry.
            setIconForEntry(iconImg, HistoryEntryUtils.getChatbotContentEntry(historyEntry));
            return;
        }

        // Uses this.historyEntry rather than the parameter, so the URI always belongs to the bound
        // item.
        final boolean supported = isDisplayableGroupTarget(this.historyEntry.getURI(), type);
        bindStatusIcon(iconImg, this.historyEntry.getURI(), supported);
    }

    public void setLottieIconForEntry(@Nullable final WMCLottieView iconImg, HistoryEntry historyEntry) {
        if (iconImg == null) {
            return;
        }
        final Object data = ((HistoryEntryData) historyEntry).getData();
        int type = 0;
        // Outgoing items always get type 12, even when their data is chatbot content.
        if (isOutgoing()) {
            type = 12;
        } else if (data instanceof GroupChatMessage) {
            type = MessageTypeUtils.getGroupMessageType((GroupChatMessage) data);
        } else if (data instanceof ChatMessage) {
            type = MessageTypeUtils.getMessageType((ChatMessage) data);
        } else if (data instanceof FileTransferInfo) {
            type = MessageTypeUtils.getMessageType((FileTransferInfo) data);
        } else if (data instanceof ChatbotMessage) {
            setLottieIconForEntry(iconImg, HistoryEntryUtils.getChatbotContentEntry(historyEntry));
            return;
        }

        final boolean supported = isDisplayableGroupTarget(this.historyEntry.getURI(), type);
        bindInstantMessageState(iconImg, type, this.historyEntry.getURI(), supported);
    }

    /**
     * Same mapping as setLottieIconForEntry, except that chatbot data is not resolved and yields
     * 0.
     */
    @Override
    public int getItemType() {
        final Object data = ((HistoryEntryData) historyEntry).getData();
        int type = 0;
        if (isOutgoing()) {
            type = 12;
        } else if (data instanceof GroupChatMessage) {
            type = MessageTypeUtils.getGroupMessageType((GroupChatMessage) data);
        } else if (data instanceof ChatMessage) {
            type = MessageTypeUtils.getMessageType((ChatMessage) data);
        } else if (data instanceof FileTransferInfo) {
            type = MessageTypeUtils.getMessageType((FileTransferInfo) data);
        }
        return type;
    }

    /**
     * Must return the view whose tag loadFavicon set, since unbind casts that tag to a Glide
     * Target.
     */
    public abstract TextView getTextView(@NonNull T binding);
}
