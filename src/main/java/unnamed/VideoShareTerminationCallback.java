package unnamed;

import com.dortatra.wcl.Call;
import com.dortatra.wcl.VideoShare;
import com.dortatra.wcl.api.VideoShareAPI;
import com.dortatra.wcl.jni.LocalStringRef;

import sg.caltevia.tpg4gvoice.contentshare.ContentShareManager.ContentShareTag;
import sg.caltevia.tpg4gvoice.contentshare.ContentShareManagerImpl;

/**
 * Subscribed by terminateContentShare before a video share is terminated: once that share is
 * reported closed, the listener is told on a separate task (TaskRunnable3, which also drops this
 * subscription).
 */
public final class VideoShareTerminationCallback implements VideoShareAPI.EventVideoShareStateChangedCallback {

	public final ContentShareManagerImpl manager;
	public final ShareItem<?> contentShare;
	public final ContentShareTag listener;

	public VideoShareTerminationCallback(ContentShareManagerImpl manager, ShareItem<?> contentShare, ContentShareTag listener) {
		this.manager = manager;
		this.contentShare = contentShare;
		this.listener = listener;
	}

	@Override
	public void onVideoShareStateChanged(VideoShare videoShare, LocalStringRef sip) {
		VideoShareItem changedVideoShare = new VideoShareItem(videoShare);
		// Only the share being terminated counts, and only once it is disconnected.
		if (changedVideoShare.equals(contentShare) && changedVideoShare.videoShare.getState() == Call.State.STATE_DISCONNECTED) {
			WmcTask.Builder builder = new WmcTask.Builder("ContentShareManager".concat(".terminateContentShare.1"));
			builder.priority = 6;
			builder.setRunnable(new TaskRunnable3(manager, listener, changedVideoShare));
			ThreadManager.execute2(new WmcTask(builder));
		}
	}
}
