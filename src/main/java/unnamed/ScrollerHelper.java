package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.OverScroller;

/**
 * Holds one OverScroller, which needs API level 9, built from the given context.
 */
@TargetApi(9)
public class ScrollerHelper extends Condition
{
	public final OverScroller scroller;

	public ScrollerHelper(Context context)
	{
		this.scroller = new OverScroller(context);
	}

	/**
	 * Advances the scroller; true while its scroll or fling is still running.
	 */
	@Override
	public boolean check()
	{
		return scroller.computeScrollOffset();
	}
}
