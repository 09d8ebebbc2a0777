package unnamed;

import android.net.Uri;

/**
 * A helper class for building a phenotype Uri instance from a string by doing the appropriate
 * encoding.
 */
public final class PhenotypeUriBuilder {

  public static Uri buildPhenotypeUri(String path) {
    // Uri.encode also escapes '/', so the whole path becomes one segment; "a/b" becomes "a%2Fb".
    String encodedPath = String.valueOf(Uri.encode(path));
    // Empty input yields the base URI alone, ending with a slash.
    return Uri.parse(encodedPath.length() != 0 ? "content://com.google.android.gms.phenotype/".concat(encodedPath) :
            new String("content://com.google.android.gms.phenotype/"));
  }
}
