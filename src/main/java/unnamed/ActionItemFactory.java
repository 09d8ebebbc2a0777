/*
 * Builds the sorted list of contact action buttons from a shared static list, enabledTypes, that
 * is filled on first use and sets the sort order. buildItems keeps each available action that
 * passes isTypeEnabled and returns those if any remain. Otherwise it falls back to the
 * DEFAULT_TYPES that are both in enabledTypes and pass isTypeEnabled. Each kept type becomes an
 * Item through createItem, and Items compare by position in enabledTypes.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import sg.caltevia.tpg4gvoice.config.ConfigurationCache;

public abstract class ActionItemFactory {

    public static List<ContactEntry> enabledTypes = new LinkedList<>();

    public static final ContactEntry[] DEFAULT_TYPES = new ContactEntry[]{ContactEntry.RCS, ContactEntry.ALL};

    @NonNull
    public static Item createItem(@NonNull final ContactEntry type) {
        LabelledParcelable label;
        switch (type.ordinal()) {
            case 0:
                label = new ArrayResUiText(2130903086, 1, true);
                break;
            case 1:
                label = new ArrayResUiText(2130903086, 0, true);
                break;
            case 2:
                label = new StringResUiText(2131887949);
                break;
            default:
                label = new CharSequenceUiText("");
        }
        return new Item(type, label);
    }

    public static class Item implements Comparable<Item> {
        public ContactEntry type;
        public LabelledParcelable label;

        public Item(@NonNull ContactEntry type, @NonNull LabelledParcelable label) {
            this.type = type;
            this.label = label;
        }

        @Override
        public int compareTo(@NonNull Item another) {
            // Compares by index difference in enabledTypes. With [RCS, ALL], an RCS item against
            // an ALL item gives 0 - 1 = -1, so RCS sorts first. A type missing from the list gets
            // index -1 and sorts ahead of every listed type.
            return enabledTypes.indexOf(type) - enabledTypes.indexOf(another.type);
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof Item && compareTo((Item) obj) == 0;
        }

        @Override
        public int hashCode() {
            int result;
            result = (type != null) ? type.hashCode() : 0;
            result = 31 * result + ((label != null) ? label.hashCode() : 0);
            return result;
        }
    }

    @NonNull
    public static List<Item> buildItems(ListItemModel availableContactActions) {
        final List<Item> buttons = new ArrayList<>();
        // Fills the list only while it is empty. The pipe-separated value "ALL" splits into one
        // token, which is trimmed and matched case-insensitively against the enum names. A token
        // with no match adds nothing.
        if (enabledTypes.isEmpty()) {
            final String enabledTypesConfig = "ALL";
            final String[] enabledTypesArray = enabledTypesConfig.split("\\|");
            for (String enabledType : enabledTypesArray) {
                for (ContactEntry type : ContactEntry.values()) {
                    if (type.name().equalsIgnoreCase(enabledType.trim())) {
                        enabledTypes.add(type);
                        break;
                    }
                }
            }
        }

        // Use the enabled types among the available contact actions
        final List<ContactEntry> availableActions = availableContactActions.items;
        if (!availableActions.isEmpty()) {
            for (ContactEntry type : availableActions) {
                if (!isTypeEnabled(type)) {
                    continue;
                }
                buttons.add(createItem(type));
            }
            if (!buttons.isEmpty()) {
                CollectionUtils2.sortList(buttons, null);
                return buttons;
            }
        }

        // Otherwise fall back to the default types that are in the enabled list
        for (ContactEntry type : ActionItemFactory.DEFAULT_TYPES) {
            // A default is added only when it is both listed and enabled, so when enabledTypes
            // holds just ALL, RCS is skipped here.
            if (enabledTypes.contains(type)) {
                if (isTypeEnabled(type)) {
                    buttons.add(createItem(type));
                }
            }
        }
        CollectionUtils2.sortList(buttons, null);
        return buttons;
    }

    /**
     * Ordinals 0 and 2 are always enabled, ordinal 1 follows the configuration cache's
     * hasFullConfig flag, and any other ordinal is disabled.
     */
    public static boolean isTypeEnabled(@NonNull final ContactEntry type) {
        switch (type.ordinal()) {
            case 0:
                return true;
            case 1:
                ConfigurationCache cfgCache = ConfigurationCache.INSTANCE;
                return cfgCache.hasFullConfig;
            case 2:
                return true;
            default:
                return false;
        }
    }
}
