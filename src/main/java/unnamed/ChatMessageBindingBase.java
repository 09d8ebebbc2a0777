/*
 * Abstract view data binding base that keeps the message image view, the included tap-to-preview
 * binding and a text view in public final fields, set once by its constructor.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;

public abstract class ChatMessageBindingBase extends ViewDataBinding {

    // Specify bindings for the message image, tap to preview layout and optional text
    public ChatMessageBindingBase(Object bindingComponent, View root, int localFieldCount,
                                  FrameLayout frame, ImageView image,
                                  ChatMessageTapToPreviewBinding tapToPreview, FontTextView text) {
        // localFieldCount sizes the observable local fields that ViewDataBinding tracks for
        // subclasses.
        super(bindingComponent, root, localFieldCount);
        this.image = image;
        this.tapToPreview = tapToPreview;
        this.text = text;
    }

    //
    // Bindings
    //

    @NonNull
    public final ImageView image;

    @NonNull
    public final ChatMessageTapToPreviewBinding tapToPreview;

    @NonNull
    public final FontTextView text;
}
