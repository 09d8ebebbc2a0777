package unnamed;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * A screen that shows app guides (the first-use hints) through an {@link AppGuideController}: the
 * guides it offers now, the view each guide points at, and the overlay host that shows them.
 */
public interface AppGuideCallback {

    @Nullable
    Activity getActivity();

    /** The guides this screen offers in its current state; empty for none. */
    @NonNull
    List<AppGuideType> getAppGuides();

    /** The view the guide points at, or null when the screen has none for that type. */
    @Nullable
    View getAppGuideView(AppGuideType type);

    /** The overlay host the guides are shown on. */
    @NonNull
    ImageActionListener getImageActionListener();

    /**
     * The id of the overlay this screen shows its guides in (an OVERLAY_ID_APP_GUIDE_* id); a
     * screen that shows no guide overlay of its own has none (empty).
     */
    @NonNull
    default String getOverlayId() {
        return "";
    }
}
