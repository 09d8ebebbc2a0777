package unnamed;

import androidx.annotation.NonNull;

/**
 * Every callback receives the same three non-null strings, and implementers must handle all five.
 */
public interface TripleStringCallback {
   void notifyFirst(@NonNull String first, @NonNull String second, @NonNull String third);

   void notifySecond(@NonNull String first, @NonNull String second, @NonNull String third);

   void notifyThird(@NonNull String first, @NonNull String second, @NonNull String third);

   void notifyFourth(@NonNull String first, @NonNull String second, @NonNull String third);

   void notifyFifth(@NonNull String first, @NonNull String second, @NonNull String third);
}
