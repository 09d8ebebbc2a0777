package unnamed;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;

import java.net.URL;
import java.util.List;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

/**
 * Balloon for a file transfer message.
 */
public final class FileTransferBalloon extends MmsTextPartBalloonBase {

  /**
   * Default file transfer constructor.
   *
   * @param mms      the used mms (if available).
   * @param isFirst  if this is the first message in the group.
   * @param isLast   if this is the last message in the group.
   * @param fragment related {@link BaseChatFragment} instance.
   * @param caption  an optional caption to use.
   * @param subject  an optional subject to use.
   * @param uri      the related {@link URI} instance to interact with.
   * @param id       the history id of the transfer to present.
   * @param fromMe   whether the message was sent by the user.
   * @param hashes   an optional {@link List} of {@link URL}s.
   * @param info     an optional {@link FileTransferInfo} instance.
   */
  public FileTransferBalloon(@Nullable final MmsPart mms,
      final boolean isFirst,
      final boolean isLast,
      @NonNull final BaseChatFragment fragment,
      @Nullable final String caption,
      @Nullable final String subject,
      @NonNull final URI uri,
      @NonNull final HistoryID id,
      final boolean fromMe,
      @Nullable final List<URL> hashes,
      @Nullable final FileTransferInfo info) {
    super(
        false,
        mms,
        isFirst,
        isLast,
        fragment,
        caption,
        subject,
        uri,
        id,
        fromMe,
        hashes,
        info);
  }

  @Override
  public int getViewType() {
    // bind casts whatever binding it receives to ChatRowBinding. The layout used for view type 13
    // must therefore produce one, or a ClassCastException follows.
    return 13;
  }

  @Override
  public void setBinding(@NonNull final ViewDataBinding binding) {
    // Kept so that the text view getters can reach the row after binding.
    mBinding = (ChatRowBinding) binding;
    // The binding's root view itself is cast to ChatMessageBalloonView, so the row layout's root
    // must be of that type.
    final ChatMessageBalloonView balloonView =
        (ChatMessageBalloonView) ((ChatRowBinding) binding).getRoot();
    bindView(
        balloonView,
        ((ChatRowBinding) binding).avatarView,
        ((ChatRowBinding) binding).secondaryText);
  }

  @Nullable
  @Override
  public TextView getPrimaryTextView() {
    // Before bind has run there is no binding, so both getters return null.
    if (mBinding != null) {
      return ((ChatRowBinding) mBinding).primaryText;
    }
    return null;
  }

  @Nullable
  @Override
  public TextView getSecondaryTextView() {
    if (mBinding != null) {
      return ((ChatRowBinding) mBinding).secondaryText;
    }
    return null;
  }
}
