/*
 * Base data-binding class for a screen with a custom toolbar, a nested scroll view, and image,
 * progress and text views. It only holds final references to those views, which a subclass
 * supplies through the constructor, so each field keeps the same view for the binding's whole
 * life.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.ProgressWheel;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.components.ClippedCornersImageView;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

public abstract class ToolbarScrollBinding extends ViewDataBinding {
    @NonNull
    public final ImageView avatarView;
    @NonNull
    public final ImageView badgeView;
    @NonNull
    public final View divider;
    @NonNull
    public final FontTextView footerText;
    /**
     * Binding of an included layout, so the views of that layout are reached through this nested
     * ChatSearchBinding.
     */
    @NonNull
    public final ChatSearchBinding includedContent;
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final ClippedCornersImageView coverView;
    @NonNull
    public final ClippedCornersImageView photoView;
    @NonNull
    public final ProgressWheel progressView;
    @NonNull
    public final FontTextView statusText;
    @NonNull
    public final FontTextView subtitleText;
    @NonNull
    public final ProgressWheel secondaryProgress;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final ProgressWheel tertiaryProgress;
    @NonNull
    public final CustomToolbar toolbar;
    @NonNull
    public final FontTextView titleText;

    /** The row of the call composer's location (hidden while no location is set). */
    public final RelativeLayout locationContainer;

    /**
     * Parameters are positional and not in field order. relativeLayout becomes container, and the
     * first and second ClippedCornersImageView become photoView and coverView. The three
     * ProgressWheels fill progressView, secondaryProgress and tertiaryProgress in order, and the
     * four FontTextViews fill titleText, subtitleText, footerText and statusText. i goes to
     * ViewDataBinding as its local field count.
     */
    public ToolbarScrollBinding(Object bindingComponent, View view, int i, FrameLayout frameLayout, RelativeLayout relativeLayout, ImageView imageView, ClippedCornersImageView clippedCornersImageView, ImageView imageView2, ClippedCornersImageView clippedCornersImageView2, ClippedCornersImageView clippedCornersImageView3, FrameLayout frameLayout2, NestedScrollView nestedScrollView, LinearLayout linearLayout, ChatSearchBinding chatSearchBinding, ProgressWheel progressWheel, ProgressWheel progressWheel2, ProgressWheel progressWheel3, RelativeLayout relativeLayout2, CustomToolbar customToolbar, FontTextView fontTextView, FontTextView fontTextView2, FontTextView fontTextView3, FontTextView fontTextView4, View view2) {
        super(bindingComponent, view, i);
        this.container = relativeLayout;
        this.avatarView = imageView;
        this.photoView = clippedCornersImageView;
        this.badgeView = imageView2;
        this.coverView = clippedCornersImageView2;
        this.contentFrame = frameLayout2;
        this.scrollView = nestedScrollView;
        this.includedContent = chatSearchBinding;
        this.progressView = progressWheel;
        this.secondaryProgress = progressWheel2;
        this.tertiaryProgress = progressWheel3;
        // relativeLayout2 is the RelativeLayout parameter that comes after the ProgressWheels;
        // swapping it with the first one would swap container and locationContainer.
        this.locationContainer = relativeLayout2;
        this.toolbar = customToolbar;
        this.titleText = fontTextView;
        this.subtitleText = fontTextView2;
        this.footerText = fontTextView3;
        this.statusText = fontTextView4;
        this.divider = view2;
    }
}
