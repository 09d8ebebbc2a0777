/*
 * Data-binding class that exposes a font text view and a frame layout as non-null fields, both
 * passed in with the root view.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;

public abstract class FontTextLayoutBinding extends ViewDataBinding
{

    @NonNull
    public final FontTextView fontText;

    @NonNull
    public final FrameLayout frame;


    public FontTextLayoutBinding(Object obj, View view, int i, FontTextView fonttextview, FrameLayout framelayout)
    {
        // The base binding gets the component, root view and int first, and then the two view
        // references are stored.
        super(obj, view, i);
        fontText = fonttextview;
        frame = framelayout;
    }
}
