/*
 * Sets the builder's strand from a cache key made by joining scheduler and desc; nothing is
 * submitted.
 */
package unnamed;

public final class TaskLauncher {

    public static void submitTask(String scheduler, String desc, WmcTask.Builder builder) {
        builder.setStrand(ObfuscatedCacheKey.Companion.getOrCreate(scheduler.concat(desc)));
    }
}
