package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerViewLogHelper {

  /**
   * Appends the RecyclerView's exception label to the given {@link StringBuilder} and returns its contents.
   */
  public static String appendExceptionLabel(RecyclerView recyclerView,
                                            StringBuilder stringBuilder) {
    stringBuilder.append(recyclerView.exceptionLabel());
    // The label is appended to the caller's builder, so that builder is changed too.
    return stringBuilder.toString();
  }
}
