/*
 * Combines an absolute text size with a fixed text colour in one span. The colour is set after the
 * parent applies the size, so it overrides any colour already on the paint.
 */
package unnamed;

import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.Dimension;
import androidx.annotation.NonNull;

public final class ColoredAbsoluteSizeSpan extends AbsoluteSizeSpan {
    @ColorInt
    public final int color;

    public ColoredAbsoluteSizeSpan(@ColorInt int color, @Dimension int size) {
        super(size);
        this.color = color;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(this.color);
    }

    @Override
    public void updateMeasureState(@NonNull TextPaint ds) {
        // Measurement reuses the draw-state path, so size and colour are both applied when text is
        // measured.
        super.updateDrawState(ds);
        ds.setColor(this.color);
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The colour is written after the parent's fields, so anything reading this parcel must
        // read it in that same order.
        dest.writeInt(this.color);
    }
}
