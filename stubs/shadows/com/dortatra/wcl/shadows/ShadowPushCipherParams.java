// Stand-in for the messaging engine library "wcl" that is not here: shadow of PushWCSParser.Push.CipherParams's native methods, the engine's push cipher parameters.
package com.dortatra.wcl.shadows;

import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.sdk.push.PushWCSParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The parameters made from a configuration. Which configuration keys the engine ciphers pushes with can't be told from
 * the app's code, so the params carry none: they serialize to one text, and only that text deserializes.
 */
@Implements(PushWCSParser.Push.CipherParams.class)
public class ShadowPushCipherParams {

    static final String SERIALIZED = "wcl-push-cipher-params";

    @Implementation
    protected static PushWCSParser.Push.CipherParams make(Configuration configuration) {
        return Engine.get().wrap(PushWCSParser.Push.CipherParams.class);
    }

    @Implementation
    protected static PushWCSParser.Push.CipherParams deserialize(String serialized) {
        return SERIALIZED.equals(serialized) ? Engine.get().wrap(PushWCSParser.Push.CipherParams.class) : null;
    }

    @Implementation
    protected String serialize() {
        return SERIALIZED;
    }
}
