/*
 * Wraps an inflated rating bar row so the star container can be reached without repeated lookups.
 * bind finds star_container inside the given root and returns a binding only when that view
 * exists.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for the star row of a rating bar: a layout whose star_container holds one image view
 * per star.
 */
public final class VowifiRatingbarBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final LinearLayout starContainer;

    public VowifiRatingbarBinding(@NonNull LinearLayout rootLayout, @NonNull LinearLayout starContainer) {
        this.rootLayout = rootLayout;
        this.starContainer = starContainer;
    }

    @NonNull
    public static VowifiRatingbarBinding bind(@NonNull LinearLayout rootView) {
        LinearLayout starContainer = rootView.findViewById(R.id.star_container);
        // A missing star_container throws an exception that names the id, so a layout without that
        // view fails here instead of later as a null field.
        if (starContainer == null) {
            throw new NullPointerException("Missing required view with ID: star_container");
        }
        return new VowifiRatingbarBinding(rootView, starContainer);
    }

    @NonNull
    @Override
    public View getRoot() {
        // This is the same view that was passed to bind.
        return rootLayout;
    }
}
