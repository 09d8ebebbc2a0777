// Stand-in for the messaging engine library "wcl" that is not here: shadow of COMLibCore.ConfigLocal's native getter, which reads the engine's configuration.
package com.dortatra.wcl.shadows;

import com.dortatra.wcl.api.COMLibCore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(COMLibCore.ConfigLocal.class)
public class ShadowConfigLocal {
    @Implementation
    protected int getInt(String path) {
        Engine engine = Engine.get();
        String value;
        synchronized (engine) {
            value = engine.config.get(path);
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("no integer at " + path);
        }
    }
}
