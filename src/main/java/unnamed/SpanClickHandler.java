package unnamed;

import android.text.Spannable;
import android.view.View;

import androidx.annotation.NonNull;

public class SpanClickHandler implements ChatTextCallback {

    public final ChatbotChatInputFormFragment fragment;

    public SpanClickHandler(ChatbotChatInputFormFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Any clicked span opens the saved text, whatever URL the span holds.
     */
    @Override
    public boolean onViewAction(@NonNull View view, @NonNull UrlSpan urlSpan) {
        fragment.styleController.openUrl(fragment.requireContext(), fragment.savedText);
        return true;
    }

    @Override
    public boolean filterSpan(@NonNull Spannable spannable, int start, int end) {
        // Accepts every span range.
        return true;
    }
}
