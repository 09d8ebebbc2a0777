package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

public class ScaledRenderer extends GpuFilterTransformation<ScaleConfig> {
   public ScaledRenderer(@NonNull Context context) {
      // Every instance uses the same fixed ScaleConfig of 0.2 and 10.0.
      super(context, new ScaleConfig(0.2F, 10.0F));
   }
}
