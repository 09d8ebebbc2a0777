/*
 * Adds three ints, wrapping on overflow, then rotates the sum left using NTLMEngineImpl's helper.
 */
package unnamed;

import org.apache.http.impl.auth.NTLMEngineImpl;

public final class NtlmRotation {

  public static int rotateSum(int in1, int in2, int in3, int placesToRotate) {
    return NTLMEngineImpl.rotintlft(in1 + in2 + in3, placesToRotate);
  }
}
