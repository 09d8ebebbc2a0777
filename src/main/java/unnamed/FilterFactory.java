/*
 * Maps a filter resource id to a new GPU filter transformation bound to the given context. One
 * listed id deliberately returns null without logging. Any id without a case logs an
 * IllegalArgumentException as an assertion and also returns null, so callers must handle null for
 * both. Each call builds a fresh filter object.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FilterFactory {

    @Nullable
    public static GpuFilterTransformation<?> createGpuFilter(
            @NonNull Context context, int i) {
        GpuFilterTransformation<?> filterTransformation;
        // Ids are matched exactly. A value that falls between the listed constants but has no case
        // of its own still goes to the default branch.
        switch (i) {
            case 2131886497:
                // Returns null quietly, unlike the default branch, which also logs.
                return null;
            case 2131886498:
                filterTransformation = new ShapeOverlayFilter(context, 10.0F);
                break;
            case 2131886500:
                filterTransformation = new GradientRenderer(context);
                break;
            case 2131886501:
                filterTransformation = new ScaledRenderer(context);
                break;
            case 2131886502:
                filterTransformation = new HueColorSlider(context);
                break;
            case 2131886503:
                filterTransformation = new ScaleConfigLoader(context);
                break;
            case 2131886504:
                filterTransformation = new GaussianBlurFilter(context);
                break;
            case 2131886505:
                filterTransformation = new ContextBoundAdapter(context);
                break;
            case 2131886506:
                filterTransformation = new ContextDataLoader(context);
                break;
            case 2131886507:
                filterTransformation = new PixelationFilter(context);
                break;
            case 2131886508:
                filterTransformation = new DefaultPoolProvider(context);
                break;
            case 2131886509:
                filterTransformation = new ContextualColorReference(context);
                break;
            case 2131886510:
                filterTransformation = new DefaultPointBounds(context);
                break;
            case 2131886511:
                filterTransformation = new LoadingColorFactory(context);
                break;
            case 2131886512:
                filterTransformation = new SepiaFilter(context);
                break;
            case 2131886513:
                filterTransformation = new ZoomView(context);
                break;
            case 2131886514:
                // The only filter built with extra arguments, all fixed here: a centre point of
                // (0.5, 0.5), a three-element zero array and the values 0.3 and 0.75.
                filterTransformation = new ShapeOverlay(
                        context,
                        new PointF(0.5F, 0.5F),
                        new float[]{0.0F, 0.0F, 0.0F},
                        0.3F, 0.75F);
                break;
            default:
                // Unknown ids are reported with the id appended to the message instead of being
                // thrown, and the method then returns null.
                UiLog.logAssertException(
                        new IllegalArgumentException(
                                NameSuffixes.appendIndex(
                                        "getGPUFilterTransformation: Invalid filter name res id=",
                                        i)));
                return null;
        }
        return filterTransformation;
    }

    /**
     * Source-only marker with no members, so it is dropped at compile time and has no effect at
     * run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FilterType {

    }
}
