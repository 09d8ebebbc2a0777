package unnamed;

import androidx.annotation.NonNull;

import java.util.Locale;

/**
 * The app's locale manager, as LocaleManager hands it out; callers use it as LocaleManagerImpl.
 */
public interface LocaleRegistry {

    @NonNull
    Locale getLocale();

    void addListener(Refreshable listener);
}
