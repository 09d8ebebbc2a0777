/*
 * Holds typed references to the views of a chat list row, so callers reach them through a
 * ViewDataBinding instead of looking each one up. A subclass supplies the views through the
 * constructor, which hands the binding component, root view and local field count to the
 * ViewDataBinding base and then assigns the final view fields, so they stay fixed for the life of
 * the binding.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.lottiewrapper.components.WMCLottieImageView;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.components.BadgeFontTextView;
import sg.caltevia.tpg4gvoice.components.ChatListEntryGroupTextView;

public abstract class ChatListEntryBinding extends ViewDataBinding {
    @NonNull
    public final WMCLottieImageView lottieIcon;
    @NonNull
    public final ImageView statusIcon;
    @NonNull
    public final ImageView mediaIcon;
    @NonNull
    public final ImageView actionIcon;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final FontTextView titleText;
    @NonNull
    public final FontTextView subtitleText;
    @NonNull
    public final FontTextView timeText;
    @NonNull
    public final BadgeFontTextView badgeText;
    @NonNull
    public final ChatListEntryGroupTextView groupText;
    @NonNull
    public final FontTextView countText;

    public ChatListEntryBinding(Object _bindingComponent, View _root, int _localFieldCount, WMCLottieImageView lottieIcon, ImageView statusIcon, ImageView mediaIcon, ImageView actionIcon, LinearLayout layoutIconHolder, ConstraintLayout rootLayout, FontTextView titleText, FontTextView subtitleText, FontTextView timeText, BadgeFontTextView badgeText, ChatListEntryGroupTextView groupText, FontTextView countText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lottieIcon = lottieIcon;
        this.statusIcon = statusIcon;
        this.mediaIcon = mediaIcon;
        this.actionIcon = actionIcon;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
        this.badgeText = badgeText;
        this.groupText = groupText;
        this.countText = countText;
    }
}
