/*
 * Binding base class for a list item layout, holding final references to its root layout, avatar,
 * overlay image and five text views. A subclass passes these in through the constructor.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;

import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.components.OverlayImageView;

public abstract class ListItemBinding extends ViewDataBinding {
	@NonNull
	public final ImageView avatarView;
	@NonNull
	public final FontTextView badgeText;
	@NonNull
	public final FontTextView detailText;
	@NonNull
	public final FontTextView footerText;
	@NonNull
	public final OverlayImageView overlayImage;
	@NonNull
	public final RelativeLayout rootLayout;
	@NonNull
	public final FontTextView subtitleText;
	@NonNull
	public final FontTextView titleText;

	/**
	 * The space view is accepted here but not stored in any field. bindingComponent, root and
	 * localFieldCount go straight to ViewDataBinding.
	 */
	public ListItemBinding(Object bindingComponent, View root, int localFieldCount, RelativeLayout rootLayout, Space space, ImageView avatarView, OverlayImageView overlayImage, FontTextView titleText, FontTextView subtitleText, FontTextView detailText, FontTextView footerText, FontTextView badgeText) {
		super(bindingComponent, root, localFieldCount);
		this.rootLayout = rootLayout;
		this.avatarView = avatarView;
		this.overlayImage = overlayImage;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.detailText = detailText;
		this.footerText = footerText;
		this.badgeText = badgeText;
	}
}
