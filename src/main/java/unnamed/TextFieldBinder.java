package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Data binding between an {@link EditText} and a listener that receives its text.<br/><br/>
 * <b>NOTE</b>: Don't forget to attach the correspondent {@link EditText}
 *
 */
public class TextFieldBinder implements Handler.Callback {

    public long token;
    public String text;
    public TextChangedCallback listener;

    public EditText editText;
    public TextWatcher textWatcher;
    public Handler handler;
    public View.OnAttachStateChangeListener attachStateListener;

    public TextFieldBinder(long token, TextChangedCallback listener) {
        this.token = token;
        this.listener = listener;

        // Handler(Callback) with no Looper argument binds to the constructing thread's Looper, so
        // handleMessage runs there and construction fails on a thread without one.
        handler = new Handler(this);
        textWatcher = new SearchTextWatcher(this);
        attachStateListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {}

            // Detaching undoes both registrations and drops queued messages and the listener, so
            // no text is delivered once the view has left the window.
            @Override
            public void onViewDetachedFromWindow(View v) {
                if (editText != null) {
                    // Unregister search text watcher
                    editText.removeTextChangedListener(textWatcher);

                    // Unregister attach state listener
                    editText.removeOnAttachStateChangeListener(attachStateListener);

                    // Remove callbacks and messages from handler queue
                    handler.removeCallbacksAndMessages(null);

                    // Remove listener
                    TextFieldBinder.this.listener = null;
                }
            }
        };
    }

    /**
     * Attach the current search text field to the provided edit text
     * @param editText The edit text to be attached
     */
    public void attach(EditText editText) {
        this.editText = editText;

        // Register search text watcher
        this.editText.addTextChangedListener(textWatcher);

        // Register attach state listener
        this.editText.addOnAttachStateChangeListener(attachStateListener);
    }

    /**
     * Message contents are ignored: the current text field is forwarded, and after detach nothing
     * is delivered because listener is null.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (listener != null) {
            listener.onResult(text);
        }
        return true;
    }
}
