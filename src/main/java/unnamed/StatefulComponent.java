package unnamed;

import android.os.Bundle;

/**
 * Contract for a component with bundle-saved state, pause and resume, and per-item selection.
 */
public interface StatefulComponent {
    void bindListener(@jh3 ListListener listListener);

    void saveState(@si3 Bundle bundle);

    void pause();

    void clear();

    void restoreState(@si3 Bundle bundle);

    int getState();

    void resume();

    void onItemChanged(@jh3 SearchLanguageItem searchLanguageItem, int position, boolean selected);

    boolean isItemSelected(@jh3 SearchLanguageItem searchLanguageItem);

    void onStart();

    void attachView(@jh3 LanguageItem view);
}
