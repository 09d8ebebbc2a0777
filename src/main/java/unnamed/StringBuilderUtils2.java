package unnamed;

public final class StringBuilderUtils2 {
  /**
   * The boolean is appended as "true" or "false"; the builder is returned so callers can keep
   * appending.
   */
  public static StringBuilder appendAll(String a, boolean b, String c) {
    StringBuilder sb = new StringBuilder();
    sb.append(a);
    sb.append(b);
    sb.append(c);
    return sb;
  }
}
