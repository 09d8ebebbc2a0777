/*
 * Immutable wrapper around a non-null string; toString returns that string unchanged.
 */
package unnamed;

public final class NameHolder {
  @androidx.annotation.NonNull public final String value;

  public NameHolder(@androidx.annotation.NonNull String value) {
    this.value = value;
  }

  @Override @androidx.annotation.NonNull
  public String toString() {
    return value;
  }
}
