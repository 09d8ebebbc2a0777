/*
 * Touch handler for a SketchFragment with two behaviours chosen by id. Id 0 forwards every event
 * to the binding's image view and returns its result. Any other id hides the sketch panel on
 * release and consumes only that event.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public final class ViewTouchListener implements View.OnTouchListener {
	public final SketchFragment realRunnable;

	public ViewTouchListener(SketchFragment realRunnable, int id) {
		this.id = id;
		this.realRunnable = realRunnable;
	}


	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (id) {
			case 0:
	            return this.realRunnable.binding.imageView.dispatchTouchEvent(event);
			default:
	            boolean handleState = false;
	            // 1 is MotionEvent.ACTION_UP.
	            if (event.getAction() == 1) {
	                handleState = true;
	                this.realRunnable.hideSketchPanel();
	            }
	            return handleState;
		}

	}

	public final int id;
}
