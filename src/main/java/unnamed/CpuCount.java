/*
 * Caches the processor count available to the JVM when the class loads.
 */
package unnamed;

public final class CpuCount {
  public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

}
