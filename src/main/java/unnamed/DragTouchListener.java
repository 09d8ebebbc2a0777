package unnamed;

import android.view.MotionEvent;
import android.view.View;

public final class DragTouchListener implements View.OnTouchListener
{  
	public final MyStickersListAdapter owner;
	public final MyStickersListAdapter.RowViewHolder item;

    public DragTouchListener(MyStickersListAdapter owner, MyStickersListAdapter.RowViewHolder item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        BaseItemAdapter adapter = owner;
        boolean handled;
        // Only ACTION_DOWN starts a drag and is reported as handled. Every other action falls
        // through to the view; the drag runs on the host fragment's touch helper.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            owner.config.touchHelper.startDrag(item);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }
	
}
