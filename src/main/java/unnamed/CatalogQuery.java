/*
 * Describes a catalog query whose equality covers category index, rank, limit, the active, enabled
 * and visible flags and the items list, ignoring sort filter, price range and search keyword.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class CatalogQuery {

	public int categoryIndex = -1;

	public ViewClickListener sortFilter;

	public PriceRange priceRange;

	public int rank;

	public int limitCount = -1;

	public List<ItemKey> items = new ArrayList<>();

	public boolean isEnabled = true;

	public boolean isActive = true;

	public boolean isVisible = true;

	public String searchKeyword;

	@Override
	public boolean equals(Object o) {
		// Exact class comparison, so a subclass instance never equals a CatalogQuery.
		if (o != null && CatalogQuery.class == o.getClass()) {
			CatalogQuery other = (CatalogQuery) o;
			if (categoryIndex != other.categoryIndex) {
				return false;
			}
			if (rank != other.rank) {
				return false;
			}
			if (limitCount != other.limitCount) {
				return false;
			}
			if (isActive != other.isActive) {
				return false;
			}
			if (isEnabled != other.isEnabled) {
				return false;
			}
			// Exactly one null items list means unequal; two null lists skip the list comparison.
			if ((items != null && other.items == null) || (items == null && other.items != null)) {
				return false;
			}
			if (items == null && other.items == null) {
				return isVisible == other.isVisible;
			}
			if (items != null && !items.equals(other.items)) {
				return false;
			}
			if (isVisible != other.isVisible) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Hashes the fields that equals compares except isVisible, which still keeps equal queries
	 * hashing equal.
	 */
	@Override
	public int hashCode() {
		int result = 17;
		result = 31 * result + categoryIndex;
		result = 31 * result + rank;
		result = 31 * result + limitCount;
		result = 31 * result + (isActive ? 1 : 0);
		result = 31 * result + (isEnabled ? 1 : 0);
		result = 31 * result + (items != null ? items.hashCode() : 0);
		return result;
	}
}
