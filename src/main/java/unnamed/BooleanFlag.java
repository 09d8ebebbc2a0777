/*
 * Parses a flag's raw value into a Boolean: a Boolean passes through, a String is tested against
 * the shared true and false patterns, and any other input, including null or a non-matching
 * string, returns null after an error naming the flag is logged.
 */
package unnamed;

import android.util.Log;

public final class BooleanFlag extends BaseFlag {

  public BooleanFlag(UriHolder uriHolder, String flagName, Boolean defaultValue) {
    super(uriHolder, flagName, defaultValue, null);
  }


  @Override
  public final Boolean parseBoolean(Object value) {
    Boolean booleanValue = null;
    if (value instanceof Boolean) {
      booleanValue = (Boolean) value;
    } else if (value instanceof String) {
      if (ProviderCache.TRUE_PATTERN.matcher((String) value).matches()) {
        booleanValue = Boolean.TRUE;
      } else if (ProviderCache.FALSE_PATTERN.matcher((String) value).matches()) {
        booleanValue = Boolean.FALSE;
      }
    }

    if (booleanValue == null) {
      String flag = getName();
      String valueString = String.valueOf(value);

      // 28 is the combined length of the two fixed pieces appended below, so the builder never has
      // to grow.
      StringBuilder builder = new StringBuilder(28 + flag.length() + valueString.length());

      builder.append("Invalid boolean value for ");
      builder.append(flag);
      builder.append(": ");
      builder.append(valueString);

      Log.e("PhenotypeFlag", builder.toString());
    }

    return booleanValue;
  }
}
