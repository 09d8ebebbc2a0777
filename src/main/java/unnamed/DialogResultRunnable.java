/*
 * Runs one deferred action chosen by id. Ids 0 to 2 act on a GroupMmsChatFragment, and any other
 * id forwards the stored values to TechController.sendEvents. For id 0 it fetches the group's
 * info, gathers each participant URI plus the own URI into a set, and posts a LinkTask carrying
 * them to the fragment's UI thread. Ids 1 and 2 both show the SIM-invalid dialog with the same
 * arguments.
 */
package unnamed;

import com.dortatra.wcl.URI;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sg.caltevia.tpg4gvoice.utils.AppUtils;

public final class DialogResultRunnable implements Runnable {
	public final Object realRunnable;
	public final Object arg1;
	public final Object arg2;
	public final List arg3;
	public final int arg4;

	@Override
	public final void run() {
		switch(this.id) {
			case 0:
		        GroupMmsChatFragment groupMmsChatFragment = (GroupMmsChatFragment) realRunnable;
		        GroupChatInfoWrapper groupInfo = GroupChatInfoCache.getInstance().fetchGroupChatInfoBlocking(groupMmsChatFragment.chatUri);
		        // Without group info nothing is posted; the missing info is only reported through
		        // logAssertException.
		        if (groupInfo == null) {
		            UiLog.logAssertException(new RuntimeException("processOnDialogResult.run: Group chat information not found"));
		            return;
		        }
		        Set<URI> candidates = new HashSet<>();
		        for (WmcGroupChatParticipant participant : groupInfo.participants) {
		            candidates.add(participant.getUri());
		        }
		        // The own URI comes from AppUtils when CallSettings.isEnabled() is true; otherwise
		        // it is built from the MSISDN of SIM slot arg4. The HashSet keeps one copy if that
		        // URI is already a participant.
		        candidates.add(CallSettings.isEnabled() ? AppUtils.getMyUri() : UriUtils3.makeUri(SimCardUtils.getSimMsisdnForSlot(arg4)));
		        groupMmsChatFragment.runOnUiThread(new LinkTask(groupMmsChatFragment, candidates, arg4, (String)arg1, (String) arg2, arg3));
		        return;
			case 1:
				((GroupMmsChatFragment) realRunnable).showSimInvalidDialog(arg4, (String) arg1, (String) arg2, arg3);
				return;
			case 2:
				((GroupMmsChatFragment) realRunnable).showSimInvalidDialog(arg4, (String) arg1, (String) arg2, arg3);
				return;
			default:
		        ((TechController) this.realRunnable).sendEvents((Tech) arg1, (TechSettings) arg2, arg3, arg4);
		}

	}

	public final int id;

	public DialogResultRunnable(GroupMmsChatFragment realRunnable, int arg4, String arg1, String arg2, List arg3, int id) {
		this.id = id;
		this.realRunnable = realRunnable;
		this.arg4 = arg4;
		this.arg1 = arg1;
		this.arg2 = arg2;
		this.arg3 = arg3;
	}

	public DialogResultRunnable(TechController realRunnable, Tech arg1, TechSettings arg2, List arg3, int arg4) {
		// The fixed id 3 sends run() to the default branch, the only one that casts to
		// TechController.
		this.id = 3;
		this.realRunnable = realRunnable;
		this.arg1 = arg1;
		this.arg2 = arg2;
		this.arg3 = arg3;
		this.arg4 = arg4;
	}


}
