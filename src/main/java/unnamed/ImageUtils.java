/*
 * Builds US-locale date formats from DateFormat style constants, and scales bitmaps to fit an
 * activity's display. resizeToFit calls scaleBitmap at full size. Each time an OutOfMemoryError is
 * thrown, it retries with the source dimensions divided by twice the retry count, and gives up
 * with null after 32 failures. scaleBitmap returns one of four results: the source itself, a
 * downscaled copy, a square matched to the display's shorter side, or a display-sized copy that
 * follows the rotation.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

public class ImageUtils {
    /**
     * The pattern is the date part, a space, then the time part: MEDIUM and SHORT give "MMM d,
     * yyyy h:mm a". FULL and LONG share one time pattern. Any style outside the four constants
     * throws IllegalArgumentException.
     */
    public static DateFormat createDateFormat(int dateStyle, int timeStyle) {
        String pattern;
        if (dateStyle == DateFormat.FULL) {
            pattern = "EEEE, MMMM d, yyyy";
        } else if (dateStyle == DateFormat.LONG) {
            pattern = "MMMM d, yyyy";
        } else if (dateStyle == DateFormat.MEDIUM) {
            pattern = "MMM d, yyyy";
        } else if (dateStyle == DateFormat.SHORT) {
            pattern = "M/d/yy";
        } else {
            throw new IllegalArgumentException("Unknown DateFormat style: " + dateStyle);
        }
        pattern += " ";

        if (timeStyle == DateFormat.FULL || timeStyle == DateFormat.LONG) {
            pattern += "h:mm:ss a z";
        } else if (timeStyle == DateFormat.MEDIUM) {
            pattern += "h:mm:ss a";
        } else if (timeStyle == DateFormat.SHORT) {
            pattern += "h:mm a";
        } else {
            throw new IllegalArgumentException("Unknown DateFormat style: " + timeStyle);
        }

        return new SimpleDateFormat(pattern, Locale.US);
    }

    /**
     * Returns null when all 32 attempts fail, or when scaleBitmap itself returns null, for example
     * with a null activity.
     */
    public static Bitmap resizeToFit(Bitmap bitmap, Activity activity) {
        int count = 0;
        boolean loop = true;
        int resizedWidth = bitmap.getWidth();
        int resizedHeight = bitmap.getHeight();

        Bitmap dst = null;

        do {
            try {
                dst = scaleBitmap(bitmap, activity, resizedWidth, resizedHeight);
                loop = false;
            } catch (OutOfMemoryError e) {
                System.gc();
                count++;

                // Each retry divides the original size, not the last attempted size. A 4000x3000
                // bitmap tries 2000x1500, then 1000x750, then 666x500.
                resizedWidth = bitmap.getWidth() / (2 * count);
                resizedHeight = bitmap.getHeight() / (2 * count);

                UiLog.error("ContentShareUtils", "resizeToFit",
                        LabelFormatter.concat("OutOfMemoryError occurred, new resizedWidth = ", resizedWidth,
                                " | new resizedHeight = ", resizedHeight));

                if (count == 32) {
                    UiLog.error("ContentShareUtils", "resizeToFit", "Image resize maximum reached | return null");
                    loop = false;
                    dst = null;
                }
            }

        } while (loop);

        return dst;
    }

    public static Bitmap scaleBitmap(Bitmap src, Activity activity, int resizedWidth, int resizedHeight) {
        if (activity == null) {
            return null;
        }
        Point display = CoreUtils.getDisplaySizeForActivity(activity);
        // The display must be strictly larger in both dimensions; the source bitmap itself is
        // returned unless smaller dimensions than the source were requested.
        if (display.x > resizedWidth && display.y > resizedHeight)
        {
            if (resizedWidth < src.getWidth()) {
                return Bitmap.createScaledBitmap(src, resizedWidth, resizedHeight, true);
            }
            UiLog.info("ContentShareUtils", "resizeToFit", "Display Dimensions bigger than image. No need to resize");
            return src;
        }
        else if(resizedWidth == resizedHeight)
        {
            // Equal requested width and height give a square matched to the display's shorter
            // side, when the display is not larger in both dimensions. A 1080x1920 display gives
            // 1080x1080.
            if(display.x > display.y)
            {
                Bitmap tmp = Bitmap.createScaledBitmap(src, display.y, display.y, true);
                return tmp;
            }
            else {
                Bitmap tmp = Bitmap.createScaledBitmap(src, display.x, display.x, true);
                return tmp;
            }
        }
        else{
            // The output follows the display, shrunk by the ratio of the resized width to the
            // source width when that is smaller. In rotations 0 and 2, a 1080-wide display and
            // 2000x1000 give 1080x540. In 1 and 3 the height is matched. Other rotation values
            // return null.
            double shrink = Math.min(1.0D, resizedWidth / (double) src.getWidth());
            // Math.max keeps each target at least one pixel wide when the shrink factor is tiny.
            int targetX = Math.max(1, (int) (display.x * shrink));
            int targetY = Math.max(1, (int) (display.y * shrink));
            switch (DeviceUtils.getDisplayRotation(activity)) {
                case 0:
                case 2:
                    Bitmap bitmap = Bitmap.createScaledBitmap(src, targetX, (int)((targetX * resizedHeight) / (resizedWidth * 1.0D)), true);
                    return bitmap;
                case 1:
                case 3:
                    bitmap = Bitmap.createScaledBitmap(src, (int)((targetY * resizedWidth) / (resizedHeight * 1.0D)), targetY, true);
                    return bitmap;
                default:
                    return null;
            }
        }
    }
}
