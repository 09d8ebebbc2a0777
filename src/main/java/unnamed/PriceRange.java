package unnamed;

/**
 * Told by CustomFabContainer about its options (CatalogQuery.priceRange): when they start to
 * expand and once they have collapsed. Either step may be left out.
 */
public interface PriceRange {

    default void onExpanding() {
    }

    default void onCollapsed() {
    }
}
