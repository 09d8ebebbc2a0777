/*
 * Data-binding holder for a message balloon's icon and label views. Both references are set once
 * in the constructor, and the base class keeps the root view and the field count.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;

public abstract class MessageBalloonBinding2 extends ViewDataBinding {
    @NonNull
    public final ImageView icon;
    @NonNull
    public final FontTextView label;

    public MessageBalloonBinding2(
        Object bindableComp, View root, int localFieldCount,
        ImageView icon,
        FontTextView label
    ) {
        super(bindableComp, root, localFieldCount);
        this.icon = icon;
        this.label = label;
    }
}
