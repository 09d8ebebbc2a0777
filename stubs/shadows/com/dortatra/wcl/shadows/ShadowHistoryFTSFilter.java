// Stand-in for the messaging engine library "wcl" that is not here: shadow of HistoryFTSFilter's native accessors, which keep the search for the engine's history.
package com.dortatra.wcl.shadows;

import com.dortatra.wcl.HistoryFTSFilter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(HistoryFTSFilter.class)
public class ShadowHistoryFTSFilter {
    long count;
    long offset;
    String text;
    int types;
    boolean subStr;

    @Implementation
    protected long jniCtor() {
        return Engine.get().nextHandle();
    }

    @Implementation
    protected long getCount() {
        return count;
    }

    @Implementation
    protected long getOffset() {
        return offset;
    }

    @Implementation
    protected String getTextSearch() {
        return text;
    }

    @Implementation
    protected int getTypes() {
        return types;
    }

    @Implementation
    protected boolean isSubStrSearch() {
        return subStr;
    }

    @Implementation
    protected void setCount(long count) {
        this.count = count;
    }

    @Implementation
    protected void setOffset(long offset) {
        this.offset = offset;
    }

    @Implementation
    protected void setTextSearch(String textSearch) {
        text = textSearch;
    }

    @Implementation
    protected void setTypes(int types) {
        this.types = types;
    }

    @Implementation
    protected void togglesSubStrSearch(boolean bolVal) {
        subStr = bolVal;
    }
}
