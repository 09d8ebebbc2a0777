/*
 * Contract for a component that binds a list listener and a language item view, saves and restores
 * state through a Bundle, follows start, resume and pause calls, and tracks which search language
 * items are selected.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.os.Bundle;

public interface StatefulComponent {
    void bindListener(@NonNull ListListener listListener);

    void saveState(@Nullable Bundle bundle);

    void pause();

    void clear();

    void restoreState(@Nullable Bundle bundle);

    int getState();

    void resume();

    void onItemChanged(@NonNull SearchLanguageItem searchLanguageItem, int position, boolean selected);

    boolean isItemSelected(@NonNull SearchLanguageItem searchLanguageItem);

    void onStart();

    void attachView(@NonNull LanguageItem view);
}
