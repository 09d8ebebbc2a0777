/*
 * Mutable holder for two public strings; neither is checked, so either may be null.
 */
package unnamed;

public class StringPair {
  public String first;
  public String second;

  public StringPair(String first, String second) {
    this.first = first;
    this.second = second;
  }
}
