package unnamed;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModulesColor;

/**
 * Converts the colours of shared sketch and shared map actions between the app's ARGB ints and the
 * engine's colour.
 */
public final class SharedColorConverter {

    private SharedColorConverter() {
    }

    @NonNull
    public static EnrichedCallingSharedModulesColor toSharedColor(@ColorInt int color) {
        return new EnrichedCallingSharedModulesColor(Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color));
    }

    @ColorInt
    public static int fromSharedColor(@NonNull EnrichedCallingSharedModulesColor color) {
        return Color.argb(color.getAlpha(), color.getRed(), color.getGreen(), color.getBlue());
    }
}
