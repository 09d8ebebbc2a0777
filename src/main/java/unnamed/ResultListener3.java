package unnamed;

import androidx.annotation.NonNull;

/**
 * Receives a finished result, marked as not null.
 */
public interface ResultListener3 {
    void onComplete(@NonNull LanguageItem path);
}
