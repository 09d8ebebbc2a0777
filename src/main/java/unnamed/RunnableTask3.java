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
            default:
                break;
        }
    }
}
