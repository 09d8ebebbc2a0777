/*
 * Callback for group chat creation: on success it reports two analytics events, logs the info and
 * posts a runnable to the composer fragment's UI thread; on dismissal it logs and posts a
 * different runnable.
 */
package unnamed;

import com.dortatra.wcl.api.report.ReportGenericData;

import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;

public class GroupMmsCreatedCallback implements EventCallback {
    public final GroupChatComposerFragment fragment;

    public GroupMmsCreatedCallback(GroupChatComposerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEventReceived(final GroupChatInfoWrapper info) {
        // The count argument is the participant count minus one, so four participants report 3.
        ReportGenericData event = AnalyticsEvents.trackBroadcast(false, false, info.participants.size() - 1, "group-mms");
        AnalyticsManager.getInstance().report(event);
        ReportGenericData event2 = AnalyticsEvents.trackMessage(6, "new-message");
        AnalyticsManager.getInstance().report(event2);
        UiLog.info(fragment.logTag, "performDoneAction.onGroupChatReady", "onGroupChatReady. group chat info=" + info);
        fragment.runOnUiThread(new ActionRunnable18(this, info));
    }

    @Override
    public void onDismissed() {
        UiLog.debug(fragment.logTag, "performDoneAction.onGroupChatCreationCanceled", "Group Chat Creation canceled");
        fragment.runOnUiThread(new ActionRunnable(this));
    }
}
