/*
 * Immutable outcome with a success flag, an optional message and an optional cause; SUCCESS is one
 * shared instance, and failure builds a result carrying only a message.
 */
package unnamed;

import androidx.annotation.NonNull;

@CheckedResult
public class Result2 {

    public final boolean success;

    public final String message;

    public final Throwable cause;

    public Result2(boolean success, @RuntimeDocumented String message, @RuntimeDocumented Throwable cause) {
        this.success = success;
        this.message = message;
        this.cause = cause;
    }

    public static final Result2 SUCCESS = new Result2(true, null, null);

    public static Result2 failure(@NonNull String message) {
        return new Result2(false, message, null);
    }


    public @RuntimeDocumented String getMessage() {
        return this.message;
    }


}
