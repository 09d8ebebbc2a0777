package unnamed;

import sg.caltevia.tpg4gvoice.calls.sharedsketchandmap.SharedSketchAndMapManager;

import com.dortatra.wcl.sdk.filestore.FileStorePath;

import android.graphics.Bitmap;

import com.calmetra.wmc.imagelibrary.components.DrawArea;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.content.Context;
import android.net.Uri;

/**
 * One Runnable serving several unrelated jobs. The constructor that was used fixes kind, and run()
 * casts target and argument back according to kind.
 */
public final class TaskRunnable8 implements Runnable {

    public final int kind;

    public final Object target;

    public final Object argument;

    /** The enriched call screen's photo has files still to download: ask the user first. */
    public TaskRunnable8(PhotoFromUriListener target, MessageActionListener actionListener) {
        this.kind = 0;
        this.target = target;
        this.argument = actionListener;
    }

    /** Shared sketch actions that arrived together, drawn on the area in list order. */
    public TaskRunnable8(SharedSketchFragment target, List<DrawAreaController> controllers) {
        this.kind = 1;
        this.target = target;
        this.argument = controllers;
    }

    /** The backup server's list of backups, fetched for the listener (BackupServerManager.runAction). */
    public TaskRunnable8(BackupServerManager target, BackupListener listener) {
        this.kind = 2;
        this.target = target;
        this.argument = listener;
    }

    /** The call details rows loaded for the screen (CallbackRouter.onChatLoaded), shown in list order. */
    public TaskRunnable8(CallDetailsFragment target, List<CallDetailEntry> entries) {
        this.kind = 3;
        this.target = target;
        this.argument = entries;
    }

    /** The video of the call with this URI is hidden or shown again (WmcVideoDeviceFactory.toggleHideVideoCapture). */
    public TaskRunnable8(URI target, PipInsetsCallback callback) {
        this.kind = 4;
        this.target = target;
        this.argument = callback;
    }

    /**
     * The image picked or photographed as the shared sketch's background, decoded: it is saved to
     * a file, shown on the draw area and shared with the other side (on the UI thread, through
     * kind 6).
     */
    public TaskRunnable8(SharedSketchFragment target, Bitmap background) {
        this.kind = 5;
        this.target = target;
        this.argument = background;
    }

    private TaskRunnable8(SharedSketchFragment target, FileStorePath savedBackground) {
        this.kind = 6;
        this.target = target;
        this.argument = savedBackground;
    }

    /**
     * The start of the Uri handler (UriResourceLoader): each uri of params is resolved by the first
     * handler of UriHandlerRegistry that accepts it; params' callback hears the end (null) or the
     * failure.
     */
    public TaskRunnable8(Context context, UriHandlerParams params) {
        this.kind = 7;
        this.target = context;
        this.argument = params;
    }

