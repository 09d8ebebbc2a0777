/*
 * Single-method callback receiving a non-null LanguageItem through onComplete.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface LanguageSelectedListener {
    void onComplete(@NonNull LanguageItem path);
}
