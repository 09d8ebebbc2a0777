package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Function1 callback whose onError may receive a null cause.
 */
public abstract class ErrorCallback implements CompletionMarker, Function1 {

    public abstract void onError(@androidx.annotation.Nullable Throwable cause);

    /**
     * The work ended with its result (UriHandler.start, TaskRunnable8 kind 7: the files of the
     * uris); a callback that waits for one overrides it.
     */
    public void onResult(@androidx.annotation.NonNull java.util.List<Typed> result) {
    }

    /** Called as a Function1 with the failure cause (or null): the cause goes to onError. */
    @Override
    public final Object invoke(Object cause) {
        onError((Throwable) cause);
        return kotlin.Unit.INSTANCE;
    }

}
