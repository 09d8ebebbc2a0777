package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.R;

public class ImageAdapter3 extends SelectableAdapter {

    public List<AssetItem> items;

    public ImageAdapter3(@NonNull List<AssetItem> files) {
        items = new ArrayList<>(files);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids come from AssetItem.hashCode, so two items with equal hashes share an id.
        return items.get(position).hashCode();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageHolder holder1 = (ImageHolder) holder;
        // Set resize mode.
        holder1.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Load image.
        String url = new StringBuilder()
                .append("file:///android_asset/")
                .append(items.get(position).assetPath)
                .toString();
        gq1.b(holder1.image.getContext())
                .y(url)
                .t(f74.y())
                .k(holder1.image);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewInflater.inflateView(parent, 2131558869, parent, false);
        ImageHolder holder = new ImageHolder(view);
        // The listener is attached once per created holder, not again on each bind.
        bindClickListener(holder);
        return holder;
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public ImageHolder(@NonNull View itemView) {
            super(itemView);

            // Binding casts to this holder and uses this view, so the inflated layout must contain
            // it.
            image = itemView.findViewById(R.id.cell_image1_item_iv);
        }
    }
}
