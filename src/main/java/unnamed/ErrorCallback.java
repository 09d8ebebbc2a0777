package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Function1 callback whose onError may receive a null cause.
 */
public abstract class ErrorCallback implements CompletionMarker, Function1 {

    public abstract void onError(@androidx.annotation.Nullable Throwable cause);

    /** Called as a Function1 with the failure cause (or null): the cause goes to onError. */
    @Override
    public final Object invoke(Object cause) {
        onError((Throwable) cause);
        return kotlin.Unit.INSTANCE;
    }

}
