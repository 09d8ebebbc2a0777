/*
 * Abstract data-binding holder for a contact row, keeping the avatar, container, name and detail
 * views that the concrete binding passes in.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;

public abstract class ChatMessageRowVcardChatbotContactBinding extends ViewDataBinding {

    @NonNull
    public final ImageView avatarView;
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final FontTextView nameView;
    @NonNull
    public final FontTextView detailView;

    /**
     * component, the root view and the int go unchanged to ViewDataBinding. The LinearLayout
     * argument is not kept, and the detail argument is stored as detailView.
     */
    public ChatMessageRowVcardChatbotContactBinding(Object component, View v, int unused,
                              ImageView avatarView,
                              LinearLayout layout, RelativeLayout container,
                              FontTextView nameView,
                              FontTextView detail) {
        super(component, v, unused);
        this.avatarView = avatarView;
        this.container = container;
        this.nameView = nameView;
        this.detailView = detail;
    }
}
