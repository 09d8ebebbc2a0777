package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Reusable named token for Map<String, String>, so callers need no anonymous subclass.
 */
public class StringMapTypeToken extends TypeToken<Map<String, String>> {
    // keep empty to let generate type token parameter <Map<String, String>>
    // it's because Java generics type erasure
}
