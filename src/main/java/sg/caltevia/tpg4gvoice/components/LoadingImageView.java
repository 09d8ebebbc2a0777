package sg.caltevia.tpg4gvoice.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import sg.caltevia.tpg4gvoice.R;

/**
 * A call control button that can wait for its operation: while it is loading, the theme's
 * state_loading drawable is drawn over its image, and an enabling asked for meanwhile
 * (setEnabledAfterAnimation) is applied when the loading ends.
 */
public class LoadingImageView extends AppCompatImageView {
    private boolean loading;
    private Boolean pendingEnabled;
    private Drawable loadingDrawable;

    public LoadingImageView(Context context) {
        super(context);
        init(context);
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(R.attr.state_loading, value, true) && value.resourceId != 0) {
            loadingDrawable = ContextCompat.getDrawable(context, value.resourceId);
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        if (!loading && pendingEnabled != null) {
            setEnabled(pendingEnabled);
            pendingEnabled = null;
        }
        invalidate();
    }

    /**
     * Enables or disables the button now, or, while it is loading, once the loading ends.
     */
    public void setEnabledAfterAnimation(boolean enabled) {
        if (loading) {
            pendingEnabled = enabled;
        } else {
            pendingEnabled = null;
            setEnabled(enabled);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (loading && loadingDrawable != null) {
            int size = Math.min(getWidth(), getHeight());
            int left = (getWidth() - size) / 2;
            int top = (getHeight() - size) / 2;
            loadingDrawable.setBounds(left, top, left + size, top + size);
            loadingDrawable.draw(canvas);
        }
    }
}
