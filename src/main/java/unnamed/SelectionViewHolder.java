/*
 * RecyclerView holder that looks up its six child views once, when it is created, so binding a row
 * reuses the stored references instead of searching the view tree again.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class SelectionViewHolder extends RecyclerView.ViewHolder {

    public ImageView icon;
    public TextView title;
    public TextView subtitle;
    public ImageView badge;
    public TextView count;
    public ImageView arrow;

    public SelectionViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null when itemView has no view with that id, so any of these fields
        // can be null for a different layout.
        icon = itemView.findViewById(2131362399);
        title = itemView.findViewById(2131363160);
        subtitle = itemView.findViewById(2131363159);
        badge = itemView.findViewById(2131362397);
        count = itemView.findViewById(2131363158);
        arrow = itemView.findViewById(2131362398);
    }
}
