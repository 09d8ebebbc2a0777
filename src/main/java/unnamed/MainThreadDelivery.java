package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * Delivers results through a handler, so they arrive on the handler's thread (the main looper's,
 * for a {@link TaskQueue}).
 */
public class MainThreadDelivery implements ResultDelivery {
    public final Executor responsePoster;

    public MainThreadDelivery(final Handler handler) {
        this.responsePoster = handler::post;
    }
}
