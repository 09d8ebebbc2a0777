/*
 * Shows which SIM slot is active and lists a row for each ready SIM slot, refreshing that view
 * whenever the active SIM changes. onActivityCreated sets up the toolbar and fills the rows
 * through populateSimSlots. onResume subscribes to the active-SIM change event and onPause
 * unsubscribes that same subscription, so the callback is only registered while the fragment is
 * resumed. Each callback re-runs populateSimSlots on the UI thread. Only slots 0 and 1 have rows,
 * and the row for the active slot is disabled.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.api.SIMManagerAPI;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

public class ManageSimCardsFragment extends BaseFragment implements SIMManagerAPI.ActiveSIMCardChangedCallback {

	private static final String TAG = "SettingManageSimCardsFragment";
	public static final int SLOT_ZERO = 0;
	/**
	 * Replaced by a new subscription on every onResume and handed to the unsubscribe call in
	 * onPause, so the two calls must stay paired.
	 */
	public EventSubscription activeSimSubscription;

	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
	                         @Nullable final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_manage_sim_cards, container, false);
	}

	@Override
	public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		final CustomToolbar mToolbar = getView().findViewById(R.id.toolbar);
		if (mToolbar != null) {
			mToolbar.setTitle(R.string.active_sim_card_title);
			// The back action is skipped whenever isFragmentAlive reports false, so getActivity is
			// only used while that check passes.
			final View.OnClickListener mOnClickListener = v -> {
				if (isFragmentAlive())
					getActivity().onBackPressed();
			};

			mToolbar.setBackActionIcon(0);
			mToolbar.setNavigationOnClickListener(mOnClickListener);
		}

		// Runs after the toolbar setup; by now onCreateView has returned the layout, so getView
		// inside populateSimSlots has views to search.
		populateSimSlots(); // initialize the fragment
	}

	@Override
	public void onResume() {
		super.onResume();
		// listen on active sim changed event
		activeSimSubscription = COMLibApp.comLibInstance().apis().simManager().subscribeActiveSIMCardChangedEvent(this);
	}

	@Override
	public void onPause() {
		// stop listening for sim changed event
		SubscriptionCleaner.unsubscribeSimManager(activeSimSubscription);
		super.onPause();
	}

	/**
	 * Recurses depth-first, so the enabled state reaches every descendant. A view that is not a
	 * ViewGroup only sets itself.
	 */
	public final void setViewTreeEnabled(final View childView, final boolean enabled) {
		childView.setEnabled(enabled);
		// apply the enabled state to the whole view tree
		if (childView instanceof ViewGroup) {
			final ViewGroup spinner = (ViewGroup) childView;
			for (int i = 0; i < spinner.getChildCount(); i++) {
				setViewTreeEnabled(spinner.getChildAt(i), enabled);
			}
		}
	}

	@DrawableRes
	public final int getSimSlotIcon(final int slotId) {
		// Slot 0 and slot 1 each resolve their own icon through AttributeManager. Any other id
		// logs a warning and returns 0; for example, slot 2 returns 0.
		switch (slotId) {
			case 0:
				return AttributeManager.INSTANCE.getResourceId(2130969885);

			case 1:
				return AttributeManager.INSTANCE.getResourceId(2130969886);

			default:
				UiLog.warn(TAG, "getSimSlotIcon", "invalid state ignoring");
				break;
		}
		return 0;
	}

	public final void populateSimSlots() {
		// Returns early when the fragment is not alive, because every step below calls getView.
		if (!CompatUtils.isFragmentAlive(this))
			return;
		// update UI with the current active slot
		final int activeSimSlot = SimCardUtils.getActiveSlotId();
		final View currentSlotView =
				getView().findViewById(R.id.layout_manage_sim_active_card);
		final ImageView iconCurrentImageView =
				currentSlotView.findViewById(R.id.item_toggle_icon);
		iconCurrentImageView.setImageResource(getSimSlotIcon(activeSimSlot));
		iconCurrentImageView.setVisibility(View.VISIBLE);

		// display sim card name
		((TextView) currentSlotView.findViewById(R.id.item_title))
				.setText(R.string.active_sim_card_sim_name_value);

		// Slot ids are zero-based but labels are one-based, so an active slot 0 is shown as 1.
		final String simSlotLabel = getString(R.string.sim_selection_slot_label, activeSimSlot + 1);

		// display sim card slot number
		((TextView) currentSlotView.findViewById(R.id.item_subtitle))
				.setText(simSlotLabel);

		// hide the toggle switch
		final View toggleView =
				getView().findViewById(2131362846).findViewById(R.id.item_toggle);
		toggleView.setVisibility(View.GONE);

		// update UI for sim card slots that are available
		final TextView selectableTextView =
				getView().findViewById(2131362847);
		selectableTextView.setText(R.string.sim_chooser_screen_select_corresponding_card);

		final List<SIMSlotInfo> readySlots = SimCardUtils.getReadySimSlots();

		for (final SIMSlotInfo slotInfo : readySlots) {

			final View slotView;

			// get the view associated with the slotId
			switch (slotInfo.getSlotId()) {
				case 0:
					slotView = getView().findViewById(R.id.layout_manage_sim_sim_card_1);
					break;
				case 1:
					slotView = getView().findViewById(R.id.layout_manage_sim_sim_card_2);
					break;
				// Only slots 0 and 1 have a row in the layout, so any other id leaves slotView
				// null and is skipped below.
				default:
					UiLog.warn(TAG, "getToggleRow", "invalid state ignoring");
					slotView = null;
			}
			// Ignore invalid slots
			if (slotView == null)
				continue;

			final int slotId = slotInfo.getSlotId();
			final TextView nameTextView = slotView.findViewById(R.id.item_title);
			nameTextView.setText(getString(R.string.sim_selection_slot_label, slotInfo.getSlotId() + 1));

			final String msisdn = SimCardUtils.resolveMsisdn(slotInfo);

			final TextView msisdnTextView = slotView.findViewById(R.id.item_subtitle);
			msisdnTextView.setVisibility(View.VISIBLE);

			// resolveMsisdn must return a non-null string here; an empty result shows the
			// unknown-number text instead.
			if (msisdn.isEmpty())
				msisdnTextView.setText(R.string.sim_card_unknown_mobile_number);
			else
				msisdnTextView.setText(msisdn);

			// If slot 1 is active, the slot 0 row stays enabled while the slot 1 row and all its
			// children are disabled.
			final boolean isEnable = (slotId != SimCardUtils.getActiveSlotId());
			setViewTreeEnabled(slotView, isEnable);

			// update the UI with the correct icon
			final ImageView iconImageView = slotView.findViewById(R.id.item_toggle_icon);
			iconImageView.setImageResource(getSimSlotIcon(slotId));
			iconImageView.setVisibility(View.VISIBLE);
			// A fresh listener is set on every refresh and replaces the one from the previous
			// pass.
			slotView.setOnClickListener(new ClickDispatcher5(slotInfo));
		}
	}

	@Override
	public void onActiveSIMCardChanged(final SIMSlotInfo activeSIM, final SIMSlotInfo oldActiveSIM) {
		// Update the active sim and available sim view when active sim has changed.
		UiLog.debug(TAG, "onActiveSIMCardChanged", "new active sim slot=" + SimCardUtils.getActiveSlotId());
		// Deferred through runOnUiThread because populateSimSlots updates views.
		runOnUiThread(this::populateSimSlots);
	}
}
