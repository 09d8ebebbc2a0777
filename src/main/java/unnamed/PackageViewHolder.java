/*
 * A plain RecyclerView view holder that only wraps the item view.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PackageViewHolder extends RecyclerView.ViewHolder {

    public PackageViewHolder(View itemView) {
        super(itemView);
    }
}
