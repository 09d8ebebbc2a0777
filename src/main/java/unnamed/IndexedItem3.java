package unnamed;

public abstract class IndexedItem3 {

  /**
   * Public and mutable; can change after construction.
   */
  public int index;

  public IndexedItem3(int index) {
    this.index = index;
  }
}
