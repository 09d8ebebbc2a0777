package unnamed;

import androidx.annotation.StyleRes;

/**
 * Interface for exposing name of theme style.
 */
public interface ThemeResProvider
{
    /**
     * @return Style resource identifier name.
     */
    @StyleRes
    int getThemeResId();
}
