/*
 * Holds typed references to the views of an incoming MMS text part layout: an image, a title, a
 * subtitle and an embedded tap-to-preview binding. The constructor passes the binding component,
 * root view and local field count to the ViewDataBinding base, then stores the views in final
 * fields.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;

public abstract class ChatMessageMmsPartTextIncomingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ChatMessageTapToPreviewBinding bodyLayout;

  @NonNull
  public final FontTextView titleView;

  @NonNull
  public final FontTextView subtitleView;

  public ChatMessageMmsPartTextIncomingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, LinearLayout actionLayout, ChatMessageTapToPreviewBinding bodyLayout,
      FontTextView titleView, FontTextView subtitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.bodyLayout = bodyLayout;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }
}
