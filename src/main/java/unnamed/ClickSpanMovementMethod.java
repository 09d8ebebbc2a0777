/*
 * Follows one touch gesture on a text view from press to release. A press highlights and selects
 * the clickable span under the finger and queues a DispatchingRunnable after the long-press
 * timeout. A release clears the highlight and the queued runnable, then clicks the span, or the
 * view when no span was hit, unless suppressClick is set. The singleton's fields are shared by
 * every text view that uses it, so pressedSpan and suppressClick describe only the gesture in
 * progress.
 */
package unnamed;

import android.os.Handler;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.calmetra.wmc.uicomponents.font.FontTextView;

/**
 * Movement method that highlights the touched clickable span and dispatches its click on release,
 * unless the click was suppressed in the meantime.
 */
public class ClickSpanMovementMethod extends LinkMovementMethod {

    /**
     * Created on the first call to getInstance, together with a Handler bound to that thread's
     * looper.
     */
    public static ClickSpanMovementMethod instance;
    public static final int longPressTimeout = ViewConfiguration.getLongPressTimeout();

    /**
     * Read and then reset on every ACTION_UP, so a suppression only affects the gesture during
     * which it was set.
     */
    public boolean suppressClick;
    public Handler handler;

    public ClickableLinkSpan pressedSpan;

    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new ClickSpanMovementMethod();
            instance.handler = new Handler();
        }

        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        // A cancel removes any queued runnable before the span lookup below, so it cannot run
        // after the gesture has ended.
        if (action == MotionEvent.ACTION_CANCEL) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }

        int x = (int) event.getX();
        int y = (int) event.getY();

        // Converts the touch point from view coordinates to layout coordinates by removing padding
        // and then adding scroll. Example: x=50 with 10 px left padding and 5 px horizontal scroll
        // gives layout x=45.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        // A zero-length lookup at the offset returns the spans covering that character; only the
        // first one is used.
        ClickableLinkSpan[] list = buffer.getSpans(off, off, ClickableLinkSpan.class);
        ClickableLinkSpan link = list.length > 0 ? list[0] : null;

        switch (action) {
            case MotionEvent.ACTION_UP:
                if (pressedSpan != null) {
                    pressedSpan.highlighted = false;
                }
                pressedSpan = null;

                Selection.removeSelection(buffer);

                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }

                // A suppressed release clicks neither the span nor the view. Otherwise a hit span
                // gets the click, and a miss notifies the FontTextView listener, if there is one,
                // before a normal view click.
                if (!suppressClick) {
                    if (list.length != 0) {
                        list[0].onClick(widget);
                    } else {
                        if (widget instanceof FontTextView) {
                            FontTextView fontTextView = (FontTextView) widget;
                            FontTextView.OnFontTextViewListener listener = fontTextView.listener;
                            if (listener != null) {
                                listener.onClick(fontTextView);
                            }
                        }
                        widget.performClick();
                    }
                }

                suppressClick = false;
                return true;
            case MotionEvent.ACTION_DOWN: {
                if (link != null) {
                    link.highlighted = true;
                    Selection.setSelection(buffer, buffer.getSpanStart(link), buffer.getSpanEnd(link));

                    pressedSpan = link;
                }

                // The runnable gets the spans found at press time, even an empty list, and is
                // queued on every press; ACTION_UP and ACTION_CANCEL remove it.
                handler.postDelayed(new DispatchingRunnable(this, list, widget), longPressTimeout);
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                if (pressedSpan != null) {
                    pressedSpan.highlighted = false;
                    pressedSpan = null;
                }

                if (link != null) {
                    link.highlighted = false;
                }

                Selection.removeSelection(buffer);
                break;
            case MotionEvent.ACTION_MOVE:
                if (link != null) {
                    // Moving onto a different span drops the press highlight and the selection.
                    // Moving off all spans leaves them in place, because link is null then.
                    if (link != pressedSpan) {
                        link.highlighted = false;

                        if (pressedSpan != null) {
                            pressedSpan.highlighted = false;
                            pressedSpan = null;
                        }

                        Selection.removeSelection(buffer);
                    }
                }
                break;
            default:
                // Other actions only clear the pressed span's highlight; pressedSpan itself stays
                // set.
                if (pressedSpan != null) {
                    pressedSpan.highlighted = false;
                }
        }

        // Cancel, move and other actions fall through to LinkMovementMethod; down and up are fully
        // handled above.
        return super.onTouchEvent(widget, buffer, event);
    }
}
