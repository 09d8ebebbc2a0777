/*
 * Wraps one of five actions on a BaseChatFragment as a Runnable, so the fragment can post it to
 * run later. The kind number given at construction picks the action that run performs: 0 shows the
 * subject entry, 1 loads chat history, 2 reloads the messages and 3 starts the camera for a
 * result. Any other value shows the download-failed dialog.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.HistoryFilter;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.chats.history.HistoryManager;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;
import sg.caltevia.tpg4gvoice.utils.IntentCreator;

public final class BaseChatFragmentRunnable implements Runnable {
	public final BaseChatFragment target;
	public final int kind;

	/**
	 * Every branch stores the same fragment, so any kind value is accepted; in run, values other
	 * than 0 to 3 fall to the download-failed dialog.
	 */
	public BaseChatFragmentRunnable(BaseChatFragment fragment, int kind) {
		super();
		this.kind = kind;
		switch (kind) {
			case 0:
			case 1:
				this.target = fragment;
				return;
			case 2:
				this.target = fragment;
				return;
			case 3:
				this.target = fragment;
				return;
			default:
				this.target = fragment;
		}
	}

	@Override
	public final void run() {
		switch (this.kind) {
			case 0:
				BaseChatFragment f = this.target;
				Context context = f.getContext();
				// In landscape on a device that is not a tablet, the chat list is expanded; in
				// portrait or on a tablet, the subject field is shown instead.
				if (!CoreUtils.isDevicePortrait(context) && !DeviceUtils.isTablet()) {
					ChatInputRecyclerView view = f.chatRecyclerView;
					view.expand(true);
				} else {
					ChatInputFragment fragment = f.getChatInputFragment();
					// The input fragment may be absent or no longer alive by the time this runs,
					// so the subject field is shown only when the fragment is alive.
					if (fragment != null && CompatUtils.isFragmentAlive(fragment)) {
						fragment.showSubjectField();
					}
				}
				return;
			case 1:
				BaseChatFragment f2 = this.target;
				HistoryFilter filter = f2.createHistoryFilter(0, 1, false);

				HistoryManagerImpl manager = HistoryManager.getInstance();
				UiCallbackDispatcher dispatcher = new UiCallbackDispatcher(f2);
				// Entries come back through a dispatcher bound to this fragment, using the filter
				// built just above.
				manager.loadEntries(dispatcher, f2.chatUri, filter, true, false);
				return;
			case 2:
				BaseChatFragment f3 = this.target;
				f3.reloadMessages();
				return;
			case 3:
				BaseFragment f4 = this.target;
				Objects.requireNonNull(f4);
				IntentCreator intentCreator = SharedHelperHolder.getHelper();
				Intent intent = intentCreator.createCameraFabIntent(COMLibApp.getContext());
				// The camera result returns to this fragment's onActivityResult with request code
				// 38.
				f4.startActivityForResult(intent, 38);
				return;
			default:
				BaseChatFragment f5 = this.target;
				ChatbotUtils.showDownloadFailedDialog(f5);
		}
	}
}
