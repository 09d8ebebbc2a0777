// Stand-in for the messaging engine library "wcl" that is not here: shadow of Configuration's native getters, which read the engine's configuration.
package com.dortatra.wcl.shadows;

import com.dortatra.wcl.Configuration;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reads the engine's configuration as it is now; a path it does not hold throws ConfigNotFound.
 */
@Implements(Configuration.class)
public class ShadowConfiguration {

    /** The configuration the engine holds, as ConfigAPI's events hand it out. */
    static Configuration current(Engine engine) {
        return engine.wrap(Configuration.class);
    }

    private static String value(String path) {
        Engine engine = Engine.get();
        String value;
        synchronized (engine) {
            value = engine.config.get(path);
        }
        if (value == null) {
            throw new Configuration.ConfigNotFound(path);
        }
        return value;
    }

    @Implementation
    protected boolean getBoolean(String path) {
        String value = value(path);
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    /** The values at path/1, path/2 ... up to the first number missing. */
    @Implementation
    protected List<String> getIndexedStringList(String path) {
        Engine engine = Engine.get();
        List<String> list = new ArrayList<>();
        synchronized (engine) {
            for (int i = 1; engine.config.containsKey(path + "/" + i); i++) {
                list.add(engine.config.get(path + "/" + i));
            }
        }
        if (list.isEmpty()) {
            throw new Configuration.ConfigNotFound(path);
        }
        return list;
    }

    @Implementation
    protected int getInt(String path) {
        try {
            return Integer.parseInt(value(path));
        } catch (NumberFormatException e) {
            throw new Configuration.ConfigNotFound(path);
        }
    }

    /** What the engine holds is a whole configuration document; before one is read, there is none. */
    @Implementation
    protected boolean isFull() {
        Engine engine = Engine.get();
        synchronized (engine) {
            return !engine.config.isEmpty();
        }
    }

    @Implementation
    protected String getString(String path) {
        return value(path);
    }

    /** The value at the path itself, else the values of its children, in order. */
    @Implementation
    protected List<String> getStringList(String path) {
        Engine engine = Engine.get();
        List<String> list = new ArrayList<>();
        synchronized (engine) {
            for (Map.Entry<String, String> entry : engine.config.entrySet()) {
                String key = entry.getKey();
                if (key.equals(path) || (key.startsWith(path + "/") && key.indexOf('/', path.length() + 1) < 0)) {
                    list.add(entry.getValue());
                }
            }
        }
        if (list.isEmpty()) {
            throw new Configuration.ConfigNotFound(path);
        }
        return list;
    }

    /** Each path the engine holds with its value, in path order. */
    @Implementation
    protected Map<String, List<String>> getConfig() {
        Engine engine = Engine.get();
        Map<String, List<String>> all = new TreeMap<>();
        synchronized (engine) {
            for (Map.Entry<String, String> entry : engine.config.entrySet()) {
                List<String> values = new ArrayList<>();
                values.add(entry.getValue());
                all.put(entry.getKey(), values);
            }
        }
        return all;
    }
}
