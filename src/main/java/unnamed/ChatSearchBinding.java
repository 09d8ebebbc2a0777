/*
 * Abstract binding for a search screen. It exposes the clearable search field, its container, the
 * results list and an icon as public fields, and the constructor stores each of them once.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontEditTextClear;
import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

public abstract class ChatSearchBinding extends
        ViewDataBinding {
    @NonNull
    public final FontEditTextClear editText;
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final ListRecyclerView recyclerView;
    @NonNull
    public final ImageView subjectIcon;

    /**
     * Keeps the edit text, the icon beside it, the container and the list.
     */
    public ChatSearchBinding(Object bindingComponent, View root, int localFieldCount, FontEditTextClear editText, ImageView imageView, RelativeLayout container, ListRecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.editText = editText;
        this.container = container;
        this.recyclerView = recyclerView;
        // The argument named imageView is the view published as subjectIcon.
        this.subjectIcon = imageView;
    }
}
