package unnamed;

import androidx.annotation.NonNull;

/**
 * The chatbot library's logger: each level receives tag, method and message (all non-null).
 */
public interface TripleStringCallback {
   void info(@NonNull String first, @NonNull String second, @NonNull String third);

   void warn(@NonNull String first, @NonNull String second, @NonNull String third);

   void error(@NonNull String first, @NonNull String second, @NonNull String third);

   void debug(@NonNull String first, @NonNull String second, @NonNull String third);

   void trace(@NonNull String first, @NonNull String second, @NonNull String third);
}
