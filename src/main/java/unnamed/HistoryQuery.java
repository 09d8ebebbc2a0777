/*
 * An immutable set of query parameters copied from the constructor: a name, a history filter, a
 * result limit and a sort order string.
 */
package unnamed;

import com.dortatra.wcl.HistoryFilter;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class HistoryQuery {

    public final String name;

    public final HistoryFilter filter;

    public final int limit;

    public final String sortOrder;

    public HistoryQuery(String name, HistoryFilter filter, int limit, String sortOrder, DefaultConstructorMarker nullFilter) {
        this.name = name;
        this.filter = filter;
        this.limit = limit;
        this.sortOrder = sortOrder;
    }
}
