package unnamed;

import java.io.IOException;

/**
 * Converts values of T to and from JSON streams; either direction may throw IOException.
 */
public abstract class TypeAdapter<T> {
  public abstract void write(JsonOutput out, T value) throws IOException;
  public abstract T read(JsonInput in) throws IOException;
}
