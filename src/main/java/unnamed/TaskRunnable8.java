package unnamed;

import com.calmetra.wmc.imagelibrary.components.DrawArea;

import java.util.List;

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
                DeliveryInfoAdapter adapter = fragment.adapter;
                // Without a list (none bound yet) there is nothing to show the rows in.
                if (adapter != null) {
                    adapter.items = (List<CallDetailEntry>) argument;
                    adapter.safeNotifyDataSetChanged();
                }
                break;
            }
            default:
                break;
        }
    }
}
