package sg.caltevia.tpg4gvoice.components.digits;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import unnamed.ClickDispatcher3;
import unnamed.DigitsListener;
import unnamed.UiCallbackDispatcher;

/**
 * The dialer's number field. Keypad buttons and hardware keys type into it through
 * {@link #handleKeyCode}; while the digits are shown, {@link #digitsWatcher} reports every change
 * to the dialer that listens to it.
 */
public class DigitsEditText extends AppCompatEditText {

    /** The dialer that hears the typed digits; null while none listens. */
    @Nullable
    public DigitsListener listener;

    /** In edit mode the cursor stays visible. */
    public boolean editMode;

    /** Whether the digits are shown; the keypad attaches {@link #digitsWatcher} only then. */
    public boolean showDigits = true;

    /** The cursor is hidden once the field is emptied, unless it is locked. */
    public boolean hideCursorWhenEmpty = true;

    public boolean cursorLocked;

    /** Set once a touch on the field has been handled; the dialer resets it when it resumes. */
    public boolean touchConsumed;

    /** Reports each change of the digits to {@link #listener} (through UiCallbackDispatcher). */
    public final TextWatcher digitsWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            textListener.onResult(s.toString());
        }
    };

    private final UiCallbackDispatcher textListener = new UiCallbackDispatcher(this);

    public DigitsEditText(Context context) {
        super(context);
        init();
    }

    public DigitsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DigitsEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnClickListener(new ClickDispatcher3(this));
    }

    /**
     * Types the key into the field as a press and release at the cursor.
     *
     * @return whether the field consumed the key
     */
    public boolean handleKeyCode(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
            return false;
        }
        boolean handled = onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        return handled;
    }

    /**
     * Shows or hides the digits, fading them when animate is set.
     */
    public void applyDisplayState(boolean show, boolean animate) {
        float alpha = show ? 1f : 0f;
        animate().cancel();
        if (animate) {
            animate().alpha(alpha).start();
        } else {
            setAlpha(alpha);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            touchConsumed = handled;
        }
        return handled;
    }
}