    /**
     * The app guides of a screen not shown yet (AppGuideController.resume): those the screen has a
     * view for are shown together in the screen's app guide overlay.
     */
    public TaskRunnable8(AppGuideController controller, List<AppGuideType> guideTypes) {
        this.kind = 8;
        this.target = controller;
        this.argument = guideTypes;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                PhotoFromUriListener listener = (PhotoFromUriListener) target;
                FileOperationHelper.showDownloadConfirmation(listener.activity, (MessageActionListener) argument);
                break;
            }
            case 1: {
                SharedSketchFragment fragment = (SharedSketchFragment) target;
                DrawArea area = fragment.getDrawArea();
                for (Object controller : (List<?>) argument) {
                    // a null controller is an action the factory could not convert
                    if (controller != null) {
                        ((DrawAreaController) controller).setDrawArea(area);
                    }
                }
                fragment.updateUndoActionState();
                break;
            }
            case 2: {
                BackupServerManager manager = (BackupServerManager) target;
                UiLog.debug(manager.getLogTag(), "fetchBackupList.execute", "Get backup list");
                manager.getApi().getBackupApi().getBackups().enqueue(new BackupListCallback(manager, (BackupListener) argument));
                break;
            }
            case 3: {
                CallDetailsFragment fragment = (CallDetailsFragment) target;
                // The first rows bind the screen's list to its adapter (the fragment is its callback).
                if (fragment.adapter == null && fragment.getView() != null) {
                    androidx.recyclerview.widget.RecyclerView list = fragment.getView().findViewById(R.id.call_details_list);
                    fragment.adapter = new DeliveryInfoAdapter(list, (List<CallDetailEntry>) argument, fragment);
                    list.setAdapter(fragment.adapter);
                }
                DeliveryInfoAdapter adapter = fragment.adapter;
                // Without a view there is nothing to show the rows in.
                if (adapter != null) {
                    adapter.items = (List<CallDetailEntry>) argument;
                    adapter.safeNotifyDataSetChanged();
                }
                break;
            }
            case 4: {
                WmcVideoDeviceFactory.instance.toggleHideVideoCapture((URI) target, (PipInsetsCallback) argument);
                break;
            }
            case 5: {
                SharedSketchFragment fragment = (SharedSketchFragment) target;
                FileStorePath path = FileUtils.saveBitmapToTempFile(null, (Bitmap) argument);
                // A failed save leaves the background as it was.
                if (path == null) {
                    UiLog.error(fragment.logTag, "processOnActivityResult", "background image not saved");
                    break;
                }
                fragment.runOnUiThread(new TaskRunnable8(fragment, path));
                break;
            }
            case 6: {
                SharedSketchFragment fragment = (SharedSketchFragment) target;
                DrawArea area = fragment.getDrawArea();
                if (area == null) {
                    UiLog.error(fragment.logTag, "commitAction", "Draw area is invalid");
                    break;
                }
                // The background is set locally first, then shared with the other side, as for a
                // background color.
                SharedSketchBackgroundAction action = new SharedSketchBackgroundAction((FileStorePath) argument, true, 0);
                action.setDrawArea(area);
                SharedSketchAndMapController manager = SharedSketchAndMapManager.getInstance();
                ((SharedSketchAndMapManagerImpl) manager).sendSharedSketchAction(SharedSketchActionFactory.toSharedAction(area, action));
                break;
            }
            case 7: {
                Context context = (Context) target;
                UriHandlerParams params = (UriHandlerParams) argument;
                try {
                    List<Typed> files = new ArrayList<>();
                    for (Uri uri : params.uris) {
                        UriFileAccess handler = null;
                        for (UriFileAccess candidate : UriHandlerRegistry.handlers) {
                            if (candidate.isWritable(context, uri)) {
                                handler = candidate;
                                break;
                            }
                        }
                        if (handler == null) {
                            throw new IllegalArgumentException("No handler found for uri: " + uri);
                        }
                        files.add(handler.getDocumentFile(context, uri));
                    }
                    UiLog.debug("UriHandler", "start", "files=" + files);
                    params.callback.onResult(files);
                } catch (Exception e) {
                    params.callback.onError(e);
                }
                break;
            }
            case 8: {
                AppGuideController controller = (AppGuideController) target;
                AppGuideCallback callback = controller.callback;
                // The controller was destroyed before this ran.
                if (callback == null) {
                    break;
                }
                List<OverlayGuideItem> items = new ArrayList<>();
                for (Object type : (List<?>) argument) {
                    AppGuideType guideType = (AppGuideType) type;
                    if (callback.getAppGuideView(guideType) == null) {
                        UiLog.debug("AppGuideController", "resume", "no view for guide " + guideType);
                        continue;
                    }
                    // The overlay stores the topic as shown once it has closed.
                    items.add(new OverlayGuideItem(Collections.singletonList(guideType.getPreferenceId())));
                }
                if (!items.isEmpty()) {
                    WmcOverlayHelper.showOverlay(callback.getImageActionListener(),
                            new OverlayAppGuide(callback.getOverlayId(), true, true, 0, items));
                }
                break;
            }
            default:
                break;
        }
    }
}
