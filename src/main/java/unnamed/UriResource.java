/*
 * Wraps a single Uri and gives it a readable toString showing the stored value.
 */
package unnamed;

import android.net.Uri;

/**
 * Holds an {@link Uri} resource.
 */
public class UriResource extends ValueHolder2<Uri> {

  public UriResource(Uri uri) {
    super(uri);
  }

  @Override
  public String toString() {
    return "UriResource{" +
        "mResource=" + value +
        '}';
  }
}
