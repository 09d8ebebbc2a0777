/*
 * Bundles Glide's Engine, ArrayPool, ImageViewTargetFactory and the per-class transition options
 * with the application context, so one object can hand all of them to request code. Every field is
 * final and is set once in the constructor. Each value is stored exactly as passed, with no
 * copies, including the transition map.
 */
package unnamed;

import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.engine.Engine;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.request.target.ImageViewTargetFactory;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.Map;

public class AppContext extends ContextWrapper {
  @VisibleForTesting
  public static final TransitionOptions<?, ?> DEFAULT_TRANSITION_OPTIONS =
          new TypedBuilder<>();

  public final ArrayPool arrayPool;
  public final GlideOptions registry;
  public final ImageViewTargetFactory targetFactory;
  public final GlideOptions2 requestOptions;
  public final Map<Class<?>, TransitionOptions<?, ?>> transitionOptions;
  public final Engine engine;
  public final int logLevel;
  public final Handler mainHandler;

  public AppContext(@NonNull Context context,
                    @NonNull ArrayPool arrayPool,
                    @NonNull GlideOptions registry,
                    @NonNull ImageViewTargetFactory targetFactory,
                    @NonNull GlideOptions2 requestOptions,
                    @NonNull Map<Class<?>, TransitionOptions<?, ?>> transitionOptions,
                    @NonNull Engine engine,
                    int logLevel) {
    // The base context is the application context, not the one passed in, so this wrapper keeps no
    // reference to the caller's context.
    super(context.getApplicationContext());
    this.arrayPool = arrayPool;
    this.registry = registry;
    this.targetFactory = targetFactory;
    this.requestOptions = requestOptions;
    this.transitionOptions = transitionOptions;
    this.engine = engine;
    this.logLevel = logLevel;
    // The handler is bound to the main looper, so runnables posted to it run on the UI thread
    // whichever thread built this object.
    this.mainHandler = new Handler(Looper.getMainLooper());
  }
}
