/*
 * Registers Glide modules. The constructor only logs which app and library modules are wired in.
 * dispatchRequest runs the OkHttp library module first and the app module second, applyOptions
 * forwards to the app module alone, and getSupportedClasses reports no extra classes.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Objects;
import java.util.Set;

import sg.caltevia.tpg4gvoice.components.glide.WMCGlideModule;

public final class GlideModuleRegistry extends ClassSetProvider {
  public GlideModuleRegistry() {
    // Log level 3 is Log.DEBUG, so these lines appear only when debug logging is enabled for the
    // Glide tag.
    if (Log.isLoggable("Glide", 3)) {
      Log.d("Glide", "Discovered AppGlideModule from annotation: sg.caltevia.tpg4gvoice.components.glide.WMCGlideModule");
      Log.d("Glide", "Discovered LibraryGlideModule from annotation: com.bumptech.glide.integration.okhttp3.OkHttpLibraryGlideModule");
    }
  }

  @Override
  @NonNull
  public ComponentRegistry.RegistryFactory getFallbackBinding() {
    return new ItemFactory2();
  }

  @Override
  @NonNull
  public Set<Class<?>> getSupportedClasses() {
    return Collections.emptySet();
  }

  @Override
  public void dispatchRequest(@NonNull Context context, @NonNull ImageRequestManager glide, @NonNull GlideOptions registry) {
    (new com.bumptech.glide.integration.okhttp3.OkHttpLibraryGlideModule()).a(context, glide, registry);
    // Runs after the OkHttp library module, so the app module's changes are applied to the same
    // registry after the library's.
    appModule.dispatchRequest(context, glide, registry);
  }

  @Override
  public boolean isNotWmcModule() {
    Objects.requireNonNull(appModule);
    return false;
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull ConverterRegistry builder) {
    appModule.applyOptions(context, builder);
  }

  public final WMCGlideModule appModule = new WMCGlideModule();
}
