package unnamed;

import androidx.annotation.Nullable;

/** An interface to look up values by key. */
public interface KeyValueLookup {

  /** Get the value represented by {@code key}, or null. */
  @Nullable
  Object lookup(String key);
}
