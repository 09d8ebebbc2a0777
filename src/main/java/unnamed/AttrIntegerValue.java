package unnamed;

import androidx.annotation.AttrRes;

/** Class to wrap a reference to an ?attr containing an integer value. */
public final class AttrIntegerValue extends RecyclerViewIndicator<Integer> {
  /**
   * resId must name a theme attribute (?attr), not a plain integer resource.
   */
  public AttrIntegerValue(@AttrRes int resId) {
    super(resId);
  }
}
