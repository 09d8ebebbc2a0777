/*
 * Keeps a button enabled only while a text field has content, updating after each edit. Both views
 * are held through weak references, so the watcher does not keep them alive. A field tagged
 * Boolean.TRUE under actv_text_input_watch also has its gravity switched: centred when it has
 * text, start-aligned when it is empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.calmetra.wmc.uicomponents.font.FontTextInputEditText;

import java.lang.ref.WeakReference;

public class TextInputButtonWatcher implements TextWatcher {

    public WeakReference<Button> buttonRef;
    public WeakReference<FontTextInputEditText> textRef;

    public TextInputButtonWatcher(@NonNull FontTextInputEditText editText, @NonNull Button button) {
        this.textRef = new WeakReference<>(editText);
        this.buttonRef = new WeakReference<>(button);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The button update is skipped if either view has already been collected.
        if (buttonRef.get() != null && textRef.get() != null) {
            buttonRef.get().setEnabled(!TextUtils.isEmpty(textRef.get().getText()));
        }
        // This is an identity comparison: a tag set by autoboxing true matches, because
        // Boolean.valueOf returns Boolean.TRUE, but a separately constructed Boolean does not.
        if (textRef.get().getTag(R.id.actv_text_input_watch) != Boolean.TRUE) {
            return;
        }
        if (s.toString().length() > 0) {
            textRef.get().setGravity(Gravity.CENTER);
        } else {
            textRef.get().setGravity(Gravity.START);
        }
    }
}
