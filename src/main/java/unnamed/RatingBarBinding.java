/*
 * Data-binding base class for a layout with one CustomRatingBar. A subclass passes the bound view
 * to the constructor, which exposes it as the non-null ratingBar field.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.CustomRatingBar;

public abstract class RatingBarBinding extends ViewDataBinding {
    @NonNull
    public final CustomRatingBar ratingBar;

    public RatingBarBinding(Object bindingComponent, View root, int localFieldCount, CustomRatingBar ratingBar) {
        super(bindingComponent, root, localFieldCount);
        this.ratingBar = ratingBar;
    }
}
