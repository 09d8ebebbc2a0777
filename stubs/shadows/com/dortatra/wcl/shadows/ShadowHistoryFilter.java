// Stand-in for the messaging engine library "wcl" that is not here: shadow of HistoryFilter's native accessors, which keep the filter for the engine's history loads.
package com.dortatra.wcl.shadows;

import com.dortatra.wcl.HistoryDefinitions;
import com.dortatra.wcl.HistoryFilter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

/**
 * Types 0 ask for every entry type; a count of 0 for every entry.
 */
@Implements(HistoryFilter.class)
public class ShadowHistoryFilter {
    int types;
    int flags;
    long count;
    long offset;
    /** Entries before it are left out; null keeps every entry. */
    java.util.Date startTime;
    HistoryFilter.GroupChatFilterType groupChat = HistoryFilter.GroupChatFilterType.IGNORE;
    HistoryFilter.HiddenFilterType hidden = HistoryFilter.HiddenFilterType.IGNORE;
    HistoryFilter.SpamFilterType spam = HistoryFilter.SpamFilterType.IGNORE;

    @Implementation
    protected long jniCtor() {
        return Engine.get().nextHandle();
    }

    @Implementation
    protected void addFlag(int flag) {
        flags |= flag;
    }

    @Implementation
    protected HistoryFilter.GroupChatFilterType getGroupChatFilter() {
        return groupChat;
    }

    @Implementation
    protected HistoryFilter.HiddenFilterType getHiddenFilter() {
        return hidden;
    }

    @Implementation
    protected HistoryFilter.SpamFilterType getSpamFilter() {
        return spam;
    }

    @Implementation
    protected int getTypes() {
        return types;
    }

    @Implementation
    protected void setCount(long count) {
        this.count = count;
    }

    @Implementation
    protected void setFlags(int flags) {
        this.flags = flags;
    }

    @Implementation
    protected void setGroupChatFilter(HistoryFilter.GroupChatFilterType filter) {
        groupChat = filter;
    }

    @Implementation
    protected void setHiddenFilter(HistoryFilter.HiddenFilterType filter) {
        hidden = filter;
    }

    @Implementation
    protected void setOffset(long offset) {
        this.offset = offset;
    }

    @Implementation
    protected void setRelationTypes(List<HistoryDefinitions.RelationType> relationTypes) {
    }

    @Implementation
    protected void setSpamFilter(HistoryFilter.SpamFilterType filter) {
        spam = filter;
    }

    @Implementation
    protected void setStartTime(java.util.Date startTime) {
        this.startTime = startTime;
    }

    @Implementation
    protected void setTypes(int types) {
        this.types = types;
    }
}
