/*
 * Binds store rows and adds three row layouts to those of StoreItemBinder. onCreateViewHolder maps
 * view type 5 to a plan card, 6 to a nested grid and 1 to a titled section with its own list,
 * leaving other types to the base class. onBindViewHolder picks the branch from the holder's class
 * and casts the row at that position to the matching item type, then always calls the base bind.
 * The nested grid and section lists get adapters built once per holder from the shared config,
 * which are reused when the holder is rebound.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.wmc.uicomponents.font.FontButton;
import com.calmetra.wmc.uicomponents.font.FontTextView;
import com.calmetra.wmc.uicomponents.recyclerview.BaseRecyclerView;
import com.calmetra.wmc.uicomponents.recyclerview.GridRecyclerView;

import sg.caltevia.tpg4gvoice.store.ui.components.StoreImageView;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

/**
 * Adapter used to display store products.
 */
public final class StickerSearchAdapter extends StoreItemBinder<StickerPreviewFragment> {

    /**
     * The listener config is passed to the base adapter, and the nested adapters below receive it
     * as config.
     */
    public StickerSearchAdapter(@NonNull StickerPreviewFragment itemsConfig) {
        super(itemsConfig);
    }

    @NonNull
    public final View.OnClickListener createClickListener(@NonNull ItemRecord item) {
        // Primary buttons use listener kind 1, and the secondary button of status 5 builds kind 0
        // directly. Each call creates a new listener bound to this item, so a recycled holder
        // never keeps the previous row's item.
        return new PlanActionListener(this, item, 1);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PlanHolder) {
            PlanHolder planHolder = (PlanHolder) holder;
            ItemRecord item = (ItemRecord) items.get(position);

            // Name
            bindDescription(item, planHolder.nameText);

            // Price
            TextView priceText = planHolder.priceText;
            // TextUtils.isEmpty covers both null and "", and either hides the type line instead of
            // filling the template with nothing.
            if (TextUtils.isEmpty(item.getLabel())) {
                priceText.setVisibility(View.GONE);
            } else {
                priceText.setText(priceText.getContext().getString(R.string.store_product_type_name, item.getLabel()));
                priceText.setVisibility(View.VISIBLE);
            }

            // Status
            planHolder.statusText
                  .setText(item.request.isFullPackage
                        ? item.request.description
                        : "");

            // Detail
            if (AppUtils.isDateInPast(item.request.expirationDate,false))
            {
                // A past expiration date replaces the price with the finished text and disables
                // the view. Otherwise the price text is shown and the view is enabled again, which
                // a recycled holder needs after it showed an expired row.
                planHolder.actionText.setText(R.string.store_finished_text);
                planHolder.actionText.setEnabled(false);
            }
            else  {
                planHolder.actionText.setText(StoreItemsUtils.getPriceText(item));
                planHolder.actionText.setEnabled(true);
            }
            // detailText receives the status text, while statusText above receives the
            // description.
            planHolder.detailText.setText(StoreItemsUtils.getStatusText(item));

            // Image
            bindProgress(item, true, planHolder.imageView);

            // Buttons
            switch (item.statusType) {
                // Status 5 shows two buttons. The primary one is hidden and disabled once the item
                // has expired. The secondary pay-now button is always shown and enabled, and uses
                // listener kind 0.
                case 5:
                    planHolder.primaryButton.setVisibility((AppUtils.isDateInPast(item.request.expirationDate,false))?View.GONE:View.VISIBLE);
                    planHolder.primaryButton.setText(R.string.store_button_continue_spending);
                    planHolder.primaryButton.setSelected(true);
                    planHolder.primaryButton.setEnabled(!AppUtils.isDateInPast(item.request.expirationDate,false));
                    planHolder.primaryButton.setOnClickListener(createClickListener(item));

                    planHolder.secondaryButton.setVisibility(View.VISIBLE);
                    planHolder.secondaryButton.setText(R.string.store_package_pay_now);
                    planHolder.secondaryButton.setSelected(false);
                    planHolder.secondaryButton.setEnabled(true);
                    planHolder.secondaryButton.setVisibility(View.VISIBLE);
                    planHolder.secondaryButton.setOnClickListener(new PlanActionListener(this, item, 0));
                    break;
                case 1:
                    planHolder.primaryButton.setVisibility(View.VISIBLE);
                    // A price of 0 labels the button as activate, and any other price as add to
                    // basket. Either way the button is disabled once the item has expired.
                    planHolder.primaryButton.setText(item.request.price == 0 ? R.string.store_button_activate : R.string.store_button_add_basket);
                    planHolder.primaryButton.setSelected(true);
                    planHolder.primaryButton.setEnabled(!AppUtils.isDateInPast(item.request.expirationDate,false));
                    planHolder.primaryButton.setOnClickListener(createClickListener(item));

                    // Hiding the second button and dropping its listener undoes what a status 5
                    // row may have left on this recycled holder.
                    planHolder.secondaryButton.setVisibility(View.GONE);
                    planHolder.secondaryButton.setOnClickListener(null);
                    break;
                case 2:
                case 3:
                    planHolder.primaryButton.setVisibility(View.VISIBLE);
                    planHolder.primaryButton.setText(R.string.store_package_remove_basket);
                    planHolder.primaryButton.setSelected(true);
                    // Status 3 locks at a count of 90 or more. A count of 90 sets
                    // thresholdIsReached and disables the button, while a count of 89 keeps it
                    // enabled unless the item has expired. Status 2 ignores count.
                    boolean thresholdIsReached = item.statusType == 3
                            && item.count >= 90;
                    planHolder.primaryButton.setEnabled(
                            !thresholdIsReached && !AppUtils.isDateInPast(item.request.expirationDate,false));
                    planHolder.primaryButton.setOnClickListener(createClickListener(item));

                    planHolder.secondaryButton.setVisibility(View.GONE);
                    planHolder.secondaryButton.setOnClickListener(null);
                    break;
                case 4:
                    planHolder.primaryButton.setVisibility(View.VISIBLE);
                    planHolder.primaryButton.setText(R.string.store_package_pay_now);
                    planHolder.primaryButton.setSelected(false);
                    // Pay now stays enabled even for an expired item, unlike statuses 1 to 3.
                    planHolder.primaryButton.setEnabled(true);
                    planHolder.primaryButton.setOnClickListener(createClickListener(item));

                    planHolder.secondaryButton.setVisibility(View.GONE);
                    planHolder.secondaryButton.setOnClickListener(null);
                    break;
                // Other status values set neither button, so both keep whatever they were last
                // bound with.
                default:
            }

        } else if (holder instanceof GridHolder) {
            GridHolder gridHolder = (GridHolder) holder;
            ContactItem gridItem = (ContactItem) items.get(position);

            GridAdapter adapter = (GridAdapter) gridHolder.gridView.getAdapter();
            // The grid adapter is created only on the first bind of this holder and reused
            // afterwards. Each bind replaces its items and passes whether the grid's end date has
            // passed.
            if (adapter == null) {
                adapter = new GridAdapter(config);
                gridHolder.gridView.setAdapter(adapter);
            }
            adapter.setItems(gridItem.items, AppUtils.isDateInPast(gridItem.endDate,false));

        } else if (holder instanceof SectionHolder) {
            SectionHolder sectionHolder = (SectionHolder) holder;
            ListItem listItem = (ListItem) items.get(position);

            // The cast assumes the attached adapter is an ItemsAdapter (the store sections' package
            // row), because only this code attaches one.
            ItemsAdapter adapter = (ItemsAdapter) sectionHolder.recyclerView.getAdapter();
            if (adapter == null) {
                adapter = new ItemsAdapter(config);
                sectionHolder.recyclerView.setAdapter(adapter);
            }
            // Section items are always passed with false.
            adapter.setStoreItems(listItem.items, false);
            sectionHolder.titleText.setText(listItem.label);
            // A new listener on each bind ties the container to this row's ListItem.
            sectionHolder.container.setOnClickListener(new SectionClickListener(this, listItem));

        }
        // Runs for every holder after the branches above, so the base binder also sees the rows
        // bound here.
        super.onBindViewHolder(holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // View types 5, 6 and 1 match the holders bound above. Any other type is created by the
        // superclass.
        if (viewType == 5) {
            return new PlanHolder(ViewInflater.inflateView(viewGroup, R.layout.item_plan, viewGroup, false));
        }
        if (viewType == 6) {
            return new GridHolder(ViewInflater.inflateView(viewGroup, R.layout.item_plan_grid, viewGroup, false));
        }
        if (viewType == 1) {
            return new SectionHolder(ViewInflater.inflateView(viewGroup, R.layout.item_section, viewGroup, false));
        }
        return super.onCreateViewHolder(viewGroup, viewType);
    }

