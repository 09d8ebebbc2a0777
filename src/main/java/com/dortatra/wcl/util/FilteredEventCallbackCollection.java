package com.dortatra.wcl.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Native subscription ids of filtered events, kept per callback and filter. F1 is the filter
 * (a URI, an entry id, a header), F2 an optional second filter (Void where the event has none).
 * The API classes lock the collection around each check, native call and update.
 */
public class FilteredEventCallbackCollection<C, F1, F2> {
    private static final class Entry<C, F1, F2> {
        final C callback;
        final F1 filter1;
        final F2 filter2;
        final long subscriptionId;

        Entry(C callback, F1 filter1, F2 filter2, long subscriptionId) {
            this.callback = callback;
            this.filter1 = filter1;
            this.filter2 = filter2;
            this.subscriptionId = subscriptionId;
        }

        boolean matches(C c, F1 f1, F2 f2) {
            return callback.equals(c) && equal(filter1, f1) && equal(filter2, f2);
        }

        private static boolean equal(Object a, Object b) {
            return a == null ? b == null : a.equals(b);
        }
    }

    private final List<Entry<C, F1, F2>> mEntries = new ArrayList<Entry<C, F1, F2>>();

    public boolean contains(C callback, F1 filter) {
        return contains(callback, filter, null);
    }

    public boolean contains(C callback, F1 filter1, F2 filter2) {
        for (Entry<C, F1, F2> entry : mEntries) {
            if (entry.matches(callback, filter1, filter2)) {
                return true;
            }
        }
        return false;
    }

    public void put(C callback, F1 filter, long subscriptionId) {
        put(callback, filter, null, subscriptionId);
    }

    public void put(C callback, F1 filter1, F2 filter2, long subscriptionId) {
        mEntries.add(new Entry<C, F1, F2>(callback, filter1, filter2, subscriptionId));
    }

    /**
     * Drops every subscription of the callback, whatever its filters, and returns their ids
     * (an empty list when it had none).
     */
    public ArrayList<Long> remove(C callback) {
        ArrayList<Long> ids = new ArrayList<Long>();
        for (Iterator<Entry<C, F1, F2>> it = mEntries.iterator(); it.hasNext(); ) {
            Entry<C, F1, F2> entry = it.next();
            if (entry.callback.equals(callback)) {
                ids.add(entry.subscriptionId);
                it.remove();
            }
        }
        return ids;
    }
}
