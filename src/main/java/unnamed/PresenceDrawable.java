package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.dortatra.wcl.PresenceData;

/**
 * The presence dot drawn over an avatar: green when the peer is willing to talk, red when
 * unwilling, grey when unknown. A peer whose capabilities are not active gets only the dot's
 * outline.
 */
public final class PresenceDrawable extends DrawableLayer {
    public static final int COLOR_WILLING = 0xFF43A047;
    public static final int COLOR_UNWILLING = 0xFFE53935;
    public static final int COLOR_UNKNOWN = Color.GRAY;

    @NonNull
    public final Paint paint;
    public final int availability;
    public final boolean active;

    public PresenceDrawable(@NonNull PathShape shape, int availability, boolean active) {
        super(shape);
        this.availability = availability;
        this.active = active;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        switch (availability) {
            case PresenceData.AvailabilityType.WILLING:
                paint.setColor(COLOR_WILLING);
                break;
            case PresenceData.AvailabilityType.UNWILLING:
                paint.setColor(COLOR_UNWILLING);
                break;
            default:
                paint.setColor(COLOR_UNKNOWN);
                break;
        }
        if (!active) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(Math.max(1f, shape.bounds.width() / 6));
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawPath(shape.path, paint);
    }
}
