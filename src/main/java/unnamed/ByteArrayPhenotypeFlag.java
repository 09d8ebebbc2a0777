/*
 * Flag whose stored value is a Base64 string parsed into a FlagProto. The last raw string and its
 * parsed result are cached under a lock, so repeated reads of the same string skip decoding.
 * readFromPreferences reads the string stored under the flag name and passes it to parseValue.
 * Malformed Base64 or proto data, and a preference that is not a string, are logged and yield
 * null.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.util.Objects;

public final class ByteArrayPhenotypeFlag extends FlagBase {
    public final Object lock;
    public String cachedRaw;
    public final FlagValueParser parser;
    public Object cachedValue;

    /*
     * Decodes the cached Base64 string.
     */
    @Override
    public final Object parseValue(String raw) {
        Object globalValue;

        try {
            synchronized (this.lock) {
                // The string is decoded again only when it differs from the cached one. cachedRaw
                // is set only after a successful parse, so a failed parse leaves the previous
                // cache unchanged.
                if (!raw.equals(this.cachedRaw)) {
                    FlagValueParser parser = this.parser;
                    byte[] sub = Base64.decode(raw, 3);
                    Objects.requireNonNull((ByteFlagParser) parser);
                    FlagProto val = FlagProto.parseFrom(sub);
                    this.cachedRaw = raw;

                    cachedValue = val;
                }
                globalValue = this.cachedValue;
            }
        } catch (IOException ex) {
            final String string = this.name;
            Log.e("PhenotypeFlag", ConcatUtils.concat(LengthUtils.addLength(raw, LengthUtils.addLength(string, 27)), "Invalid byte[] value for ", string, ": ", raw));
            return null;
        } catch (IllegalArgumentException ex) {
            final String string = this.name;
            Log.e("PhenotypeFlag", ConcatUtils.concat(LengthUtils.addLength(raw, LengthUtils.addLength(string, 27)), "Invalid byte[] value for ", string, ": ", raw));
            return null;
        }
        return globalValue;
    }

    public ByteArrayPhenotypeFlag(FlagFactory factory, String s, Object o, FlagValueParser parser) {
        super(factory, s, o, null);
        this.lock = new Object();
        this.parser = parser;
    }

    @Override
    public final Object readFromPreferences(SharedPreferences sharedPreferences) {
        try {
            return parseValue(sharedPreferences.getString(name, ""));
        } catch (ClassCastException e) {
            String value = String.valueOf(name);
            Log.e("PhenotypeFlag", value.length() != 0 ? "Invalid byte[] value in SharedPreferences for ".concat(value) : new String("Invalid byte[] value in SharedPreferences for "), e);
            return null;
        }
    }
}
