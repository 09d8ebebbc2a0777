/*
 * Holds the views of a chatbot text-card message layout as final fields, together with the
 * CardModel being shown. Subclasses apply a model through setState, and the ViewDataBinding base
 * handles the binding for the root view.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;
import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

public abstract class ChatbotMessageCardTextBinding extends ViewDataBinding {
  @NonNull
  public final Space spacer;

  @NonNull
  public final ChatMessageBalloonView messageBalloon;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ListRecyclerView messageList;

  @NonNull
  public final FontTextView titleText;

  @NonNull
  public final FontTextView subtitleText;

  @NonNull
  public final ImageView avatar;

  /**
   * Bindable so data-binding expressions can observe it; it stays null until something assigns a
   * model.
   */
  @Bindable
  public CardModel mState;

  /**
   * Takes the views already located in the layout, passes the binding component, root view and
   * local field count to ViewDataBinding, then stores each view.
   */
  public ChatbotMessageCardTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Space spacer, ChatMessageBalloonView messageBalloon, ConstraintLayout container,
      ListRecyclerView messageList, FontTextView titleText, FontTextView subtitleText,
      ImageView avatar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.spacer = spacer;
    this.messageBalloon = messageBalloon;
    this.container = container;
    this.messageList = messageList;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.avatar = avatar;
  }

  /**
   * Accepts null, per the annotation; each implementation decides how the views react to a missing
   * model.
   */
  public abstract void setState(@Nullable CardModel state);
}
