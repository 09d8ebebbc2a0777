/*
 * A bottom-navigation tab for calls that relies on a CallsItem created with this view as its
 * action listener. show and hide start and stop that item, and setTabView fills the label and icon
 * from it. The item calls back to update the icon on selection, or with a count string that is
 * posted to a main-looper handler.
 */
package sg.caltevia.tpg4gvoice.calls.ui;

import unnamed.UiLog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sg.caltevia.tpg4gvoice.R;

import unnamed.DispatchRunnable10;
import unnamed.TabViewController;
import unnamed.TabItem;

/**
 * Tab view for the calls section.
 */
public class CallsTab extends RelativeLayout implements TabViewController,
		TabItem.ActionListener {
	public static final int NONE = 0;

	/**
	 * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
	 */
	public Handler uiHandler = new Handler(Looper.getMainLooper());

	/**
	 * Calls TabItem
	 */
	public CallsItem callsItem = new CallsItem(this);

	/**
	 * @param context Context
	 */
	public CallsTab(Context context) {

		// Delegates to the three-argument constructor with no attributes and a default style of 0.
		this(context, null, 0);
	}

	/**
	 * @param context Context
	 * @param attrs   attribute set
	 */
	public CallsTab(Context context, AttributeSet attrs) {

		this(context, attrs, 0);
	}

	/**
	 * @param context  Context
	 * @param attrs    attribute set
	 * @param defStyle style attributes
	 */
	public CallsTab(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
	}

	@Override
	public void show() {

		// Showing the tab starts the item, and hide stops it, so the two calls must stay paired.
		callsItem.start();
	}

	@Override
	public void hide() {

		callsItem.stop();
	}

	@Override
	public void onActionSelected(@NonNull TabItem actionItem) {

		final ImageView iconImageView = (ImageView) findViewById(R.id.bottom_tab_icon);
		// Reloads the icon from the item on selection. The icon view must exist in the inflated
		// layout, or the cast result is null and the call fails.
		iconImageView.setImageResource(callsItem.getIcon());
	}

	@Override
	public void onActionWithArgument(@NonNull TabItem actionItem, @Nullable String totalCount) {

		UiLog.debug("CallsTab", "updateCounter", "totalCount=" + totalCount);
		// The count is handed to a runnable on the UI handler instead of touching views directly
		// from this callback.
		uiHandler.post(new DispatchRunnable10(this, totalCount));
	}

	@Override
	public void setTabView() {

		// Both views are looked up from the inflated tab layout each time, so this must run after
		// inflation or the lookups return null.
		final TextView labelTextView = (TextView) findViewById(R.id.bottom_tab_label);
		labelTextView.setText(callsItem.getLabel());

		final ImageView iconImageView = (ImageView) findViewById(R.id.bottom_tab_icon);
		iconImageView.setImageResource(callsItem.getIcon());
	}
}
