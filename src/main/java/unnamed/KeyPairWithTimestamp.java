/*
 * Immutable value pairing a key pair with an age in seconds, with equality over both keys and the
 * age.
 */
package unnamed;

import java.security.KeyPair;
import java.util.Arrays;

public final class KeyPairWithTimestamp {
  public final KeyPair keyPair;
  public final long secondsSinceCreation;

  @ApiMarker08
  public KeyPairWithTimestamp(KeyPair keyPair, long secondsSinceCreation) {
    this.keyPair = keyPair;
    this.secondsSinceCreation = secondsSinceCreation;
  }

  @Override
  public final boolean equals(Object o) {
    if (!(o instanceof KeyPairWithTimestamp)) {
      return false;
    }
    KeyPairWithTimestamp other = (KeyPairWithTimestamp) o;
    // Keys are compared by their own equals, and hashCode hashes the same three values, so equal
    // objects hash alike.
    return secondsSinceCreation == other.secondsSinceCreation
        && keyPair.getPublic().equals(other.keyPair.getPublic())
        && keyPair.getPrivate().equals(other.keyPair.getPrivate());
  }

  @Override
  public final int hashCode() {
    return Arrays.hashCode(
        new Object[] {keyPair.getPublic(), keyPair.getPrivate(), Long.valueOf(secondsSinceCreation)});
  }
}
