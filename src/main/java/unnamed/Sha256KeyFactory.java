/*
 * Turns cache keys into hex SHA-256 strings and remembers the results in loadIdToSafeHash. On a
 * miss, computeKey borrows a pooled MessageDigest, lets the key write its bytes into it, and
 * hex-encodes the digest through a shared character buffer. The cache and the buffer are each
 * accessed only under their own lock.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;

/**
 * Computes SHA-256 hex keys for cache keys, caching the results.
 */
public class Sha256KeyFactory {
  public final LruCache2<CacheKey, String> loadIdToSafeHash = new LruCache2<>(1000L);

  public final Pools.Pool<DigestHolder> digestPool;

  public Sha256KeyFactory() {
    FactoryPools.Factory factory = new FactoryPools.Factory() {
      @Override
      public Object create() {
        try {
          return new DigestHolder(MessageDigest.getInstance("SHA-256"));
        } catch (NoSuchAlgorithmException e) {
          throw new RuntimeException(e);
        }
      }
    };
    // Up to ten idle digest holders are kept; when the pool is empty, the factory above creates a
    // new SHA-256 instance.
    Pools.SynchronizedPool pool = new Pools.SynchronizedPool<>(10);
    FactoryPools.Resetter resetter = FactoryPools.DEFAULT_RESETTER;
    digestPool = new FactoryPools.FactoryPool<>(pool, factory, resetter);
  }

  public static final class DigestHolder implements FactoryPools.Poolable {
    public final StateChecker hasher = new StateChecker.Default();
    public final MessageDigest digest;

    public DigestHolder(MessageDigest digest) {
      this.digest = digest;
    }

    @NonNull
    @Override
    public StateChecker getStateVerifier() {
      return hasher;
    }
  }

  public String computeKey(CacheKey key) {
    String safeKey;
    synchronized (loadIdToSafeHash) {
      safeKey = loadIdToSafeHash.get(key);
    }
    if (safeKey == null) {
      Object acquired = digestPool.acquire();
      Objects.requireNonNull(acquired, "Argument must not be null");
      DigestHolder digestHolder = (DigestHolder) acquired;
      try {
        key.updateDigest(digestHolder.digest);
        // digest() also resets the MessageDigest, so the holder goes back to the pool ready for
        // the next key.
        byte[] bytes = digestHolder.digest.digest();
        // Hex-encode the digest into the shared buffer
        char[] hexBuffer = StringTable.SHA_256_BUFFER;
        synchronized (hexBuffer) {
          for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xff removes sign extension. For example, byte -85 becomes 171; its
            // high nibble 10 and low nibble 11 pick the two hex characters written at positions 2i
            // and 2i+1.
            int value = bytes[i] & 0xff;
            int position = i * 2;
            char[] hexChars = StringTable.HEX_CHARS;
            hexBuffer[position] = hexChars[value >>> 4];
            hexBuffer[position + 1] = hexChars[value & 0xf];
          }
          safeKey = new String(hexBuffer);
        }
      } finally {
        digestPool.release(digestHolder);
      }
    }
    synchronized (loadIdToSafeHash) {
      loadIdToSafeHash.put(key, safeKey);
    }
    return safeKey;
  }
}
