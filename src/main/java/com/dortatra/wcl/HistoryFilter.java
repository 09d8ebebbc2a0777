package com.dortatra.wcl;

import com.dortatra.wcl.jni.Native;

import java.util.List;

/**
 * What a history load returns: the entry types (a mask of HistoryDefinitions entry type bits),
 * the page (offset, count), flags, and the spam, hidden and group chat filters. Every accessor is
 * native, so no filter state is kept in Java fields.
 */
public class HistoryFilter extends Native {
    public native void addFlag(int flag);

    public native GroupChatFilterType getGroupChatFilter();

    public native HiddenFilterType getHiddenFilter();

    public native SpamFilterType getSpamFilter();

    public native int getTypes();

    @Override
    public native long jniCtor();

    @Override
    public native void jniDtor(long jniCppPtr);

    public native void setCount(long count);

    public native void setFlags(int flags);

    public native void setGroupChatFilter(GroupChatFilterType filter);

    public native void setHiddenFilter(HiddenFilterType filter);

    public native void setOffset(long offset);

    /**
     * Keeps only the entries with relations of these types.
     */
    public native void setRelationTypes(List<HistoryDefinitions.RelationType> relationTypes);

    public native void setSpamFilter(SpamFilterType filter);
    /**
     * Only entries from this time on.
     */
    public native void setStartTime(java.util.Date startTime);

    public native void setTypes(int types);

    /**
     * IGNORE keeps every entry; the other values keep only the entries that are, or are not, of
     * that kind.
     */
    public enum GroupChatFilterType {
        IGNORE,
        GROUP_CHAT,
        NON_GROUP_CHAT
    }

    public enum HiddenFilterType {
        IGNORE,
        HIDDEN,
        NON_HIDDEN
    }

    public enum SpamFilterType {
        IGNORE,
        SPAM,
        NON_SPAM
    }
}
