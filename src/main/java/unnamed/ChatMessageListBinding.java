/*
 * Data-binding holder for a chat message list layout: it keeps final references to the balloon,
 * container, title, subtitle, overlay image and list views, plus two bindable variables.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;
import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;
import sg.caltevia.tpg4gvoice.components.OverlayImageView;

public abstract class ChatMessageListBinding extends ViewDataBinding {
  @NonNull

  public final ChatMessageBalloonView balloonView;

  @NonNull

  public final ConstraintLayout container;

  @NonNull

  public final FontTextView titleView;

  @NonNull

  public final OverlayImageView overlayImage;

  @NonNull

  public final ListRecyclerView recyclerView;

  @NonNull

  public final FontTextView subtitleView;

  /**
   * Bindable card model; it is not final, so it can be swapped after construction.
   */
  @Bindable

  public CardModel viewModel;

  /**
   * Bindable expanded flag, false until set.
   */
  @Bindable

  public boolean expanded;

  /**
   * Passes the binding component, root view and local field count to ViewDataBinding, then stores
   * each view reference once.
   */
  public ChatMessageListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ChatMessageBalloonView balloonView, ConstraintLayout container,
      FontTextView titleView, OverlayImageView overlayImage, ListRecyclerView recyclerView,
      FontTextView subtitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.balloonView = balloonView;
    this.container = container;
    this.titleView = titleView;
    this.overlayImage = overlayImage;
    this.recyclerView = recyclerView;
    this.subtitleView = subtitleView;
  }
}
