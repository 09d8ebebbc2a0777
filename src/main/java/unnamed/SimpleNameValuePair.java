/*
 * Immutable name/value pair with a required name and an optional value; equality, hashing and the
 * text form all take both fields into account.
 */
package unnamed;

import java.io.Serializable;

public class SimpleNameValuePair implements NameValuePair, Cloneable, Serializable {

    /** The name. */
    public final String name;

    /** The value. */
    public final String value;

    private static final long serialVersionUID = -6437800749411518984L;

  public SimpleNameValuePair(final String name, final String value) {
      super();
      // A null name is rejected up front; equals and toString rely on name being non-null.
      if (name == null) {
          throw new IllegalArgumentException("Name may not be null");
      }
      this.name = name;
      this.value = value;
  }

  @Override
  public String getName() {
      return this.name;
  }

  @Override
  public String getValue() {
      return this.value;
  }

  @Override
  public String toString() {
      // With no value, only the name is returned, e.g. "flag" instead of "flag=null".
      if (value == null) {
          return name;
      }
      // The capacity is exact: name "a" and value "bc" give 1 + 1 + 2 = 4 characters for "a=bc".
      final int len = this.name.length() + 1 + this.value.length();
      return new StringBuilder(len).append(name).append("=").append(value).toString();
  }

  @Override
  public boolean equals(final Object obj) {
      if (obj == null) return false;
      if (this == obj) return true;
      if (obj instanceof SimpleNameValuePair) {
          SimpleNameValuePair that = (SimpleNameValuePair) obj;
          // Values match when both are null or equal; names always use equals.
          return this.name.equals(that.name)
                  && (this.value == that.value || (this.value != null && this.value.equals(that.value)));
      } else {
          return false;
      }
  }

  @Override
  public int hashCode() {
      int hash = 17;
      hash = AppUtils.hashCombine(hash, this.name);
      hash = AppUtils.hashCombine(hash, this.value);
      return hash;
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
      // Object.clone makes a shallow copy, so the clone shares the same name and value strings.
      return super.clone();
  }
}
