/*
 * Static lookup tables that map small integer type codes to resource ids, and ordered arrays of
 * those codes chosen by the current contact data source. The create methods return either the
 * caller's text or a StringResUiText built from the mapped id. The two getters pick an order array
 * from ContactUtils' data source ordinal and ImageCache2.useCompactOrder. Both the maps and the
 * arrays are shared mutable statics, so any change a caller makes to them affects every later
 * lookup.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Utility class mapping contact types to their labels and ordered type lists. */
public final class ResourceMapper {

    // region types
    public static SparseIntArray primaryIconMap;
    /**
     * Only keys 1 to 4 exist here. They are appended out of order, which SparseIntArray.append
     * handles with a sorted insert, so lookups still work.
     */
    public static SparseIntArray fallbackIconMap;
    static {
        primaryIconMap = new SparseIntArray();
        primaryIconMap.append(1, 2131887093);
        primaryIconMap.append(2, 2131887097);
        primaryIconMap.append(3, 2131887088);
        primaryIconMap.append(4, 2131887104);
        primaryIconMap.append(5, 2131887092);
        primaryIconMap.append(6, 2131887100);
        primaryIconMap.append(7, 2131887098);
        primaryIconMap.append(8, 2131887089);
        primaryIconMap.append(9, 2131887090);
        primaryIconMap.append(10, 2131887091);
        primaryIconMap.append(11, 2131887094);
        primaryIconMap.append(12, 2131887095);
        primaryIconMap.append(13, 2131887099);
        primaryIconMap.append(14, 2131887101);
        primaryIconMap.append(15, 2131887102);
        primaryIconMap.append(16, 2131887103);
        primaryIconMap.append(17, 2131887105);
        primaryIconMap.append(18, 2131887106);
        primaryIconMap.append(19, 2131887087);
        primaryIconMap.append(20, 2131887096);
        fallbackIconMap = new SparseIntArray();
        fallbackIconMap.append(1, 2131887093);
        fallbackIconMap.append(4, 2131887097);
        fallbackIconMap.append(2, 2131887088);
        fallbackIconMap.append(3, 2131887098);
    }
    // endregion

    // region order arrays
    public static class FullOrders {

        /**
         * The compact order is a five-type subset of the full order.
         */
        public static int[] compactOrder = new int[] {1, 2, 3, 13, 7};
        public static int[] fullOrder = new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20};
        public static int[] extendedOrder = new int[] {1, 2, 3, 7, 4};
    }

    public static class ShortOrders {

        /**
         * All three short orders hold the same values but are separate array objects.
         */
        public static int[] compactOrder = new int[] {1, 4, 2, 3};
        public static int[] standardOrder = new int[] {1, 4, 2, 3};
        public static int[] fallbackOrder = new int[] {1, 4, 2, 3};
    }

    // endregion

    // region methods

    @NonNull
    public static LabelledParcelable createTypedAvatar(int type, @Nullable String avatarText) {
        // Type 0 or 19 with non-empty text uses the text itself. Any other case looks up the type
        // and falls back to type 1's id, so type 0 with empty text, which has no key, gets type
        // 1's resource.
        if ((type == 0 || type == 19) && !TextUtils.isEmpty(avatarText)) {
            return new CharSequenceUiText(avatarText);
        }
        final SparseIntArray dataSource = primaryIconMap;
        final int resId = dataSource.get(type, dataSource.get(1));
        return new StringResUiText(resId);
    }

    @NonNull
    public static LabelledParcelable createDefaultAvatar(int type, @Nullable String avatarText) {
        // Only type 0 uses the text here. Codes above 4, including 19, are missing from this map
        // and fall back to type 1's id.
        if (type == 0 && !TextUtils.isEmpty(avatarText)) {
            return new CharSequenceUiText(avatarText);
        }
        final SparseIntArray dataSource = fallbackIconMap;
        final int resId = dataSource.get(type, dataSource.get(1));
        return new StringResUiText(resId);
    }

    /**
     * Get the order of the primary contact types for the current data source.
     *
     * @return the ordered types, or an empty array for other data sources.
     */
    public static int[] getPrimaryIconIds() {
        // Ordinal 0 and ordinals 1 and 2 differ only in their non-compact array. Any other ordinal
        // gets a fresh empty array, and every other result is a shared static array.
        switch (ContactUtils.getCurrentDataSource().ordinal()) {
            case 0:
                return ImageCache2.useCompactOrder() ?
                        ShortOrders.compactOrder :
                        ShortOrders.standardOrder;

            case 1:
            case 2:
                return ImageCache2.useCompactOrder() ?
                        ShortOrders.compactOrder :
                        ShortOrders.fallbackOrder;

            default:
                return new int[0];
        }
    }

    /**
     * Get the order of the secondary contact types for the current data source.
     *
     * @return the ordered types, or an empty array for other data sources.
     * @see #getPrimaryIconIds()
     */
    public static int[] getSecondaryIconIds() {
        // Same data-source branching as getPrimaryIconIds, but choosing from FullOrders.
        switch (ContactUtils.getCurrentDataSource().ordinal()) {
            case 0:
                return ImageCache2.useCompactOrder() ?
                        FullOrders.compactOrder :
                        FullOrders.fullOrder;

            case 1:
            case 2:
                return ImageCache2.useCompactOrder() ?
                        FullOrders.compactOrder :
                        FullOrders.extendedOrder;

            default:
                return new int[0];
        }
    }
    // endregion
}
