/*
 * Groups a list of filters as one Identifiable with a null id and type 0; equality and hash depend
 * only on the filters list, and two null lists count as equal.
 */
package unnamed;

import com.dortatra.wcl.util.JavaUtils;

import java.util.List;

public class FilterGroup implements Identifiable {

	public List<Identifiable> filters;

	public FilterGroup(List<Identifiable> filters) {
		this.filters = filters;
	}

	@Override
	public String getId() {
		return null;
	}

	@Override
	public int getType() {
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		if (o == null || FilterGroup.class != o.getClass()) {
			return false;
		}

		FilterGroup that = (FilterGroup) o;

		return filters != null
			? filters.equals(that.filters)
			: that.filters == null;
	}

	@Override
	public int hashCode() {
		return JavaUtils.hashCode(filters);
	}
}
