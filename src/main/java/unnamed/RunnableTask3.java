package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;

/**
 * Runnable that hands a result over to the thread it is posted to; the constructor picks the
 * task.
 */
public final class RunnableTask3 implements Runnable {
    public static final int TASK_APPLY_AVATAR = 0;
    public static final int TASK_ENCODE_CONTACT_PHOTO = 1;
    public static final int TASK_OPEN_ADD_CONTACT = 2;
    public static final int TASK_SET_MARKER_AVATAR = 3;
    public static final int TASK_NOTIFY_SCHEDULED_MESSAGES = 4;
    public static final int TASK_GROUP_ENTRIES_CHANGED = 5;
    public static final int TASK_LOAD_GROUP_CHAT_PHOTO = 6;

    public final int taskType;
    public final Object target;
    public final Object argument;
    public final Object extraArg;
    public final Object value;

    private RunnableTask3(int taskType, Object target, Object argument, Object extraArg, Object value) {
        this.taskType = taskType;
        this.target = target;
        this.argument = argument;
        this.extraArg = extraArg;
        this.value = value;
    }

    /**
     * Sets the avatar drawable on the view, on the main thread, unless the view was given another
     * request meanwhile.
     */
    public RunnableTask3(@NonNull AvatarController controller, @NonNull ImageView view,
                         @NonNull ImageRequest request, @NonNull Drawable drawable) {
        this(TASK_APPLY_AVATAR, controller, view, request, drawable);
    }

    /**
     * Encodes the chatbot's loaded icon (off the main thread), then opens the add-contact screen
     * with it on the main thread and lets the action run again.
     */
    public RunnableTask3(@NonNull AddToContactsAction action, @NonNull Bitmap icon,
                         @NonNull BaseFragment fragment, @NonNull Chatbot chatbot) {
        this(TASK_ENCODE_CONTACT_PHOTO, action, icon, fragment, chatbot);
    }

    /**
     * Puts the peer's loaded avatar on a shared map marker, on the main thread: the marker is
     * added again with the avatar, at the requested size, as its icon.
     */
    public RunnableTask3(@NonNull SharedMapMarker marker, @NonNull Drawable drawable,
                         @NonNull ImageSize size, @NonNull GoogleMapWrapper map) {
        this(TASK_SET_MARKER_AVATAR, marker, size, map, drawable);
    }

    /**
     * Tells the scheduled message listeners which scheduled messages were added, updated and
     * removed, on the thread the task runs on.
     */
    public RunnableTask3(@NonNull ScheduleMessagesManagerImpl manager, @NonNull java.util.List<HistoryEntryParcel> added,
                         @NonNull java.util.List<HistoryEntryParcel> updated, @NonNull java.util.List<HistoryEntryParcel> removed) {
        this(TASK_NOTIFY_SCHEDULED_MESSAGES, manager, added, updated, removed);
    }

    /**
     * Applies a history change to the group chat info cache, on its update strand: a group chat
     * whose own entry (type 512) was removed or updated is dropped from the cache, so the next
     * request loads it again.
     */
    public RunnableTask3(@NonNull GroupChatInfoCache cache, @NonNull java.util.List<com.dortatra.wcl.HistoryID> updated,
                         @NonNull java.util.List<com.dortatra.wcl.HistoryEntry> added,
                         @NonNull java.util.List<com.dortatra.wcl.HistoryEntry> removed) {
        this(TASK_GROUP_ENTRIES_CHANGED, cache, updated, added, removed);
    }

    /**
     * Decodes a group chat's picture off the main thread and puts it in the chat manager's photo
     * cache under the group's uri (the photo listeners hear of it). Without info (the group was not
     * found) the cache already holds a null photo and nothing is decoded. The callbacks are those
     * given to ChatManagerImpl.loadGroupChatPhoto (every caller passes none).
     */
    public RunnableTask3(@NonNull ChatManagerImpl manager, @NonNull com.dortatra.wcl.URI gcUri,
                         GroupChatInfoWrapper info, CallbackRouter callbacks) {
        this(TASK_LOAD_GROUP_CHAT_PHOTO, manager, gcUri, info, callbacks);
    }

