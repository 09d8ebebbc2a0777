package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.capabilities.Capability;

/**
 * Item structure
 */

public class ListItemModel implements Parcelable {
    /** A picker limit (position) of -1: any number of items may be picked (ContactsListViewModel). */
    public static final int UNLIMITED_PICKER_LIMIT = -1;
    /**
     * The type of this item
     */
    public ContactPickerType type;
    /**
     * Contact capability
     */
    public Capability capability;
    public List<ContactEntry> items;
    public int count;
    /**
     * Resource with the title for this item
     */
    @StringRes
    public int titleRes;
    /**
     * The subtitle for this item
     */
    public String subtitle;
    /**
     * The title for this item
     */
    public String title;
    /**
     * Title of an overflow contact's row (ContactItemFactory); 0 shows "show less".
     */
    @StringRes
    public int labelRes;
    /**
     * Message shown when the picker limit is reached (ContactsListEventHandler, with position as
     * its argument); 0 shows the default snackbar text.
     */
    @StringRes
    public int descriptionRes;
    /**
     * The picker limit: how many items may be picked, -1 for any number.
     */
    public int position;
    public boolean enabled;
    public boolean visible;
    public int level;
    /** The list starts with the own profile item (ActionRunnable18). */
    public boolean flagM;
    /** A search text that parses as a URI has its capabilities refreshed (ContactsListProcessingHelper). */
    public boolean flagN;
    /** A contact without any listable contact point is left out (ContactMerger). */
    public boolean flagO;
    /** Numbers with no stored contact (blocked, selected or typed) get volatile rows (ActionRunnable18); on in every picker. */
    public boolean flagP;
    public boolean flagQ;
    public boolean selected;
    /** The list serves calls (the in-call transfer picker): it refreshes the call settings. */
    public boolean expanded;
    /** The contacts picked beforehand (ContactListInitAction). */
    public List<Contact> primaryList;
    /** The contacts whose starred numbers head the list (ActionRunnable18). */
    public List<Contact> secondaryList;
    public List<ParameterItem> firstGroup;
    public List<ParameterItem> secondGroup;
    public List<ParameterItem> thirdGroup;
    public int itemMode;

