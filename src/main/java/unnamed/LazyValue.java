/*
 * Holds a message either as a parsed MessageSerializer or as a ByteString, and fills the other
 * form on demand using double-checked locking on the instance. setValueIfAbsent installs a value
 * once, getBytes serializes the value on first use, and equals compares values when either side
 * has one and bytes otherwise.
 */
package unnamed;

/**
 * Lazy field, which can be either a {@link MessageSerializer} or a {@link ByteString}.
 */
public class LazyValue {
  static {
    // Class loading touches the extension registry singleton before any instance exists.
    ExtensionRegistry.getInstance();
  }

  /**
   * Volatile so the unlocked null checks see writes made inside the synchronized blocks.
   */
  public volatile ByteString valueBytes;
  public volatile MessageSerializer value;

  public final int getSerializedSize() {
    // Bytes take priority over the value; with neither set the size is 0.
    if (valueBytes != null) {
      return valueBytes.size();
    }
    if (value != null) {
      return value.getSerializedSize();
    }
    return 0;
  }

  public final MessageSerializer setValueIfAbsent(final MessageSerializer toSet) {
    if (value == null) {
      synchronized (this) {
        // Checked again under the lock so only the first caller installs its value; later callers
        // get that same value back.
        if (value == null) {
          try {
            // never taken; keeps the checked exception reachable for the catch below
            if (false) {
              throw (InvalidProtocolException) null;
            }
            value = toSet;
            valueBytes = ByteString.EMPTY;
          } catch (final InvalidProtocolException e) {
            value = toSet;
            valueBytes = ByteString.EMPTY;
          }
        }
      }
    }
    return value;
  }

  public final ByteString getBytes() {
    if (valueBytes != null) {
      return valueBytes;
    } else {
      synchronized (this) {
        if (valueBytes != null) {
          return valueBytes;
        }
        // With no value set, the cached bytes become empty.
        valueBytes = value == null ? ByteString.EMPTY : value.toByteString();
        return valueBytes;
      }
    }
  }

  @Override
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof LazyValue)) {
      return false;
    }

    final LazyValue other = (LazyValue) o;
    final Initializable vField = value;
    final Initializable other1Field = other.value;
    if (vField == null && other1Field == null) {
      return getBytes().equals(other.getBytes());
    }
    if (vField != null && other1Field != null) {
      return vField.equals(other1Field);
    }
    // When only one side has a value, the other side is first given that value's schema through
    // setValueIfAbsent, which sets its fields, and then the two are compared.
    if (vField != null) {
      return vField.equals(other.setValueIfAbsent(vField.getSchema()));
    } else {
      return setValueIfAbsent(other1Field.getSchema()).equals(other1Field);
    }
  }

  @Override
  public int hashCode() {
    // A constant hash keeps equal instances consistent whichever form they hold.
    return 1;
  }
}
