/*
 * Immutable width and height pair with value equality, so two sizes with equal dimensions are
 * interchangeable as map keys or in comparisons.
 */
package unnamed;

public final class ChatMessageBalloonSize {
  public final int width;

  public final int height;

  public ChatMessageBalloonSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  @Override
  public boolean equals(@androidx.annotation.Nullable Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof ChatMessageBalloonSize)) {
      return false;
    }
    ChatMessageBalloonSize otherSize = (ChatMessageBalloonSize) other;
    if (width != otherSize.width) {
      return false;
    }
    return height == otherSize.height;
  }

  @Override
  public int hashCode() {
    // Combines both fields so that equal sizes hash equally; for example width 2 and height 3 give
    // 2 * 31 + 3 = 65.
    return width * 31 + height;
  }

  @androidx.annotation.NonNull
  @Override
  public String toString() {
    return StringUtils2.concat("ChatMessageFileBalloonSize(width=", width, ", height=", height, ")");
  }
}
