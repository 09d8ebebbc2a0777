/*
 * Single-method callback interface; implementers act in onLowMemory when it is called.
 */
package unnamed;

public interface LowMemoryListener {
  void onLowMemory();
}
