/*
 * Appends two number-and-text pairs in order, so 3, "a", 4, "b" gives "3a4b".
 */
package unnamed;

public final class TextAppender {

  public static void appendParts(StringBuilder builder, int firstNumber, String firstText, int secondNumber, String secondText)
  {
    builder.append(firstNumber);
    builder.append(firstText);
    builder.append(secondNumber);
    builder.append(secondText);
  }
}
