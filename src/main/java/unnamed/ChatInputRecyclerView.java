package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The panel of a chat under its input (R.id.chat_input_panel): hidden, or expanded up to the top of
 * the chat. On a phone in landscape it opens where portrait shows the subject field (BaseChatFragmentRunnable),
 * and a tap on the message list outside any balloon hides it (BalloonGestureListener).
 */
public class ChatInputRecyclerView extends RecyclerView {

    /** Not shown. */
    public static final int STATE_HIDDEN = 0;
    /** Expanded to the top of the chat. */
    public static final int STATE_TOP = 1;

    public int state = STATE_HIDDEN;

    public ChatInputRecyclerView(@NonNull Context context) {
        super(context);
    }

    public ChatInputRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatInputRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Opens the panel up to the top of the chat; animated, it slides up from the bottom.
     */
    public void expand(boolean animated) {
        if (state == STATE_TOP) {
            return;
        }
        state = STATE_TOP;
        UiLog.debug("ChatInputRecyclerView", "expand", "animated = " + animated);
        animate().cancel();
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && params.height != ViewGroup.LayoutParams.MATCH_PARENT) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(params);
        }
        setVisibility(View.VISIBLE);
        if (animated && getHeight() > 0) {
            setTranslationY(getHeight());
            animate().translationY(0f).start();
        } else {
            setTranslationY(0f);
        }
    }

    /**
     * Closes the panel; animated, it slides down before it goes.
     */
    public void hide(boolean animated) {
        if (state == STATE_HIDDEN) {
            return;
        }
        state = STATE_HIDDEN;
        UiLog.debug("ChatInputRecyclerView", "hide", "animated = " + animated);
        animate().cancel();
        if (animated && getHeight() > 0) {
            animate().translationY(getHeight()).withEndAction(() -> {
                setVisibility(View.GONE);
                setTranslationY(0f);
            }).start();
        } else {
            setVisibility(View.GONE);
            setTranslationY(0f);
        }
    }

    /**
     * @return true when the panel is expanded to the top of the chat
     */
    public boolean isStateTop() {
        return state == STATE_TOP;
    }
}
