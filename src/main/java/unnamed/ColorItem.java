/*
 * Abstract base for items that carry a mutable integer index.
 */
package unnamed;

public abstract class ColorItem {

  public int index;

  public ColorItem(int index) {
    this.index = index;
  }
}
