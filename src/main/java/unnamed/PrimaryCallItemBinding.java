/*
 * Data-binding holder for a call list item that keeps an icon, a container and three text views in
 * final fields. The constructor forwards the binding component, the root view and the local field
 * count to ViewDataBinding.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;

public abstract class PrimaryCallItemBinding extends ViewDataBinding {

    @NonNull
    public final ImageView icon;
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final FontTextView titleText;
    @NonNull
    public final FontTextView subtitleText;
    @NonNull
    public final FontTextView statusText;

    public PrimaryCallItemBinding(Object _bindingComponent, View _root,
                                  int _localFieldCount, ImageView icon, LinearLayout top,
                                  RelativeLayout container, FontTextView titleText,
                                  FontTextView subtitleText, FontTextView statusText) {

        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.container = container;
        this.titleText = titleText;

        this.subtitleText = subtitleText;
        this.statusText = statusText;
    }

}
