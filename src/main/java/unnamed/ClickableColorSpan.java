package unnamed;

import android.text.TextPaint;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

/**
 * A clickable span drawn in its normal color, or in its pressed color while highlighted.
 * <br/><br/>
 * This span does not underline its text.
 */
@SuppressWarnings("unused")
public class ClickableColorSpan extends ClickableLinkSpan {
    /**
     * Both colors are public and may change after construction. The next draw picks them up.
     */
    @ColorInt
    public int normalColor;
    @ColorInt
    public int pressedColor;

    public ClickableColorSpan(@ColorInt int normalColor, @ColorInt int pressedColor) {
        super();
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // super is not called, so only the text color is set here. The pressed color is used while
        // highlighted is true.
        ds.setColor(this.highlighted ? pressedColor : normalColor);
    }

    /**
     * Both click handlers are empty, so clicking changes nothing beyond the drawn color.
     */
    @Override
    public void onClick2(@NonNull View widget) {

    }

    @Override
    public void onClick(@NonNull View widget) {

    }
}
