package unnamed;

import okhttp3.Response;

import java.io.IOException;

/**
 * Intercepts a chain and produces its response.
 */
public interface Interceptor {

  /**
   * May throw IOException. Chain declares no methods of its own.
   */
  Response intercept(Chain chain) throws IOException;

  /**
   * The chain passed to an interceptor.
   */
  interface Chain {

  }
}
