/*
 * Pairs a coroutine context with an object array sized at construction and a mutable index that
 * starts at zero.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class CoroutineBuffer {
   @androidx.annotation.NonNull
   public final CoroutineContext context;
   public Object[] buffer;
   public int index;

   public CoroutineBuffer(@androidx.annotation.NonNull CoroutineContext context, int size) {
      this.context = context;
      this.buffer = new Object[size];
   }
}
