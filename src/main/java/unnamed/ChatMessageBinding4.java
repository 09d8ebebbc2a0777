/*
 * Abstract data-binding holder for a chat message row. It exposes an avatar image, three included
 * call-item bindings, two containers and four text views. The generated subclass finds these views
 * and passes them to the constructor, which stores them in final fields.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;

public abstract class ChatMessageBinding4 extends ViewDataBinding  {

  @NonNull
  public final ImageView avatar;

  /**
   * The left, right and center icons are nested bindings, not plain views, so their inner views
   * are reached through them.
   */
  @NonNull
  public final PrimaryCallItemBinding leftIcon;

  @NonNull
  public final PrimaryCallItemBinding rightIcon;

  @NonNull
  public final PrimaryCallItemBinding centerIcon;

  @NonNull
  public final LinearLayout leftContainer;

  @NonNull
  public final LinearLayout rightContainer;

  @NonNull
  public final FontTextView titleText;

  @NonNull
  public final FontTextView subtitleText;

  @NonNull
  public final FontTextView timeText;

  @NonNull
  public final FontTextView footerText;

  /**
   * Component, root and local field count go to ViewDataBinding; each view argument is stored as
   * given, in parameter order.
   */
  public ChatMessageBinding4(Object _bindingComponent, View _root, int _localFieldCount, ImageView avatar, PrimaryCallItemBinding leftIcon, PrimaryCallItemBinding rightIcon, PrimaryCallItemBinding centerIcon, LinearLayout leftContainer, LinearLayout rightContainer, FontTextView titleText, FontTextView subtitleText, FontTextView timeText, FontTextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.centerIcon = centerIcon;
    this.leftContainer = leftContainer;
    this.rightContainer = rightContainer;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.timeText = timeText;
    this.footerText = footerText;
  }

}
