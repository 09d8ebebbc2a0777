/*
 * Data-binding holder for a layout with an image and a CustomRatingBar. The constructor passes the
 * binding arguments to ViewDataBinding and keeps the two views.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.CustomRatingBar;

public abstract class RatingItemBinding
extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final CustomRatingBar ratingBar;

    public RatingItemBinding(Object object, View view, int localFieldCount, ImageView imageView, CustomRatingBar customRatingBar) {
        super(object, view, localFieldCount);
        this.imageView = imageView;
        this.ratingBar = customRatingBar;
    }
}
