/*
 * RecyclerView adapter for premium service items. Each row shows a name, a price and recurrence
 * subtitle and a description, plus either a toggle switch or a rotating pending icon chosen from
 * the item's status. Rows are inflated from item_premium_service and bound by position from the
 * shared items list, and updateItem swaps in a new item by product code and redraws only that row.
 * Switch clicks go to an ActionClickListener holding the adapter and the row's item.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.premiumservices.PremiumServicesManager;

public class ServiceListAdapter extends UiThreadSafeAdapter {

    public List<PremiumServiceItem> items;
    public Listener listener;

    public ServiceListAdapter(List<PremiumServiceItem> items, Listener listener) {
        this.items = items;
        this.listener = listener;
    }

    public interface Listener extends ItemListener2 {
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows.
        return items == null ? 0 : items.size();
    }

    /**
     * Replaces only the first item whose product code matches and notifies that one position; with
     * no match the list is left unchanged.
     */
    public void updateItem(PremiumServiceItem item) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).productCode.equals(item.productCode)) {
                items.set(i, item);
                safeNotifyItemChanged(i);
                break;
            }
        }
    }

    public void refreshItems() {
        safeNotifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        PremiumServiceItem item = items.get(position);
        itemHolder.titleView.setText(item.productName);
        // Joins whichever of price and recurrence are non-empty: "4.99" and "month" give
        // "4.99/month", price alone gives "4.99", recurrence alone gives "month", and neither
        // gives an empty string.
        itemHolder.subtitleView.setText(TextUtils.isEmpty(item.price) && TextUtils.isEmpty(item.recurrence) ?
                "" :
                TextUtils.isEmpty(item.price) ?
                        item.recurrence :
                        TextUtils.isEmpty(item.recurrence) ?
                                item.price :
                                item.price + "/" + item.recurrence);
        itemHolder.descriptionView.setText(item.productDescription);
        // A previousOrdinal of 2 shows a checked switch, 1 shows a rotating pending icon with the
        // switch hidden, and 0 shows an unchecked switch; the animation is cleared because a
        // recycled holder may still be spinning from an earlier pending row.
        switch (ServiceStatusUtils.previousOrdinal(item.getStatus())) {
            case 2:
                itemHolder.switchView.setVisibility(View.VISIBLE);
                itemHolder.switchView.setChecked(true);
                itemHolder.iconView.clearAnimation();
                itemHolder.iconView.setVisibility(View.GONE);
                break;
            case 1:
                itemHolder.switchView.setVisibility(View.GONE);
                itemHolder.iconView.setVisibility(View.VISIBLE);
                itemHolder.iconView.setImageResource(AttributeManager.INSTANCE.getResourceId(R.attr.ic_premium_services_pending_action));
                Animation a = AnimationUtils.loadAnimation(itemHolder.iconView.getContext(), R.anim.rotate);
                itemHolder.iconView.startAnimation(a);
                break;
            case 0:
                itemHolder.switchView.setVisibility(View.VISIBLE);
                itemHolder.switchView.setChecked(false);
                itemHolder.iconView.clearAnimation();
                itemHolder.iconView.setVisibility(View.GONE);
                break;
        }
        // While the services are being fetched the switches are disabled.
        itemHolder.switchView.setEnabled(!((PremiumServicesManager2) PremiumServicesManager.getInstance()).fetching);
        // A new listener is set on each bind, so clicks act on the item now shown in this row.
        itemHolder.switchView.setOnClickListener(new ActionClickListener(this, item));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(ViewInflater.inflateView(parent, R.layout.item_premium_service, parent, false));
    }

    /**
     * Caches the five row views, looked up once when the holder is created.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView subtitleView;
        public TextView descriptionView;
        public SwitchCompat switchView;
        public ImageView iconView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            subtitleView = itemView.findViewById(R.id.subtitle);
            descriptionView = itemView.findViewById(R.id.description);
            switchView = itemView.findViewById(R.id.switch_btn);
            iconView = itemView.findViewById(R.id.action_icon);
        }
    }
}
