package unnamed;

/**
 * Holds a message and its encoded bytes. Either may be set first, and both are volatile so readers
 * outside the lock see the latest write.
 */
public class LazyFieldHolder {
    public volatile MessageLite value;

    public volatile ByteString2 cachedBytes;

    // Loads the empty extension registry, by reflection when available.
    static {
        ExtensionRegistryLite registry = ExtensionRegistryLite.DEFAULT;
        lookup:
        {
            if (RegistryLoader.registryClass != null) {
                try {
                    RegistryLoader.invoke("getEmptyRegistry");
                    break lookup;
                } catch (Exception e) {
                }
            }
            ExtensionRegistryLite fallback = ExtensionRegistryLite.EMPTY;
        }
    }

    /**
     * Returns the held value, setting it to {@code defaultValue} when none is held yet.
     */
    public final MessageLite getOrSet(MessageLite defaultValue) {
            // Double-checked locking: only the first caller sets the value. Later callers get the
            // held value whatever default they pass.
            if (value == null) {
                synchronized (this) {
                    if (value == null) {
                        try {
                            // the try block never throws; the guard keeps the catch valid
                            if (false) {
                                throw (ErrorMessages) null;
                            }
                            value = defaultValue;
                            // A value installed from a default gets empty bytes.
                            cachedBytes = ByteString2.EMPTY;
                        } catch (ErrorMessages e) {
                            value = defaultValue;
                            cachedBytes = ByteString2.EMPTY;
                        }
                    }
                }
            }

            return value;
    }

    /**
     * Returns the number of bytes necessary to encode the value of this LazyField.
     */
    public final int getSerializedSize() {
        // Cached bytes take precedence over the message. With neither present, the size is 0.
        if (cachedBytes != null) {
            return cachedBytes.size();
        }
        if (this.value != null) {
            return this.value.getSerializedSize();
        }

        return 0;    // Has not bytes no value
    }

    /**
     * Convert the LazyFields value to an flat bytestring.
     */
    public final ByteString2 getBytes() {
        if (cachedBytes != null) {
            return cachedBytes;
        }
        // Checks again under the lock so only one caller computes and stores the bytes.
        synchronized (this) {
            if (cachedBytes != null) {
                return cachedBytes;
            }
            if (this.value == null) {
                // With no value, empty bytes are cached and then returned from then on.
                cachedBytes = ByteString2.EMPTY;
            } else {
                cachedBytes = value.toByteString();
            }
            return cachedBytes;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LazyFieldHolder)) {
            return false;
        }

        LazyFieldHolder other = (LazyFieldHolder) obj;
        Initializable2 value1 = this.value;
        Initializable2 value2 = other.value;

        // With both values unset, the encoded bytes are compared.
        if (value1 == null && value2 == null) {
            return this.getBytes().equals(other.getBytes());
        } else if (value1 != null && value2 != null) {
            return value1.equals(value2);
        } else if (value1 != null) {
            // When only one side holds a value, the other side is set through getOrSet, so this
            // comparison can change that holder's state.
            return value1.equals(other.getOrSet(value1.getSettings()));
        } else {
            return getOrSet(value2.getSettings()).equals(value2);
        }
    }

    @Override
    public int hashCode() {
        // A constant hash stays consistent with equals whichever form, value or bytes, a holder
        // has at the time.
        return 1;
    }
}
