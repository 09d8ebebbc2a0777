/*
 * Binds store offer rows for a sticker tab with two row kinds: a single offer with price, status,
 * image and action button, and a grid of contact items grouped under an end date. The list comes
 * from setStoreItems and lives in the inherited items field. View types 5 and 6 create the two
 * holder classes, and other types fall back to StoreItemBinder. A bind carrying payload 1 only
 * reapplies theme colors, while a full bind fills every view and then calls applyButtonColors,
 * which reads the price view's enabled state set just before it.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.uicomponents.font.FontButton;
import com.calmetra.wmc.uicomponents.font.FontTextView;
import com.calmetra.wmc.uicomponents.recyclerview.GridRecyclerView;

import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.store.ui.components.StoreImageView;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

public class OfferListAdapter extends StoreItemBinder<StoreShareStickerTabFragment> {

    /**
     * Theme for the button filter, progress color and price text; taken from the default theme at
     * construction and not changed here.
     */
    public ChatTheme colorScheme;

    public OfferListAdapter(StoreShareStickerTabFragment fragment) {
        super(fragment);

        colorScheme = ChatThemeManager.INSTANCE.getDefaultTheme();
    }

    /**
     * Payload 1 marks a color-only update, and any other payload, or none, leads to a full bind.
     * Items are cast by holder type, so the row at a position must be an ItemRecord for
     * ItemViewHolder and a ContactItem for NestedGridViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position, @NonNull List<Object> payloads) {
        if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            ItemRecord item = (ItemRecord) items.get(position);

            boolean handled = false;
            if (!CollectionUtils2.isEmptyCollection(payloads)) {
                // A color-only update keeps the texts and enabled states left by this holder's
                // last full bind, which applyButtonColors then reads.
                if (payloads.contains(1)) {
                    applyButtonColors(holder, item);
                    handled = true;
                }
            }

            if (!handled) {
                bindDescription(item, holder.titleView);

                String ownerString = holder.subtitleView.getContext().getString(2131888278,
                        item.getLabel());

                holder.subtitleView.setText(ownerString);

                // Only full packages show the description; other offers get an empty string, so a
                // recycled holder does not keep old text.
                holder.statusView.setText(item.request.isFullPackage ? item.request.description : "");
                // An expired offer gets fixed price text and a disabled price view;
                // applyButtonColors colors the price text only when the view is enabled, so this
                // step has to come before it.
                if (AppUtils.isDateInPast(item.request.expirationDate, false)) {
                    holder.priceView.setText(2131888234);
                    holder.priceView.setEnabled(false);
                } else {
                    holder.priceView.setText(StoreItemsUtils.getPriceText(item));
                    holder.priceView.setEnabled(true);
                }

                holder.footerView.setText(StoreItemsUtils.getStatusText(item));

                bindProgress(item, true, holder.imageView);

                // Only full packages get an action button. Its text and state depend on
                // statusType, and expiry disables it in cases 1, 2, 3 and 5.
                if (!item.request.isFullPackage) {
                    holder.actionButton.setVisibility(View.GONE);
                } else {
                    holder.actionButton.setVisibility(View.VISIBLE);

                    // Any statusType not listed leaves the button's text, selection and enabled
                    // state as a previous bind set them.
                    switch (item.statusType) {
                        case 1:
                            holder.actionButton.setText(item.request.price == 0 ? 2131888233 : 2131888231);
                            holder.actionButton.setSelected(true);
                            holder.actionButton.setEnabled(!AppUtils.isDateInPast(item.request.expirationDate, false));
                            break;

                        case 2:
                        case 3:
                            holder.actionButton.setText(2131888232);
                            holder.actionButton.setSelected(true);

                            // Status 2 can always be cancelled before expiry, status 3 only while
                            // count is under 90. Status 3 with count 95 gives false and a disabled
                            // button, while count 40 keeps it enabled until the expiration date
                            // passes.
                            boolean cancelEnable = item.statusType != 3 || item.count < 90;
                            holder.actionButton.setEnabled(cancelEnable && !AppUtils.isDateInPast(item.request.expirationDate, false));
                            break;

                        case 4:
                            holder.actionButton.setText(2131888236);
                            holder.actionButton.setSelected(false);
                            holder.actionButton.setEnabled(true);
                            break;

                        case 5:
                            // An expired status 5 offer hides the button instead of only disabling
                            // it.
                            holder.actionButton.setVisibility(AppUtils.isDateInPast(item.request.expirationDate, false) ? View.GONE : View.VISIBLE);

                            holder.actionButton.setText(2131888238);
                            holder.actionButton.setSelected(true);
                            holder.actionButton.setEnabled(!AppUtils.isDateInPast(item.request.expirationDate, false));
                            break;
                    }

                    // The listener is replaced on each full bind, so clicks act on the item now
                    // bound, whatever its status.
                    holder.actionButton.setOnClickListener(new ActionClickListener(this, item));
                }

                // Offers without a featured image hide the icon; the rest load it with Glide and
                // show a placeholder resolved from the theme until it arrives.
                if (TextUtils.isEmpty(item.request.featuredImage)) {
                    holder.iconView.setVisibility(View.GONE);
                } else {
                    holder.iconView.setVisibility(View.VISIBLE);

                    GlideOptions2 options = GlideOptions2.placeholderOf(AttributeManager.INSTANCE.getResourceId(2130971176));
                    GlideRequestManager.with(holder.iconView.getContext())
                            .load(item.request.featuredImage)
                            .apply(options)
                            .into(holder.iconView);
                }

                applyButtonColors(holder, item);
            }
        } else if (viewHolder instanceof NestedGridViewHolder) {
            NestedGridViewHolder holder = (NestedGridViewHolder) viewHolder;
            ContactItem item = (ContactItem) this.items.get(position);

            // The grid adapter is created once per holder with the binder's config and reused on
            // later binds; only its items are replaced.
            GridAdapter adapter = (GridAdapter) holder.gridView.getAdapter();
            if (adapter == null) {
                adapter = new GridAdapter(this.config);

                holder.gridView.setAdapter(adapter);
            }

            // contactsPackage is true while the end date has not passed. updateItems gets its
            // negation, true only after the end date, and the title then shows the ended message.
            boolean contactsPackage = !AppUtils.isDateInPast(item.endDate, false);
            adapter.updateItems(item.items, !contactsPackage);
            if (contactsPackage) {
                holder.titleView.setVisibility(View.GONE);
            } else {
                holder.titleView.setVisibility(View.VISIBLE);

                String offersEnded = COMLibApp.getContext().getString(2131888268);

                holder.titleView.setText(offersEnded);
            }
        }

        // Runs for every holder type and after payload-only updates too, so whatever the
        // two-argument overload does happens on each bind.
        onBindViewHolder(viewHolder, position);
    }

    /**
     * Applies the theme colors to the action button and the progress view.
     */
    public final void applyButtonColors(@NonNull ItemViewHolder itemHolder, @NonNull ItemRecord itemRecord) {
        // The background is fetched anew from a theme attribute on each call instead of being
        // reused from the button.
        FontButton button = itemHolder.actionButton;
        Context context = button.getContext();
        // Get the button's private background.
        Drawable background = ContextCompat.getDrawable(context, AttributeManager.INSTANCE.getResourceId(2130971107));
        // When the attribute resolves to no drawable, the state is reported and setBackground
        // below receives null, which removes the button's background.
        if (background == null) {
            IllegalStateReporter.reportIllegalState("Private resource is not available.");
        } else {
            // If the item in status 'ready' we don't apply any filters.
            if (itemRecord.statusType != 4) {
                // mutate gives this drawable its own state, so the color filter does not spread to
                // other drawables loaded from the same resource.
                background.mutate().setColorFilter(colorScheme.getColorFilter());
            }
        }
        button.setBackground(background);

        // Apply the primary color also to the view progress.
        itemHolder.imageView.setProgressColor(colorScheme.getPrimaryColor());
        // A disabled price view, as set for expired offers, keeps its text color.
        if (itemHolder.priceView.isEnabled()) {
            itemHolder.priceView.setTextColor(colorScheme.getPrimaryColor());
        }
    }

    /**
     * Type 5 inflates an offer row and type 6 a nested grid row; every other type is built by
     * StoreItemBinder.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        if (type == 5) {
            View view = ViewInflater.inflateView(parent, 2131558894, parent, false);
            return new ItemViewHolder(view);
        } else if (type == 6) {
            View view = ViewInflater.inflateView(parent, 2131558893, parent, false);
            return new NestedGridViewHolder(view);
        }

        return super.onCreateViewHolder(parent, type);
    }

    /**
     * A null or empty list is rejected with false, leaving the current items and sending no
     * notification. Otherwise the given list object becomes the items list, the view is notified
     * and the result is true.
     */
    @Override
    public boolean setStoreItems(@Nullable List<Identifiable> items) {
        if (CollectionUtils2.isEmptyCollection(items)) {
            return false;
        }

        this.items = items;

        safeNotifyDataSetChanged();

        return true;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public StoreImageView imageView;
        public FontTextView titleView;
        public FontTextView subtitleView;
        public FontTextView priceView;
        public FontTextView statusView;
        public FontButton actionButton;
        public FontTextView footerView;

        public ItemViewHolder(View itemView) {
            super(itemView);

            iconView = itemView.findViewById(2131362149);
            imageView = itemView.findViewById(R.id.preview_view);
            titleView = itemView.findViewById(2131362649);
            subtitleView = itemView.findViewById(R.id.subtitle_view);
            priceView = itemView.findViewById(R.id.price_view);
            statusView = itemView.findViewById(R.id.status_view);
            actionButton = itemView.findViewById(R.id.action_button);
            footerView = itemView.findViewById(R.id.footer_view);
        }
    }

    public static class NestedGridViewHolder extends RecyclerView.ViewHolder {

        public GridRecyclerView gridView;
        public FontTextView titleView;

        public NestedGridViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.header_title_view);

            gridView = itemView.findViewById(R.id.grid_view);
            // With nested scrolling off, the inner grid does not scroll on its own and moves with
            // the outer list instead.
            gridView.setNestedScrollingEnabled(false);
        }
    }
}
