/*
 * An action that records an analytics event for the start of a conversation share or export, then
 * runs the listener's execute.
 */
package unnamed;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;

public class ShareExportCallback extends ActionHost.ActionBase {

	public final Task2 listener;

	public ShareExportCallback(Task2 listener) {
		this.listener = listener;
	}

	@Override
	public void performAction(BaseFragment baseFragment, ActionHost host) {
		AnalyticsEvents.trackEvent("ux-share-export-conversation-start");
		Objects.requireNonNull(AnalyticsManager.getInstance());
		this.listener.execute();
	}
}
