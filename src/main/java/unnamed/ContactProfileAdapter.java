/*
 * Adapts a list of profile items into RecyclerView rows of two kinds. Section rows show a
 * ProfileSectionItem with an optional title, subtitle, header button and up to four capability
 * action rows. Contact rows show a ContactIdItem's name, its key's value, an icon and an optional
 * action button. Each item's getViewType picks the kind, and any value other than 0 or 1 throws.
 * onCreateViewHolder inflates the layout and attaches click handlers, and onBindViewHolder fills
 * every view again because holders are recycled. A bind carrying the CONTACTID_ITEM payload
 * refreshes only the section content or a contact's title.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.uicomponents.font.FontButton;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.capabilities.Capability;
import sg.caltevia.tpg4gvoice.contacts.profile.ui.ContactIdItem;
import sg.caltevia.tpg4gvoice.contacts.profile.ui.ProfileListItem;
import sg.caltevia.tpg4gvoice.contacts.profile.ui.ProfileSectionItem;
import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.utils.StringFormatter;

public class ContactProfileAdapter extends UiThreadSafeAdapter<RecyclerView.ViewHolder> {
    /**
     * These are the view-type codes; each item's getViewType() must return one of them, and
     * CONTACTID_ITEM also serves as the partial-rebind payload checked in the three-argument
     * onBindViewHolder.
     */
    private static final int SECTION_ITEM = 0;
    private static final int CONTACTID_ITEM = 1;

    public ContactProfileListener listener;
    /**
     * This is the caller's list itself, not a copy, and positions index straight into it.
     */
    public List<ProfileListItem> items;
    /**
     * When true, phone rows whose number has a capability get the coloured suffix added in
     * bindItemTitle.
     */
    public boolean showIndicator;

    public ContactProfileAdapter(@NonNull List<ProfileListItem> list, ContactProfileListener listener, boolean showIndicator) {
        this.items = list;
        this.showIndicator = showIndicator;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    public ProfileListItem getItem(int position) {
        return items.get(position);
    }

    /**
     * Scans every item and returns the positions whose view type equals type, in ascending order;
     * the list is empty when nothing matches.
     */
    public List<Integer> getPositionsByType(int type) {
        ArrayList<Integer> positions = new ArrayList<>();
        for (int i = 0; i < items.size(); ++i) {
            if (items.get(i).getViewType() == type) {
                positions.add(i);
            }
        }
        return positions;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case SECTION_ITEM:
                bindSectionHolder((SectionViewHolder)holder);
                break;
            case CONTACTID_ITEM:
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                // Reads the item at the holder's current adapter position rather than at the
                // position argument, and the item must be a ContactIdItem for the cast to succeed.
                ContactIdItem contactIdItem = (ContactIdItem) items.get(itemHolder.getAdapterPosition());

                // Every branch sets alpha and click listeners again, so a recycled holder keeps
                // nothing from its last row. Phone rows drop their listeners, including the row
                // click handler attached in onCreateViewHolder, while other keys get a fresh
                // ViewClickHandler.
                if (contactIdItem.key instanceof PhoneNumber) {
                    itemHolder.itemView.setOnClickListener(null);
                    itemHolder.subtitleView.setOnClickListener(null);
                    itemHolder.iconView.setOnClickListener(null);

                    itemHolder.titleView.setAlpha(1f);
                    itemHolder.subtitleView.setAlpha(1f);
                    itemHolder.iconView.setAlpha(1f);
                } else {
                    itemHolder.titleView.setAlpha(1f);
                    itemHolder.subtitleView.setAlpha(1f);
                    itemHolder.iconView.setAlpha(1f);
                    itemHolder.itemView.setOnClickListener(new ViewClickHandler(this, itemHolder));
                }
                // A null key gives an empty value, which shows an empty subtitle and removes any
                // long-click listener left from an earlier binding.
                String value = contactIdItem.key == null ? "" : contactIdItem.key.getValue();
                if (!value.isEmpty()) {
                    itemHolder.itemView.setOnLongClickListener(new ValueLongClickListener(value));
                } else {
                    itemHolder.itemView.setOnLongClickListener(null);
                }
                bindItemTitle(itemHolder, contactIdItem);

                itemHolder.subtitleView.setText(value);
                itemHolder.subtitleView.setVisibility(View.VISIBLE);

                // Email rows get their icon and never show the action button; other keys show a
                // disabled icon and decide below whether the action button appears.
                if (contactIdItem.key instanceof Email) {
                    itemHolder.iconView.setImageResource(AttributeManager.INSTANCE.getResourceId(2130969796));
                    itemHolder.actionView.setVisibility(View.GONE);
                } else {
                    itemHolder.iconView.setVisibility(View.VISIBLE);
                    itemHolder.iconView.setEnabled(false);

                    itemHolder.iconView.setImageResource(AttributeManager.INSTANCE.getResourceId(2130969795));

                    Collator collator = ContactUtils.collator;
                    Capability capability = Capability.SMS;
                    // showIcon stays true only when a URI is cached for the key, the capability's
                    // ordinal is 29 and the one-element list holding that URI is not reported
                    // empty; otherwise the action button is hidden.
                    boolean showIcon = true;

                    URI uri = ContactsUriCache.INSTANCE.uriForContactPoint(contactIdItem.key);
                    if (uri != null && capability.ordinal() == 29) {
                        if (CollectionUtils2.isEmptyCollection(CollectionUtils2.singletonArrayList(uri))) {
                            showIcon = false;
                        }
                    } else {
                        showIcon = false;
                    }

                    if (showIcon) {
                        itemHolder.actionView.setImageResource(AttributeManager.INSTANCE.getResourceId(2130969797));
                        itemHolder.actionView.setVisibility(View.VISIBLE);
                        itemHolder.actionView.setOnClickListener(new ActionClickListener4(this, itemHolder, capability));
                    } else {
                        itemHolder.actionView.setVisibility(View.GONE);
                        itemHolder.actionView.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                throw new IllegalArgumentException("Unsupported viewType = " + holder.getItemViewType());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        RecyclerView.ViewHolder holder;
        // Click handlers are set here once per holder: section holders listen only on the header
        // button, and item holders on the whole row, which onBindViewHolder later clears for phone
        // rows.
        switch (viewType) {
            case SECTION_ITEM:
                view = inflater.inflate(2131558625, parent, false);
                SectionViewHolder sectionHolder = new SectionViewHolder(view);
                holder = sectionHolder;
                FontButton ghostButton = sectionHolder.headerButton;
                ghostButton.setOnClickListener(new ViewClickHandler(this, sectionHolder));
                break;
            case CONTACTID_ITEM:
                view = inflater.inflate(2131558622, parent, false);
                ItemViewHolder itemHolder = new ItemViewHolder(view);
                holder = itemHolder;
                view.setOnClickListener(new ViewClickHandler(this, itemHolder));
                break;
            default:
                throw new IllegalArgumentException(NameSuffixes.appendIndex("Unsupported viewType = ", viewType));
        }
        return holder;
    }

    /**
     * Fills a section row from the item at the holder's adapter position, which must be a
     * ProfileSectionItem or the cast throws.
     */
    public final void bindSectionHolder(SectionViewHolder holder) {
        ProfileSectionItem sectionInfo = (ProfileSectionItem) this.items.get(holder.getAdapterPosition());

        holder.headerButton.setVisibility(sectionInfo.selected ? View.VISIBLE : View.GONE);
        View actionView;
        // All four action rows are hidden first because a recycled holder keeps the rows shown for
        // an earlier section; the loop then shows only those with a matching capability.
        holder.imRow.setVisibility(View.GONE);
        holder.videoRow.setVisibility(View.GONE);
        holder.shareRow.setVisibility(View.GONE);
        holder.callRow.setVisibility(View.GONE);

        // Capabilities other than IM, CALL, IP_VIDEO_CALL and SHARE are skipped, and when one
        // repeats, the later item's listeners and text replace the earlier one's.
        for (CapabilityItem item : sectionInfo.items) {
            Capability capability = item.capability;
            if (capability == Capability.IM) {
                actionView = holder.imRow;
                bindActionView(item, actionView, holder.imLabel, holder.imIcon);
            } else if (capability == Capability.CALL) {
                actionView = holder.callRow;
                bindActionView(item, actionView, holder.callLabel, holder.callIcon);
            } else if (capability == Capability.IP_VIDEO_CALL) {
                actionView = holder.videoRow;
                bindActionView(item, actionView, holder.videoLabel, holder.videoIcon);
            } else if (capability == Capability.SHARE) {
                actionView = holder.shareRow;
                bindActionView(item, actionView, holder.shareLabel, holder.shareIcon);
            }
        }

        // TextUtils.isEmpty treats null and an empty string alike, so a missing title or subtitle
        // hides its view instead of leaving blank space.
        if (TextUtils.isEmpty(sectionInfo.title)) {
            holder.primaryText.setVisibility(View.GONE);
        } else {
            holder.primaryText.setVisibility(View.VISIBLE);
            holder.primaryText.setText(sectionInfo.title);
        }

        if (TextUtils.isEmpty(sectionInfo.subtitle)) {
            holder.secondaryText.setVisibility(View.GONE);
        } else {
            holder.secondaryText.setVisibility(View.VISIBLE);
            holder.secondaryText.setText(sectionInfo.subtitle);
        }
    }

    public final void bindItemTitle(@NonNull ItemViewHolder holder, @NonNull ContactIdItem contactIdItem) {
        // The suffix is added only when the key is a phone number with a capability and
        // showIndicator is set; otherwise the title is just the capitalized display name.
        if (contactIdItem.key instanceof PhoneNumber && ContactUtils.isNumberWithCapability((PhoneNumber) contactIdItem.key)
                && showIndicator) {
            String applyCapitalization = AppUtils.applyCapitalization(contactIdItem.displayName, 16384);
            Context context = holder.itemView.getContext();
            String suffix = context.getString(2131886838);
            // With a name "Ann" and a suffix "Y" the text is "Ann - Y"; indexOf returns the first
            // match, 6, so the colour span runs from 6 to 7.
            String append = Strings.concat(applyCapitalization, " - ", suffix);
            CharSequence text = append;
            int resourceId = AttributeManager.INSTANCE.getResourceId(2130969335);
            // With a zero resource id the suffix keeps the default text colour.
            if (resourceId != 0) {
                int indexOf = append.indexOf(suffix);
                text = StringFormatter.setForegroundColor(text,
                        ContextCompat.getColor(context, resourceId), indexOf, suffix.length() + indexOf);
            }
            holder.titleView.setText(text);
        } else {
            holder.titleView.setText(AppUtils.applyCapitalization(contactIdItem.displayName, 16384));
        }
        holder.titleView.setVisibility(View.VISIBLE);
    }

    /**
     * Wires one capability row from its CapabilityItem and makes it visible; this is the only
     * place that turns a row back on after bindSectionHolder hides it.
     */
    public final void bindActionView(CapabilityItem capabilityItem, View actionView,
            TextView actionLabel, ImageView actionIcon) {
        actionView.setOnClickListener(capabilityItem.onClickListener);
        actionView.setOnLongClickListener(capabilityItem.onLongClickListener);
        // An iconRes of -1 leaves the icon background as it was, which on a recycled row may be
        // the previous item's icon.
        if (capabilityItem.iconRes != -1) {
            actionIcon.setBackgroundResource(capabilityItem.iconRes);
        }
        actionLabel.setText(capabilityItem.description);
        // A colour of 0 removes the leading drawable; any other value tints the drawable taken
        // from the attribute and places it left of the label.
        if (capabilityItem.color == 0) {
            actionLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            Drawable statusDict = ContextCompat.getDrawable(actionLabel.getContext(),
                    AttributeManager.INSTANCE.getResourceId(2130970828));
            if (statusDict != null) {
                // mutate() gives this label its own drawable state, so the tint does not change
                // other drawables loaded from the same resource.
                statusDict = statusDict.mutate();
                DrawableCompat.setTint(statusDict, capabilityItem.color);
            }
            actionLabel.setCompoundDrawablesWithIntrinsicBounds(statusDict, null, null, null);
        }
        actionView.setVisibility(View.VISIBLE);
        // The row, icon and label are enabled together from the action's availability, so an
        // unavailable action stays visible but disabled.
        boolean enabled = capabilityItem.actionState.available;
        actionView.setEnabled(enabled);
        actionIcon.setEnabled(enabled);
        actionLabel.setEnabled(enabled);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // contains() boxes CONTACTID_ITEM, so only a payload equal to the Integer 1 takes the
        // partial path; that path rebinds a whole section row but only the title of a contact row.
        if (payloads.contains(CONTACTID_ITEM)) {
            switch (holder.getItemViewType()) {
                case SECTION_ITEM:
                    bindSectionHolder((SectionViewHolder) holder);
                    break;
                case CONTACTID_ITEM:
                    // Unlike the full bind, this reads the item at the position argument.
                    ContactIdItem contactIdItem =  (ContactIdItem) items.get(position);
                    bindItemTitle((ItemViewHolder) holder, contactIdItem);
                    break;
                default:
                    throw new IllegalArgumentException("Unsupported viewType = " + holder.getItemViewType());
            }
        } else {
            // Without that payload the bind is handed to the superclass.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * Holds the four views of a contact row, looked up once when the holder is created.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView subtitleView;
        public ImageView iconView;
        public ImageView actionView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title1);
            subtitleView = itemView.findViewById(R.id.title2);
            iconView = itemView.findViewById(R.id.left_icon_holder);
            actionView = itemView.findViewById(R.id.right_icon_holder);
        }
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public FontButton headerButton;

        public View shareRow;
        public ImageView shareIcon;
        public TextView shareLabel;

        public View videoRow;
        public ImageView videoIcon;
        public TextView videoLabel;

        public View imRow;
        public ImageView imIcon;
        public TextView imLabel;

        public View callRow;
        public ImageView callIcon;
        public TextView callLabel;

        public TextView primaryText;
        public TextView secondaryText;

        /**
         * Each action row repeats the action_icon and action_label ids, so those lookups are
         * scoped to the row view, and each row must be found before its children are.
         */
        public SectionViewHolder(View sectionView) {
            super(sectionView);

            headerButton = sectionView.findViewById(R.id.title_header_button);

            shareRow = sectionView.findViewById(R.id.row_c);
            videoRow = sectionView.findViewById(R.id.row_v);
            callRow = sectionView.findViewById(R.id.row_a);

            // row_i
            imRow = sectionView.findViewById(R.id.row_i);

            imIcon = imRow.findViewById(R.id.action_icon);
            imLabel = imRow.findViewById(R.id.action_label);

            // row_c
            shareIcon = shareRow.findViewById(R.id.action_icon);
            shareLabel = shareRow.findViewById(R.id.action_label);

            // row_a
            callIcon = callRow.findViewById(R.id.action_icon);
            callLabel = callRow.findViewById(R.id.action_label);

            // row_v
            videoIcon = videoRow.findViewById(R.id.action_icon);
            videoLabel = videoRow.findViewById(R.id.action_label);

            secondaryText = sectionView.findViewById(R.id.section_info_secondary_text);
            primaryText = sectionView.findViewById(R.id.section_info_title);
        }
    }
}
