/*
 * Holds public, mutable settings and collaborators that other code fills in directly; only
 * maxRetries, statistics and converters start with values, and the other references start null.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.util.Map;

public final class ConverterRegistry {
  @Nullable public ComponentRegistry.RegistryFactory callback;

  public Handler errorHandler;

  public Handler responseHandler;

  public DiskCache.LoadCallback authenticator;

  public BitmapPool collector;

  public ResourceEngine renderer;

  public Transport transport;

  public int maxRetries = 4;

  public ComposeOptionsProvider cache;

  public ArrayPool encoder;

  public GlideOptions2 statistics = new GlideOptions2();

  public Decoder decoder;

  public Handler requestHandler;

  /**
   * Keyed by class; the map reference is final, so entries can change but the map cannot be
   * swapped.
   */
  public final Map<Class<?>, RequestBuilderBase<?, ?>> converters =
      new ArrayMap<>();
}
