package unnamed;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The option bits of a shortcuts build (ShortcutsManagerImpl.scheduleBuild): 2 and 4, combined with
 * OR (6 asks for both).
 */
@IntDef(flag = true, value = {2, 4})
@Retention(RetentionPolicy.SOURCE)
public @interface OptionDef {
}
