/*
 * Callback base usable as a Kotlin Function1 over Throwable; subclasses implement invoke2 for a
 * nullable Throwable.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.annotation.Nullable;

public abstract class ThrowableCallback extends BaseCallback implements Function1<Throwable, Unit> {

    public abstract void invoke2(@Nullable Throwable th);

}
