package unnamed;

import android.text.TextPaint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A span whose click and draw state handling do nothing by default.
 */
public abstract class ClickSpan extends ClickableLinkSpan {
    /**
     * Click on the span.
     * @param widget The clicked view
     */
    @Override
    public void onClick2(@Nullable View widget) {
        // Nothing to do
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // Draw state is left unchanged
    }
}
