package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sg.caltevia.tpg4gvoice.R;

/**
 * View binding for the mentions list (mentions_list): the list of mentions offered while a
 * mention is typed, and the image below it. The LinearLayout is the root returned by getRoot.
 */
public final class MentionsListBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final RecyclerView recyclerView;

    public MentionsListBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
                               @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflates mentions_list, with no parent, and binds its views.
     */
    @NonNull
    public static MentionsListBinding inflate(@NonNull LayoutInflater inflater) {
        View layout = inflater.inflate(R.layout.mentions_list, null, false);
        int[] ids = {R.id.image_view, R.id.recycler_view};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(layout, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: "
                        + layout.getResources().getResourceName(ids[i]));
            }
        }
        return new MentionsListBinding((LinearLayout) layout, (ImageView) views[0], (RecyclerView) views[1]);
    }
}
