package uk.co.senab.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;

public class c extends GestureDetector.SimpleOnGestureListener {
    public final d a;

    public c(d attacher) {
        this.a = attacher;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {

        // A fling is forwarded only when w is set, l() is at most 1 and neither event has more
        // than d.G pointers. Otherwise false leaves it unconsumed.
        if (this.a.w != null) {
            if (this.a.l() > 1.0F) {
                return false;
            }

            if (MotionEventCompat.getPointerCount(e1) > d.G ||
                    MotionEventCompat.getPointerCount(e2) > d.G) {
                return false;
            }

           return this.a.w.onFling(e1, e2, vX, vY);
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        View.OnLongClickListener longClickListener = this.a.s;
        if (longClickListener != null) {
            longClickListener.onLongClick(this.a.i());
        }
    }
}