    /**
     * View holder for a single plan item.
     */
    public static class PlanHolder extends RecyclerView.ViewHolder {

        public StoreImageView imageView;
        public FontTextView actionText;
        public FontTextView nameText;
        public FontTextView priceText;
        public FontTextView statusText;
        public FontTextView detailText;
        public FontButton primaryButton;
        public FontButton secondaryButton;

        public PlanHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.item_plan_image);
            nameText = itemView.findViewById(R.id.item_plan_name);
            // Field names do not follow the view ids: priceText holds the type view, actionText
            // the price view and statusText the facet view.
            priceText = itemView.findViewById(R.id.item_plan_type);
            actionText = itemView.findViewById(R.id.item_plan_price);
            statusText = itemView.findViewById(R.id.item_plan_facet);
            primaryButton = itemView.findViewById(R.id.item_plan_button);
            secondaryButton = itemView.findViewById(R.id.item_plan_button_2);
            detailText = itemView.findViewById(R.id.item_plan_detail);
        }
    }

    public static class GridHolder extends RecyclerView.ViewHolder {

        public GridRecyclerView gridView;

        public GridHolder(View itemView) {
            super(itemView);

            gridView = itemView.findViewById(R.id.item_plan_grid_view);
            // Nested scrolling is turned off so the inner grid does not take part in nested
            // scrolling with the outer list.
            gridView.setNestedScrollingEnabled(false);
        }
    }

    public static class SectionHolder extends RecyclerView.ViewHolder {

        public FontTextView titleText;
        public View container;
        public BaseRecyclerView recyclerView;

        public SectionHolder(View itemView) {
            super(itemView);

            recyclerView = itemView.findViewById(R.id.item_provisioning_recycler);
            recyclerView.setNestedScrollingEnabled(false);
            (itemView.findViewById(R.id.item_background)).setVisibility(View.VISIBLE);
            titleText = itemView.findViewById(R.id.item_section_text);
            container = itemView.findViewById(R.id.item_home_recycler_container);
        }
    }

}
