/*
 * View binding for a list row with a check box, two images, and title and subtitle text, built
 * from the backup_thread_item layout. inflate creates the row, optionally attaches it, and looks
 * up each child by id. getRoot returns the RelativeLayout that holds the other views.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calmetra.wmc.uicomponents.font.FontCheckBox;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.R;

public final class ContactItemBinding implements ViewBinding {
    @NonNull
    public final FontCheckBox checkBox;

    @NonNull
    public final ImageView primaryImage;

    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView secondaryImage;

    @NonNull
    public final FontTextView subtitleText;

    @NonNull
    public final FontTextView titleText;



    public ContactItemBinding(@NonNull RelativeLayout rootView, @NonNull FontCheckBox checkBox, @NonNull ImageView primaryImage, @NonNull ImageView secondaryImage, @NonNull FontTextView titleText, @NonNull FontTextView subtitleText) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.primaryImage = primaryImage;
        this.secondaryImage = secondaryImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;

    }

    @Override
    @NonNull
    public View getRoot()  {
        return rootView;
    }

    @NonNull
    public static ContactItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated with attachToParent false, so inflate returns the row itself rather than
        // the parent; attaching is done separately below.
        View root = inflater.inflate(R.layout.backup_thread_item, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, otherwise this call throws
            // NullPointerException.
            parent.addView(root);
        }
        // The layout's root must be a RelativeLayout, or this cast throws ClassCastException.
        return new ContactItemBinding((RelativeLayout) root, root.findViewById(R.id.check_box), root.findViewById(R.id.primary_image),
                root.findViewById(R.id.secondary_image), root.findViewById(R.id.title_text), root.findViewById(R.id.subtitle_text));
    }

}
