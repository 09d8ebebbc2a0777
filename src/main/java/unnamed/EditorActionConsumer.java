/*
 * Shared, stateless editor-action listener that reports every action on a text view as handled by
 * always returning true, whatever the action id.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

public final class EditorActionConsumer implements TextView.OnEditorActionListener {
    public static final EditorActionConsumer INSTANCE = new EditorActionConsumer();

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        int defaultPosition = BaseImagesShareFragment.DEFAULT_POSITION;
        return true;
    }
}
