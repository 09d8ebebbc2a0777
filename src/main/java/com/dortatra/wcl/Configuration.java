package com.dortatra.wcl;

import com.dortatra.wcl.jni.Native;

import java.util.List;
import java.util.Map;

/**
 * The engine's configuration of the account (the provisioning document), read by path such as
 * "/application/services/rcsipvoicecallauth". A path that the document does not hold throws
 * ConfigNotFound.
 */
public class Configuration extends Native {
    private Configuration(long jniCppPtr) {
        super(jniCppPtr);
    }

    public native boolean getBoolean(String path);

    /**
     * @return the values of the path's numbered children (path/1, path/2, ...), in order
     */
    public native List<String> getIndexedStringList(String path);

    public native int getInt(String path);

    /**
     * @return whether this is the whole configuration (a local or partial update is not)
     */
    public native boolean isFull();

    public native String getString(String path);

    public native List<String> getStringList(String path);

    /**
     * @return every path of the configuration with its values (the debug export writes it out)
     */
    public native Map<String, List<String>> getConfig();

    @Override
    public native void jniDtor(long jniCppPtr);

    /**
     * The configuration holds no value at the path.
     */
    public static class ConfigNotFound extends RuntimeException {
        public ConfigNotFound(String path) {
            super(path);
        }
    }
}
