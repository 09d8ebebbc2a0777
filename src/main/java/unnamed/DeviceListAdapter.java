/*
 * Adapter that shows DeviceItem rows in a RecyclerView. Each row has a title, an optional
 * subtitle, and detail and status label/value pairs. It also shows two badges, a type label, a
 * rotating overlay while the item is animating, and a circular device-type icon loaded through
 * Glide. A tap on the row container goes to a ViewClickHandler that holds this adapter and the
 * bound item.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.components.glide.CircleRequestOptions;
import sg.caltevia.tpg4gvoice.components.glide.GlideRequestBuilder;

public class DeviceListAdapter extends UiThreadSafeAdapter {


     /**
      * Held by reference, not copied, so the caller's list is what getItemCount and binding read.
      */
     public List<DeviceItem> items;
     public ItemClickListener listener;


    public DeviceListAdapter(@NonNull List<DeviceItem> items,
                             @NonNull ItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Linear scan by id with TextUtils.equals. It returns the first match, or
     * RecyclerView.NO_POSITION (-1) when no item has that id.
     */
    public final int indexOfDevice(@NonNull String deviceId) {
        for (int index = 0; index < items.size(); index++) {
            if (TextUtils.equals(items.get(index).id, deviceId)) {
                return index;
            }
        }
        return RecyclerView.NO_POSITION;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int index) {
        DeviceViewHolder vh = (DeviceViewHolder) holder;
        DeviceItem item = items.get(index);

        vh.title.setText(item.title);
        vh.title.setVisibility(View.VISIBLE);

        String subtitle = item.subtitle;
        // TextUtils.isEmpty treats null and "" alike, so either hides the subtitle.
        if (!TextUtils.isEmpty(subtitle)) {
            vh.subtitle.setText(subtitle);
            vh.subtitle.setVisibility(View.VISIBLE);
        } else { 
            vh.subtitle.setVisibility(View.GONE);
        }


        String detailValue = item.detailValue;
        // Label and value are shown or hidden together, so a label never appears without its
        // value; the same holds for the status pair below.
        if (!TextUtils.isEmpty(detailValue)) {
            vh.detailLabel.setVisibility(View.VISIBLE);
            vh.detailValue.setText(detailValue);
            

            vh.detailValue.setVisibility(View.VISIBLE);
        } else {

            vh.detailLabel.setVisibility(View.GONE);
            vh.detailValue.setVisibility(View.GONE);
        }

        String statusValue = item.statusValue;
        if (!TextUtils.isEmpty(statusValue)) {
            vh.statusLabel.setVisibility(View.VISIBLE);
            vh.statusValue.setText(statusValue);

            vh.statusValue.setVisibility(View.VISIBLE);
        } else {

            vh.statusLabel.setVisibility(View.GONE);
            vh.statusValue.setVisibility(View.GONE);
        }

        vh.badge.setVisibility(item.hasBadge ? View.VISIBLE : View.GONE);

        vh.secondaryBadge.setVisibility(item.hasSecondaryBadge ? View.VISIBLE : View.GONE);
        // The type label appears only for typeCode 0.
        vh.typeLabel.setVisibility(item.typeCode == 0 ? View.VISIBLE : View.GONE);
        // clearAnimation in the other branch stops a rotation left over from a recycled row.
        // INVISIBLE keeps the icon's space in the layout, unlike GONE.
        if (item.animating) {
            vh.overlayIcon.setVisibility(View.VISIBLE);
            vh.overlayIcon.setImageResource(AttributeManager.INSTANCE.getResourceId(2130969877));
            Animation rotation = AnimationUtils.loadAnimation(vh.overlayIcon.getContext(), 2130772021);
            vh.overlayIcon.startAnimation(rotation);
        } else {
            vh.overlayIcon.clearAnimation();
            vh.overlayIcon.setVisibility(View.INVISIBLE);
        }

        String deviceType = item.deviceType;
        int iconResId;
        AppGlideRequests requests = GlideRequestManager.with(vh.icon);

        // Phone, Tablet and PC (matched case-sensitively) each get their own icon attribute; null,
        // empty or any other type uses the same fallback attribute.
        if (TextUtils.isEmpty(deviceType)) {
            iconResId = AttributeManager.INSTANCE.getResourceId(2130969421);
        } else {
            switch (deviceType) {
                case "Phone":
                    iconResId = AttributeManager.INSTANCE.getResourceId(2130969419);
                    break;
                case "Tablet":
                    iconResId = AttributeManager.INSTANCE.getResourceId(2130969420);
                    break;
                case "PC":
                    iconResId = AttributeManager.INSTANCE.getResourceId(2130969418);
                    break;
                default:
                    iconResId = AttributeManager.INSTANCE.getResourceId(2130969421);
                    break;
            }
        }

        GlideRequestBuilder<Drawable> request = requests.loadResourceDrawable(iconResId);
        // The icon is cropped to a circle (the served request builder's circle crop, which builds
        // the circle request options from the current ones).
        request = request.circleCrop();
        request.into(vh.icon);
        // A new handler is set on every bind so a tap reports the item bound now, not one from an
        // earlier bind of this holder.
        vh.container.setOnClickListener(new ViewClickHandler(this, item));
    }

    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = ViewInflater.inflateView(parent, 2131558661, parent, false);
        return new DeviceViewHolder(view);
    }

    public interface ItemClickListener {
    }

    /**
     * Looks up every child view once by id when the holder is created, so binding does not search
     * the view tree again.
     */
    public static class DeviceViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public ImageView icon;
        public TextView title;
        public TextView subtitle;
        public TextView detailLabel;
        public TextView detailValue;
        public TextView statusLabel;
        public TextView statusValue;
        public TextView badge;
        public TextView secondaryBadge;
        public TextView typeLabel;
        public ImageView overlayIcon;

        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);

            container = itemView.findViewById(2131362519);
            icon = itemView.findViewById(2131362348);
            title = itemView.findViewById(2131363096);
            subtitle = itemView.findViewById(2131363098);
            detailLabel = itemView.findViewById(2131363146);
            detailValue = itemView.findViewById(2131363147);
            statusLabel = itemView.findViewById(2131363144);
            statusValue = itemView.findViewById(2131363145);
            badge = itemView.findViewById(2131363247);
            secondaryBadge = itemView.findViewById(2131363209);
            typeLabel = itemView.findViewById(2131363097);
            overlayIcon = itemView.findViewById(2131362453);
        }
    }
}
