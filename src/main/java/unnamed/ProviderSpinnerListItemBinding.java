/*
 * Declares a data binding that exposes one font text view of its layout, passed in through the
 * constructor with the base binding arguments and kept final.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;

public abstract class ProviderSpinnerListItemBinding extends ViewDataBinding {

    @NonNull
    public final FontTextView textView;

    public ProviderSpinnerListItemBinding(Object _bindingComponent, View _root, int _localFieldCount, FontTextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }
}
