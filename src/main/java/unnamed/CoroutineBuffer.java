package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class CoroutineBuffer {
   @NonNull2
   public final CoroutineContext context;
   public Object[] buffer;
   public int index;

   /**
    * The buffer has a fixed capacity of size; index starts at zero.
    */
   public CoroutineBuffer(@NonNull2 CoroutineContext context, int size) {
      this.context = context;
      this.buffer = new Object[size];
   }
}