    public ListItemModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back in exactly
        // the same order. Any change must be made on both sides.
        dest.writeInt(type.ordinal());
        // A null capability is written as -1, and the reader then leaves the field null.
        dest.writeInt(capability != null ? capability.ordinal() : -1);
        // An itemMode of 0 is written as -1, so a read-back model keeps the default 0.
        dest.writeInt(itemMode != 0 ? EnumValues.previousOrdinal(itemMode) : -1);
        dest.writeList(items);
        dest.writeInt(count);
        dest.writeInt(titleRes);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeInt(descriptionRes);
        dest.writeInt(position);
        CompatUtils.writeBoolean(dest, enabled);
        CompatUtils.writeBoolean(dest, visible);
        dest.writeInt(level);
        CompatUtils.writeBoolean(dest, flagM);
        CompatUtils.writeBoolean(dest, flagN);
        CompatUtils.writeBoolean(dest, flagO);
        CompatUtils.writeBoolean(dest, flagP);
        CompatUtils.writeBoolean(dest, flagQ);
        dest.writeInt(labelRes);
        CompatUtils.writeBoolean(dest, selected);
        CompatUtils.writeBoolean(dest, expanded);
        dest.writeList(primaryList);
        dest.writeList(secondaryList);
        dest.writeList(firstGroup);
        dest.writeList(secondGroup);
        dest.writeList(thirdGroup);
    }

    /**
     * Enums travel as ordinals, so the constant order of ContactPickerType and Capability must
     * match on the writing and reading sides.
     */
    public ListItemModel(Parcel source) {
        int ordinal = source.readInt();
        if (ordinal >= 0)
            type = ContactPickerType.values()[ordinal];
        ordinal = source.readInt();
        if (ordinal >= 0)
            capability = Capability.values()[ordinal];
        ordinal = source.readInt();
        // The stored ordinal indexes botsAndBrandsItemModeValues(), which must hold the mode that
        // previousOrdinal mapped from.
        if (ordinal >= 0)
            itemMode = EnumValues.botsAndBrandsItemModeValues()[ordinal];
        items = source.readArrayList(ContactEntry.class.getClassLoader());
        count = source.readInt();
        titleRes = source.readInt();
        title = source.readString();
        subtitle = source.readString();
        descriptionRes = source.readInt();
        position = source.readInt();
        enabled = CompatUtils.readBoolean(source);
        visible = CompatUtils.readBoolean(source);
        level = source.readInt();
        flagM = CompatUtils.readBoolean(source);
        flagN = CompatUtils.readBoolean(source);
        flagO = CompatUtils.readBoolean(source);
        flagP = CompatUtils.readBoolean(source);
        flagQ = CompatUtils.readBoolean(source);
        labelRes = source.readInt();
        selected = CompatUtils.readBoolean(source);
        expanded = CompatUtils.readBoolean(source);
        primaryList = source.readArrayList(Contact.class.getClassLoader());
        secondaryList = source.readArrayList(Contact.class.getClassLoader());
        firstGroup = source.readArrayList(ParameterItem.class.getClassLoader());
        secondGroup = source.readArrayList(ParameterItem.class.getClassLoader());
        thirdGroup = source.readArrayList(ParameterItem.class.getClassLoader());
    }

    /**
     * Defaults for a new item: enabled and visible, with position and level at -1, itemMode at 1,
     * and empty lists.
     */
    public static class Builder {

        public ContactPickerType type;
        public Capability capability;
        /**
         * build() hands these list instances to the model without copying, so later changes
         * through the builder show up in models already built.
         */
        public List<ContactEntry> items = new ArrayList<>();
        public int count = 0;
        @StringRes
        public int titleRes = 0;
        public String title;
        @StringRes
        public int labelRes = 0;
        @StringRes
        public int descriptionRes = 0;
        public int position = -1;
        public boolean enabled = true;
        public boolean visible = true;
        public int level = -1;
        public boolean flagL = false;
        public boolean flagM = false;
        public boolean flagN = false;
        public boolean flagO = true;
        public boolean flagP = false;
        public boolean selected = false;
        public boolean expanded;
        public List<Contact> primaryList = new ArrayList<>();
        public List<Contact> secondaryList = new ArrayList<>();
        public List<ParameterItem> firstGroup = new ArrayList<>();
        public List<ParameterItem> secondGroup = new ArrayList<>();
        public List<ParameterItem> thirdGroup = new ArrayList<>();
        public int itemMode = 1;

        public Builder(@NonNull ContactPickerType type) {
            this.type = type;
        }

        /**
         * subtitle is never taken from the builder, so it is always null on a built model.
         */
        public ListItemModel build() {
            ListItemModel model = new ListItemModel();
            model.type = type;
            model.capability = capability;
            model.items = items;
            model.count = count;
            model.titleRes = titleRes;
            model.title = title;
            model.subtitle = null;
            model.descriptionRes = labelRes;
            model.position = position;
            model.enabled = enabled;
            model.visible = visible;
            model.level = level;
            model.flagM = flagL;
            model.flagN = flagM;
            model.flagO = flagN;
            model.flagP = flagO;
            model.flagQ = flagP;
            model.labelRes = descriptionRes;
            model.selected = selected;
            model.primaryList = primaryList;
            model.secondaryList = secondaryList;
            model.firstGroup = firstGroup;
            model.secondGroup = secondGroup;
            model.thirdGroup = thirdGroup;
            model.itemMode = itemMode;
            model.expanded = expanded;
            return model;
        }

    }

    public static final Creator<ListItemModel> CREATOR = new Creator<ListItemModel>() {

        @Override
        public ListItemModel createFromParcel(Parcel source) {
            return new ListItemModel(source);
        }

        @Override
        public ListItemModel[] newArray(int size) {
            return new ListItemModel[size];
        }
    };
}
