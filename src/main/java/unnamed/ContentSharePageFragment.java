package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.calmetra.wmc.uicomponents.ProgressWheel;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import sg.caltevia.tpg4gvoice.contentshare.ContentShareFilter;
import sg.caltevia.tpg4gvoice.contentshare.ContentShareManager;
import sg.caltevia.tpg4gvoice.contentshare.ContentShareManagerImpl;
import sg.caltevia.tpg4gvoice.utils.BitmapUtils;
import sg.caltevia.tpg4gvoice.utils.ImageResizer;

import java.util.ArrayList;
import java.util.List;

/**
 * The in-call content share page, a child of the video call screen (tag: this class's name, holder
 * share_page_fragment_holder). It shows the image shared in the current call in its large holder
 * and the share actions while nothing is shared. The work runs in the runnables it hands out; this
 * page holds what they read and write.
 */
public class ContentSharePageFragment extends BaseFragment implements ContentShareManager.ShareEventListener {

    /** No share state */
    public static final int NONE = 0;

    /** Set when the running share action has been consumed, before {@link #finishAction()} runs */
    public boolean actionConsumed;

    /** Keeps the draggable share frame inside the screen; its bounds follow {@link #updateLayout()} */
    public DraggableViewHelper dragController;

    /** The share of the current call that the page shows, or null */
    @Nullable
    private ShareItem<?> currentShare;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logTag = "ContentSharePageFragment";
    }

    @Override
    public void onResume() {
        super.onResume();
        URI uri = getCallUri();
        if (uri != null) {
            ((ContentShareManagerImpl) ContentShareManager.getInstance()).subscribeStateListener(uri, this);
        }
        updateShareState();
    }

    @Override
    public void onPause() {
        super.onPause();
        ((ContentShareManagerImpl) ContentShareManager.getInstance()).unsubscribeStateListener(this);
    }

    @Override
    public void onDestroyView() {
        if (dragController != null) {
            DraggableViewHelper.release(dragController);
            dragController = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onError(ShareItem<?> item) {
        UiLog.debug(logTag, "onError", "item=" + item);
        runOnUiThread(new ContentShareRunnable(this, 1));
    }

    @Override
    public void onCancel(ImageShareItem item) {
        UiLog.debug(logTag, "onCancel", "item=" + item);
        runOnUiThread(new ContentShareRunnable(this, 1));
    }

    @Nullable
    private URI getCallUri() {
        CallBase call = CallUtils.getCurrentCall();
        return call == null ? null : CallUtils.getVideoCallUri(call);
    }

    /**
     * The image shares of the current call (TaskRunnable3 kind 4 puts their progress on the wheels);
     * empty without a call.
     */
    public List<ShareItem<?>> getImageShares() {
        URI uri = getCallUri();
        if (uri == null) {
            return new ArrayList<>();
        }
        ContentShareFilter filter = new ContentShareFilter();
        filter.peer = uri;
        filter.type = ShareItem.ShareType.IMAGE_SHARE;
        return ((ContentShareManagerImpl) ContentShareManager.getInstance()).getContentShares(filter);
    }

    /**
     * Takes the share of the current call from the content share manager and shows it.
     */
    public void updateShareState() {
        URI uri = getCallUri();
        ShareItem<?> share = null;
        if (uri != null) {
            ContentShareFilter filter = new ContentShareFilter();
            filter.peer = uri;
            List<ShareItem<?>> shares = ((ContentShareManagerImpl) ContentShareManager.getInstance()).getContentShares(filter);
            if (!shares.isEmpty()) {
                share = shares.get(0);
            }
        }
        UiLog.debug(logTag, "updateShareState", "share=" + share);
        currentShare = share;
        if (share != null) {
            execPendingContentShareActions(share);
        } else if (getView() != null) {
            // Nothing shared: the large holder goes
            runOnUiThread(new DispatchRunnable6(this));
        }
        runOnUiThread(new ViewActionRunnable(this, 1));
    }

    /**
     * Shows the share: an image is decoded off the UI thread and put in the large holder.
     */
    public void execPendingContentShareActions(ShareItem<?> item) {
        if (item instanceof ImageShareItem) {
            WmcTask.Builder builder = new WmcTask.Builder(logTag + ".updateImageThumbnail");
            builder.setRunnable(new ActionRunnable12(this, (ImageShareItem) item));
            ThreadManager.execute(new WmcTask(builder));
        } else {
            updateLayout();
        }
    }

    /**
     * The share actions show while nothing is shared.
     */
    public void updateUIComponents() {
        if (!isFragmentAlive()) {
            return;
        }
        new DeferredAction2(this, currentShare == null).run();
    }

    /**
     * Ends the running share action: its progress goes and, once consumed, the share is read again.
     */
    public void finishAction() {
        runOnUiThread(new ViewActionRunnable(this, 0));
        if (actionConsumed) {
            updateShareState();
        }
    }

    /**
     * The share frame's movement bounds follow the screen size.
     */
    public void updateLayout() {
        View view = getView();
        if (dragController == null || !(view instanceof ViewGroup)) {
            return;
        }
        new ActionRunnable12(this, (ViewGroup) view).run();
    }

    /**
     * Shows the transfer progress (first: bytes sent, second: file size) on the wheel.
     */
    public void updateProgressWheel(ProgressWheel wheel, @Nullable ContentShareManager.LongPair progress) {
        wheel.setVisibility(View.VISIBLE);
        if (progress == null || progress.second <= 0) {
            wheel.setIndeterminate(true);
            return;
        }
        wheel.setIndeterminate(false);
        wheel.setProgress((int) (progress.first * 100 / progress.second), 100);
    }

    /**
     * Decodes the shared image: the full file (full true) scaled to fit the screen, a thumbnail as it is.
     */
    @Nullable
    public Bitmap decodeBitmap(@Nullable FileStorePath path, boolean full) {
        if (path == null || TextUtils.isEmpty(path.getPath())) {
            return null;
        }
        if (!full) {
            return BitmapUtils.decodeFromFileStorePath(path);
        }
        Point screenSize = CoreUtils.getDeviceDisplaySize(requireContext());
        return ImageResizer.decodeScaledBitmap(path, Math.max(screenSize.x, screenSize.y));
    }

    /**
     * While a video share is shown, the call's audio goes to the loudspeaker, as for a video call.
     */
    public void syncAudioRoute() {
        CallBase call = CallUtils.getCurrentCall();
        if (call == null || currentShare == null || currentShare.getType() != ShareItem.ShareType.VIDEO_SHARE) {
            return;
        }
        int state = call.getState();
        if (CallRegistry.isLoudSpeakerOn(state) && !CallRegistry.isLoudSpeakerSupported(state)) {
            CallRegistry.setLoudSpeakerEnabled(state, true);
        }
    }

    /**
     * Starts a video share with the peer of the current call.
     */
    public void startVideoShare() {
        URI uri = getCallUri();
        if (uri == null) {
            UiLog.error(logTag, "startVideoShare", "No call to share video with");
            return;
        }
        ((ContentShareManagerImpl) ContentShareManager.getInstance()).startVideoShare2(uri);
    }

    /**
     * A new intent of the calls screen: the shares may have changed.
     */
    public void processNewIntent(Intent intent) {
        UiLog.debug(logTag, "processNewIntent", "action=" + intent.getAction());
        updateShareState();
    }
}
