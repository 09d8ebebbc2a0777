/*
 * A bounded pool of reusable objects: acquire takes a queued object or makes a new one with
 * create, and release queues an object only while fewer than 20 are held.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Queue;

public abstract class ObjectPool<T extends Poolable> {

   private static final int MAX_POOL_SIZE = 20;

   public final Queue<T> pool = new ArrayDeque<>(MAX_POOL_SIZE);

   public abstract T create();

   public T acquire() {
      T object = pool.poll();
      return object != null ? object : create();
   }

   /**
    * Once 20 are held, further released objects are dropped; this method does not reset released
    * objects.
    */
   public void release(T object) {
      if (pool.size() < MAX_POOL_SIZE) {
         pool.offer(object);
      }
   }

}