    @Override
    public void run() {
        switch (taskType) {
            case TASK_APPLY_AVATAR: {
                AvatarController controller = (AvatarController) target;
                ImageView view = (ImageView) argument;
                ImageRequest request = (ImageRequest) extraArg;
                if (controller.hasDataChanged(view, request)) {
                    UiLog.debug("AvatarController", "setDrawableToImageView.run", "Request changed. Discarding drawable");
                } else {
                    view.setImageDrawable((Drawable) value);
                }
                break;
            }
            case TASK_ENCODE_CONTACT_PHOTO: {
                // PNG keeps the icon's transparency; the bytes become the contact's photo row.
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                ((Bitmap) argument).compress(Bitmap.CompressFormat.PNG, 100, stream);
                BaseFragment fragment = (BaseFragment) extraArg;
                fragment.runOnUiThread(new RunnableTask3(TASK_OPEN_ADD_CONTACT, target, stream.toByteArray(), fragment, value));
                break;
            }
            case TASK_OPEN_ADD_CONTACT: {
                ChatbotContactHelper.openAddChatbotContactScreen((BaseFragment) extraArg, (Chatbot) value, (byte[]) argument);
                ((AddToContactsAction) target).inProgress = false;
                break;
            }
            case TASK_SET_MARKER_AVATAR: {
                SharedMapMarker marker = (SharedMapMarker) target;
                Bitmap avatar = sg.caltevia.tpg4gvoice.utils.BitmapUtils.getBitmapFromDrawable((Drawable) value, (ImageSize) argument);
                // Without a bitmap the marker keeps the default icon it was added with.
                if (avatar == null) {
                    break;
                }
                marker.options.icon = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(avatar);
                if (marker.marker != null) {
                    try {
                        marker.marker.delegate.remove();
                    } catch (android.os.RemoteException e) {
                        throw new RemoteRuntimeException(e);
                    }
                }
                marker.marker = ((GoogleMapWrapper) extraArg).addMarker(marker.options);
                break;
            }
            case TASK_NOTIFY_SCHEDULED_MESSAGES: {
                @SuppressWarnings("unchecked")
                java.util.List<HistoryEntryParcel> added = (java.util.List<HistoryEntryParcel>) argument;
                @SuppressWarnings("unchecked")
                java.util.List<HistoryEntryParcel> updated = (java.util.List<HistoryEntryParcel>) extraArg;
                @SuppressWarnings("unchecked")
                java.util.List<HistoryEntryParcel> removed = (java.util.List<HistoryEntryParcel>) value;
                ((ScheduleMessagesManagerImpl) target).notifyScheduledMessagesChanged(added, updated, removed);
                break;
            }
            case TASK_GROUP_ENTRIES_CHANGED: {
                GroupChatInfoCache cache = (GroupChatInfoCache) target;
                @SuppressWarnings("unchecked")
                java.util.List<com.dortatra.wcl.HistoryID> updated = (java.util.List<com.dortatra.wcl.HistoryID>) argument;
                @SuppressWarnings("unchecked")
                java.util.List<com.dortatra.wcl.HistoryEntry> removed = (java.util.List<com.dortatra.wcl.HistoryEntry>) value;
                UiLog.debug("GroupChatInfoCache", "onEventEntriesChanged.runnable",
                        "added=" + ((java.util.List<?>) extraArg).size() + ", removed=" + removed.size() + ", updated=" + updated.size());
                for (com.dortatra.wcl.HistoryEntry entry : removed) {
                    if (entry.isGC() && entry.getHistoryId().getEntryType() == 512) {
                        GroupChatInfoWrapper info = cache.infoByUri.get(entry.getURI());
                        if (info != null) {
                            cache.infoById.remove(info.id);
                            cache.infoByUri.remove(info.uri);
                        }
                    }
                }
                for (com.dortatra.wcl.HistoryID id : updated) {
                    if (id.getEntryType() == 512) {
                        GroupChatInfoWrapper info = cache.infoById.get(id.getEntryId());
                        if (info != null) {
                            cache.infoById.remove(info.id);
                            cache.infoByUri.remove(info.uri);
                        }
                    }
                }
                break;
            }
            case TASK_LOAD_GROUP_CHAT_PHOTO: {
                ChatManagerImpl manager = (ChatManagerImpl) target;
                GroupChatInfoWrapper info = (GroupChatInfoWrapper) extraArg;
                if (info != null) {
                    manager.addPhotoToCache((com.dortatra.wcl.URI) argument, manager.loadBitmap(info));
                }
                break;
            }
            default:
                break;
        }
    }
}
