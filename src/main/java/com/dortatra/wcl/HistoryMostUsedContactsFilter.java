package com.dortatra.wcl;

import com.dortatra.wcl.jni.Native;

/**
 * What a search of the most used contacts returns: how many, over what period, and whether spam
 * peers count. Every accessor is native.
 */
public class HistoryMostUsedContactsFilter extends Native {
    @Override
    public native long jniCtor();

    @Override
    public native void jniDtor(long jniCppPtr);

    public native void setCount(long count);

    public native void setSpamAllowed(boolean spamAllowed);

    /**
     * @param hours how far back the history is searched
     */
    public native void setValidPeriod(long hours);
}
