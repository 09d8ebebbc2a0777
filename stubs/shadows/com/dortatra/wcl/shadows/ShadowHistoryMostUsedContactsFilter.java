// Stand-in for the messaging engine library "wcl" that is not here: shadow of HistoryMostUsedContactsFilter's native setters, which keep the filter for the engine's history.
package com.dortatra.wcl.shadows;

import com.dortatra.wcl.HistoryMostUsedContactsFilter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(HistoryMostUsedContactsFilter.class)
public class ShadowHistoryMostUsedContactsFilter {
    long count;
    boolean spamAllowed;
    long validHours;

    @Implementation
    protected long jniCtor() {
        return Engine.get().nextHandle();
    }

    @Implementation
    protected void setCount(long count) {
        this.count = count;
    }

    @Implementation
    protected void setSpamAllowed(boolean spamAllowed) {
        this.spamAllowed = spamAllowed;
    }

    @Implementation
    protected void setValidPeriod(long hours) {
        validHours = hours;
    }
}
