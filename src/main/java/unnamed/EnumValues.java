/*
 * Gives int-coded enums their values and lookups. Six ordinal arrays are built lazily under
 * synchronisation and handed out as clones. The types coded 1 to 3 map to names and to bit flags,
 * and findPlaceholderStyle uses those flags to pick a style from attribute data. compareSortKeys
 * orders history entries.
 */
package unnamed;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

public class EnumValues {
    public static int[] placeholderStyleValues;
    public static int[] csOverlayStateValues;
    public static int[] botsAndBrandsItemModeValues;
    public static int[] contactsListMessageStateValues;
    public static int[] faqModeValues;
    public static int[] premiumServiceStatusValues;

    /**
     * Null entries sort first, and two nulls are equal. Only the first entry's view type is
     * checked: 16 sorts it after the second, 17 before it, and any other type compares the
     * timestamps.
     */
    public static int compareSortKeys(int compareType, HistoryEntry2 first, HistoryEntry2 second) {
        if (first == null && second == null) {
            return 0;
        } else if (first == null) {
            return -1;
        } else if (second == null) {
            return 1;
        } else {
            switch (first.getViewType()) {
                case 16:
                    return 1;
                case 17:
                    return -1;
                default:
                    return first.historyTimestamp.compareTo(second.historyTimestamp);
            }
        }
    }

    // Builds the 1-based ordinals of an enum with the given number of constants
    public static int[] createIdentityArray(int size) {
        int[] values = new int[size];

        for (int index = 0; index < size; index++) {
            // For example, size 3 gives {1, 2, 3}, so 0 never appears; the checks below throw on
            // 0.
            values[index] = index + 1;
        }

        return values;
    }

    public static int findPlaceholderStyle(int value) {
        // Flags are the attribute data for the value, tested against each style's bit from
        // getTypeFlag.
        int flags = AttributeManager.INSTANCE.getData(value);
        for (int style : sg$caltevia$tpg4gvoice$avatars$AvatarValues$PlaceholderStyle$s$values()) {
            // The first style whose bit is set wins; for example, flags 48 (16 | 32) pick style 1.
            // When no bit is set, style 1 is the default.
            if ((getTypeFlag(style) & flags) > 0) {
                return style;
            }
        }
        return 1;
    }

    public static String getGoogleMapsApiKey(int api) {
        return AppUtils.getMetaDataString("com.google.android.geo.API_KEY");
    }

    public static String getTypeName(int type) {
        if (type == 1) {
            return "STRING";
        } else if (type == 2) {
            return "URL";
        } else {
            if (type == 3) {
                return "STRING_AND_URL";
            }

            // Any value outside 1 to 3 throws a NullPointerException through throw null.
            throw null;
        }
    }

    /**
     * The flags 16, 32 and 64 are distinct bits, so one data value can hold several and
     * findPlaceholderStyle can test each.
     */
    public static int getTypeFlag(int type) {
        if (type == 1) {
            return 16;
        } else if (type == 2) {
            return 32;
        } else {
            if (type == 3) {
                return 64;
            }

            throw null;
        }
    }

    /**
     * A 0 value throws a NullPointerException; any other value is compared by plain equality.
     */
    public static boolean isSameEnumValue(int value, int other) {
        if (value == 0) {
            throw null;
        }
        return value == other;
    }

    public static int previousOrdinal(int value) {
        if (value == 0) {
            throw null;
        }
        // Turns a 1-based ordinal into a 0-based index; for example, 3 gives 2.
        return value - 1;
    }

    public static void requireNonZero(int value) {
        if (value == 0) {
            throw null;
        }
    }

    public static int[] sg$caltevia$tpg4gvoice$avatars$AvatarValues$PlaceholderStyle$s$values() {
        // A clone is returned so callers cannot change the shared cached array.
        return (int [])placeholderStyleValues().clone();
    }

    public static int[] sg$caltevia$tpg4gvoice$calls$ui$CallCSOverlayService$CSOverlayState$s$values() {
        return (int [])csOverlayStateValues().clone();
    }

    public static int[] sg$caltevia$tpg4gvoice$contacts$utils$ContactValues$BotsAndBrandsItemMode$s$values() {
        return (int [])botsAndBrandsItemModeValues().clone();
    }

    public static int[] sg$caltevia$tpg4gvoice$contacts$utils$ContactValues$ContactsListMessageState$s$values() {
        return (int [])contactsListMessageStateValues().clone();
    }

    public static int[] sg$caltevia$tpg4gvoice$faq$FAQActivity$FAQMode$s$values() {
        return (int [])faqModeValues().clone();
    }

    public static int[] sg$caltevia$tpg4gvoice$premiumservices$entities$PremiumService$STATUS$s$values() {
        return (int [])premiumServiceStatusValues().clone();
    }

    /**
     * Synchronised so that concurrent first calls build the array only once. It returns the cached
     * array itself; the $values wrappers do the copying.
     */
    public static synchronized int[] placeholderStyleValues() {
        if (placeholderStyleValues == null) {
            placeholderStyleValues = createIdentityArray(3);
        }

        return placeholderStyleValues;
    }

    public static synchronized int[] csOverlayStateValues() {
        if (csOverlayStateValues == null) {
            csOverlayStateValues = createIdentityArray(3);
        }

        return csOverlayStateValues;
    }

    public static synchronized int[] botsAndBrandsItemModeValues() {
        if (botsAndBrandsItemModeValues == null) {
            botsAndBrandsItemModeValues = createIdentityArray(3);
        }

        return botsAndBrandsItemModeValues;
    }

    public static synchronized int[] contactsListMessageStateValues() {
        if (contactsListMessageStateValues == null) {
            // This enum has four constants; the other five have three.
            contactsListMessageStateValues = createIdentityArray(4);
        }

        return contactsListMessageStateValues;
    }

    public static synchronized int[] faqModeValues() {
        if (faqModeValues == null) {
            faqModeValues = createIdentityArray(3);
        }

        return faqModeValues;
    }

    public static synchronized int[] premiumServiceStatusValues() {
        if (premiumServiceStatusValues == null) {
            premiumServiceStatusValues = createIdentityArray(3);
        }

        return premiumServiceStatusValues;
    }
}
