package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Base configuration built with a palette created at scale 1.0.
 */
public class ScaleConfigLoader extends ColorCycleBase<ColorPalette> {

  public ScaleConfigLoader(@NonNull Context context) {
    super(context, new ColorPalette(1.0F));
  }
}
