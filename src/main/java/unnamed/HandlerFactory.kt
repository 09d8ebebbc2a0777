package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
import java.lang.reflect.Constructor

internal object HandlerFactory {
    /**
     * Any failure while building the main-looper handler leaves this null instead of failing the
     * object's initialization.
     */
    private val mainDispatcher: AbstractBaseComponent? = runCatching {
        HandlerContext(createHandler(Looper.getMainLooper(), true), null, false)
    }.getOrNull()

    /**
     * Creates a handler for the given looper. When an async handler is requested, it uses
     * [Handler.createAsync] on API 28 and up, or the reflective async constructor of [Handler]
     * otherwise, falling back to a plain handler when that constructor doesn't exist.
     *
     * @param looper The looper, must not be null.
     * @param async Async handler type.
     * @return A newly created handler object that cannot be null.
     */
    @VisibleForTesting
    @JvmStatic
    fun createHandler(looper: Looper, async: Boolean): Handler {
        if (async) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // On API 28 and up, no fallback applies: a failing reflective lookup or call
                // throws to the caller.
                val method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                return method.invoke(null, looper) as Handler
            }
            // On older API levels the async constructor is looked up by reflection, and a plain
            // handler is returned when it does not exist.
            val constructor: Constructor<Handler>
            try {
                constructor =
                    Handler::class.java.getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.javaPrimitiveType,
                    )
            } catch (unused: NoSuchMethodException) {
                // Fall back to a handler that is not async.
                return Handler(looper)
            }
            // The final true requests an async handler; the callback is left null.
            return constructor.newInstance(looper, null, true)
        }
        return Handler(looper)
    }
}
