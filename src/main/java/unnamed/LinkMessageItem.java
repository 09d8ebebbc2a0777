/*
 * Chat list item for a message that shows a link preview. It keeps the URL and link data alongside
 * the base item state. Two items are the same type when the view type and URL match, and the same
 * content when the base content and link data match. On binding it masks the balloon, picks the
 * text to show, fills the preview views and opens the original URL on click.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dortatra.wcl.FileTransferInfo;

import java.net.URL;

import sg.caltevia.tpg4gvoice.chats.links.objects.LinkData;
import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

public final class LinkMessageItem extends ChatMessageViewHolder2 {

  public URL url;
  public LinkData linkData;

  public LinkMessageItem(boolean isIncoming, @Nullable MmsPart part, boolean somethingToNotify,
      boolean showAvatar, @NonNull FileTransferInfo info, @NonNull BaseChatFragment fragment,
      @NonNull URL url, @NonNull LinkData linkData) {
    super(isIncoming, part, info, somethingToNotify, showAvatar, fragment);
    this.url = url;
    this.linkData = linkData;
  }

  @NonNull
  public static LinkMessageItem create(boolean isIncoming, @Nullable MmsPart part,
      boolean somethingToNotify, boolean showAvatar, @NonNull FileTransferInfo info,
      @NonNull BaseChatFragment fragment, @NonNull URL url, @NonNull LinkData linkData) {
    return new LinkMessageItem(isIncoming, part, somethingToNotify, showAvatar, info, fragment, url,
      linkData);
  }

  @Override
  public boolean isSameContentAs(@NonNull ChatMessageViewHolder2 item) {
    // LinkData is compared by reference, so two equal but separate copies count as different
    // content. The cast throws ClassCastException if item is not a LinkMessageItem.
    return super.isSameContentAs(item) && this.linkData == ((LinkMessageItem) item).linkData;
  }

  @Override
  public boolean isSameTypeAs(@NonNull ChatMessageViewHolder2 item) {
    // The view type is checked first, so the cast runs only for items reporting the same type. The
    // URL is compared by reference, not with URL.equals.
    return item.getViewType() == getViewType() && this.url == ((LinkMessageItem) item).url;
  }

  @Override
  public void setBinding(@NonNull ViewDataBinding binding) {
    final ChatMessageMmsPartLinkBinding messageBinding = (ChatMessageMmsPartLinkBinding) binding;
    mBinding = messageBinding;
    applyMask((ChatMessageBalloonView) messageBinding.getRoot(), mIsIncoming, isActionable(), true);

    String linkTextToDisplay =
        TextUtils.isEmpty(linkData.title) ? linkData.originalUrl : linkData.canonicalUrl;

    if (linkTextToDisplay.startsWith("www.")) {
      linkTextToDisplay = linkTextToDisplay.substring(4);
    }

    LinkBinder.bindLinkPreview(linkData,
        messageBinding.rightIcon,
        messageBinding.leftIcon,
        messageBinding.primaryText,
        messageBinding.secondaryText,
        messageBinding.container, linkTextToDisplay);
    messageBinding.getRoot().setOnClickListener(new ViewClickHandler(this, linkData.originalUrl));
  }

  @Override
  public int getViewType() {
    // Constant view type that isSameTypeAs compares against.
    return 9;
  }
}
