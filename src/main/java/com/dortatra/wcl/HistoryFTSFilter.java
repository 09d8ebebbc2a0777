/*
 * Full-text search filter whose text, type mask, offset, count and substring flag are read and
 * written only through native calls, so no values are held in Java fields.
 */
package com.dortatra.wcl;

import com.dortatra.wcl.jni.Native;

public class HistoryFTSFilter extends Native {
    public native long getCount();
    public native long getOffset();
    public native String getTextSearch();
    public native int getTypes();
    public native boolean isSubStrSearch();

    @Override
    public native long jniCtor();

    @Override
    public native void jniDtor(long jniCppPtr);

    public native void setCount(long count);
    public native void setOffset(long offset);
    public native void setTextSearch(String textSearch);
    public native void setTypes(int types);
    
    public native void togglesSubStrSearch(boolean bolVal);
}
