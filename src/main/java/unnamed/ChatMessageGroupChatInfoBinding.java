/*
 * Holds the icon, container and two text views of a group chat info row as fields, set once in the
 * constructor after ViewDataBinding receives the component, root and local field count.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;

public abstract class ChatMessageGroupChatInfoBinding extends ViewDataBinding {

	// Views
	@NonNull
	public final ImageView icon;
	@NonNull
	public final LinearLayout container;
	@NonNull
	public final FontTextView titleText;
	@NonNull
	public final FontTextView subtitleText;

	/**
	 * Arguments are stored in the same order the fields are declared.
	 */
	public ChatMessageGroupChatInfoBinding(Object component, View root, int localFieldCount, ImageView icon, LinearLayout container,
	                        FontTextView titleText, FontTextView subtitleText) {
		super(component, root, localFieldCount);

		this.icon = icon;
		this.container = container;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
	}
}
