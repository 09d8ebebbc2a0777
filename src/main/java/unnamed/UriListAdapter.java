/*
 * Shows a list of URIs in a RecyclerView. Each row gets the URI's formatted display name, an icon
 * resolved through AttributeManager, and an avatar loaded through an image request. The list is a
 * CopyOnWriteArrayList, so reads during counting and binding do not throw
 * ConcurrentModificationException when the list is changed on another thread.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.URI;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

public class UriListAdapter extends UiThreadSafeAdapter {
    public LayoutInflater inflater;
    public List<URI> uris;
    /**
     * Avatar size, read once from two dimension resources in the constructor and applied to every
     * avatar request.
     */
    public ImageSize spacing;

    public UriListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.uris = new CopyOnWriteArrayList<>();
        Resources resources = context.getResources();
        this.spacing = new ImageSize(resources.getDimensionPixelSize(2131165435), resources.getDimensionPixelSize(2131165433));
    }

    /**
     * Gives null for an index outside the list instead of throwing.
     */
    public URI getUri(int i) {
        if (i < 0 || i >= this.uris.size()) {
            return null;
        }
        return this.uris.get(i);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.uris.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates the row without attaching it, since RecyclerView attaches it itself.
        return new ItemViewHolder(this.inflater.inflate(2131558468, viewGroup, false), null);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        URI uri = getUri(i);
        ContactDisplayNameFormatter.DisplayNameParams displayNameParams = new ContactDisplayNameFormatter.DisplayNameParams();
        displayNameParams.peer = uri;
        itemViewHolder.titleView.setText(ContactDisplayNameFormatter.formatDisplayName(displayNameParams));
        itemViewHolder.iconView.setImageResource(AttributeManager.INSTANCE.getResourceId(2130969163));
        ImageRequest.ImageRequestBuilder request = new ImageRequest.ImageRequestBuilder();
        // The request targets this holder's avatar view; its shape and placeholder style come from
        // the same attribute value.
        request.target = itemViewHolder.avatarView;
        request.size = AppUtils.getDimensionPair(itemViewHolder.avatarView.getContext(), 2131165543, 2131165540);
        request.shape = AvatarShape.fromMask(2130969165);
        request.placeholderStyle = EnumValues.findPlaceholderStyle(2130969165);
        request.uris.add(uri);
        // This replaces the size set above, so every avatar request uses the constructor's
        // dimensions.
        request.size = this.spacing;
        request.circleCrop = true;
        BackgroundTaskLauncher.launch(request);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public ImageView iconView;
        public TextView titleView;

        /**
         * Looks up the three child views once, so each bind reuses them.
         */
        public ItemViewHolder(View view, SyntheticMarker marker) {
            super(view);
            this.avatarView = (ImageView) view.findViewById(R.id.avatar);
            this.iconView = (ImageView) view.findViewById(R.id.icon);
            this.titleView = (TextView) view.findViewById(R.id.title);
        }
    }
}
