package unnamed;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Utility methods for creating and accessing rect values.
 *
 */
@SuppressWarnings("unused")
public class RectUtils {

    /**
     * Create a float array containing the rect values.
     * @param rect The rect
     * @return The array
     */
    public static float[] toCornerArray(@NonNull RectF rect) {
        return new float[]{rect.left, rect.top, rect.right, rect.top, rect.right, rect.bottom,
                rect.left, rect.bottom};
    }

    /**
     * Compute the scale provided two rectangles.
     * @param first The first rectangle
     * @param second The second rectangle
     * @return The scale
     */
    public static float computeScale(@NonNull RectF first, @NonNull RectF second) {
        return Math.max(
                second.width() / first.width(),
                second.height() / first.height());
    }

    /**
     * Retrieves the maximum of four floats within the array.
     * @param values The array containing the float values
     * @param firstIndex The index of the first value to check
     * @param lastIndex The index of the second value to check
     * @param first The index of the third value to check
     * @param last The index of the fourth value to check
     * @return The maximum float value
     */
    public static float maxOfFour(@NonNull float[] values, int firstIndex, int lastIndex, int first, int last) {
        return Math.max(Math.max(Math.max(values[firstIndex], values[lastIndex]),
                values[first]),
                values[last]);
    }

    /**
     * Retrieves the minimum of four floats within the array.
     * @param values The array containing the float values
     * @param firstIndex The index of the first value to check
     * @param lastIndex The index of the second value to check
     * @param first The index of the third value to check
     * @param last The index of the fourth value to check
     * @return The minimum float value
     */
    public static float minOfFour(@NonNull float[] values, int firstIndex, int lastIndex, int first, int last) {
        return Math.min(Math.min(Math.min(values[firstIndex], values[lastIndex]),
                values[first]),
                values[last]);
    }

    /**
     * Convert a {@link RectF} into {@link Rect} using clipping rules when the
     * bounds of the source rect are outside of the desired bounds.
     * @param source The source rect
     * @param width Width in pixels
     * @param height Height in pixels
     * @return The modified rect
     */
    @NonNull
    public static Rect toClippedRect(@NonNull RectF source, int width, int height) {
        return new Rect((int) Math.round(Math.max(0f, source.left)),
                (int) Math.round(Math.max(0f, source.top)),
                (int) Math.round(Math.min(width, source.right)),
                (int) Math.round(Math.min(height, source.bottom)));
    }

    /**
     * Stores view padded bounds in a given {@link RectF} variable.
     * <br>
     * Padded bounds are computed as:
     * <ul>
     * <li>{@link RectF#left} = {@link View#getPaddingLeft()}
     * <li>{@link RectF#top} = {@link View#getPaddingTop()}
     * <li>{@link RectF#right} = {@link View#getWidth()} - {@link View#getPaddingRight()}
     * <li>{@link RectF#bottom} = {@link View#getHeight()} - {@link View#getPaddingBottom()}
     * </ul>
     * @param view          {@link View} from which padded bounds will be loaded
     * @param destination   {@link RectF} to which padded bounds will be saved
     */
    public static void loadPaddedBounds(@NonNull View view, @NonNull RectF destination) {
        destination.set(view.getPaddingLeft(), view.getPaddingTop(), view.getWidth() - view.getPaddingRight(), view.getHeight() - view.getPaddingBottom());
    }

    /**
     * Computes the minimum bounding {@link RectF} for the given {@code coordinates}.
     * <br>
     * Coordinates must be x,y pairs of floats.
     * @param coordinates Float array with x,y coordinate pairs for which bounds(RectF) will be retrieved
     * @return RectF {@link RectF} with the minimum bounding rect for the given coordinates
     */
    public static RectF boundingRect(float[] coordinates) {
        final float roundLevel = 10f;
        RectF rect = new RectF(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
        for (int i = 1; i < coordinates.length; i += 2) {
            // Coordinates are rounded to one decimal place before being compared
            float x = Math.round(coordinates[i - 1] * roundLevel) / roundLevel;
            float y = Math.round(coordinates[i] * roundLevel) / roundLevel;
            rect.left = x < rect.left ? x : rect.left;
            rect.top = y < rect.top ? y : rect.top;
            rect.right = x > rect.right ? x : rect.right;
            rect.bottom = y > rect.bottom ? y : rect.bottom;
        }
        rect.sort();
        return rect;
    }
}
