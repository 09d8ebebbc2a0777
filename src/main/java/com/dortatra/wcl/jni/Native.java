package com.dortatra.wcl.jni;

/**
 * Base of the Java objects that stand for an object of the native engine. m_native holds the
 * engine's pointer: a Java-made object gets it from jniCtor, an object that the engine hands up
 * gets it through the one-argument constructor. release hands it back through jniDtor once.
 */
public abstract class Native {
    protected transient long m_native;

    /**
     * Asks the engine for a new object through jniCtor.
     */
    protected Native() {
        m_native = jniCtor();
    }

    /**
     * Wraps an object that the engine already made.
     */
    protected Native(long jniCppPtr) {
        m_native = jniCppPtr;
    }

    /**
     * Classes whose objects are only ever made by the engine keep this one, which makes no
     * native object.
     */
    public long jniCtor() {
        return 0;
    }

    public abstract void jniDtor(long jniCppPtr);

    /**
     * Frees the native object. A second call finds the pointer cleared and does nothing.
     */
    public void release() {
        long ptr;
        synchronized (this) {
            ptr = m_native;
            m_native = 0;
        }
        if (ptr != 0) {
            jniDtor(ptr);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            release();
        } finally {
            super.finalize();
        }
    }
}
