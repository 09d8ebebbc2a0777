/*
 * A View.OnTouchListener whose target and behavior are fixed by its constructor. Kind 0 wraps an
 * EnrichedCallFragment, kind 1 a ChatInputFragment and kind 2 a SingleChatComposerFragment.
 * onTouch switches on kind and casts target to match; any kind other than 0 or 1 takes the
 * composer path. Only the kind 0 path can consume the event; the other two return false, so the
 * view's own handling goes on.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.calls.enriched.ui.EnrichedCallFragment;

public final class TouchDispatcher
        implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        boolean consumed = false;
        switch (this.kind) {
            case 0:
                EnrichedCallFragment fragment = (EnrichedCallFragment) this.target;
                Objects.requireNonNull(fragment);
                // When the option is off, the touch opens the caller id dialog and is consumed, so
                // the view gets no further handling of this event; when the option is on, the
                // touch passes through.
                if (!SettingsOverrides.isOptionEnabledSecond()) {
                    fragment.showCallerIdDialog(false);
                    consumed = true;
                }
                return consumed;
            case 1:
                View.OnTouchListener onTouchListener = ((ChatInputFragment) this.target).touchListener;
                if (onTouchListener != null) {
                    onTouchListener.onTouch(view, motionEvent);
                }
                // The wrapped listener's result is ignored, a null listener is skipped, and false
                // is returned either way.
                return false;
            default:
                SingleChatComposerFragment fragment2 = (SingleChatComposerFragment) this.target;
                int i = SingleChatComposerFragment.DEFAULT_INT;
                ChatInputFragment composer = fragment2.getComposerFragment();
                if (composer != null) {
                    UiLog.debug(fragment2.logTag, "setSpecificUIComponents.setOnTouchListener", "current tech: " + fragment2.composer.currentTech);
                    // Focus is requested only for tech type 0 and only while the composer fragment
                    // is alive; otherwise the touch does nothing beyond the log line.
                    if (fragment2.composer.currentTech.type == 0 && CompatUtils.isFragmentAlive(composer)) {
                        composer.messageEditText.requestFocus();
                    }
                }
                return false;
        }
    }

    public TouchDispatcher(SingleChatComposerFragment singleChatComposerFragment) {
        this.kind = 2;
        this.target = singleChatComposerFragment;
    }

    public TouchDispatcher(ChatInputFragment chatInputFragment) {
        this.kind = 1;
        this.target = chatInputFragment;
    }

    public TouchDispatcher(EnrichedCallFragment enrichedCallFragment) {
        this.kind = 0;
        this.target = enrichedCallFragment;
    }
}
