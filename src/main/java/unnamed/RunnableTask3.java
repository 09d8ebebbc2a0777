package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

/**
 * Runnable that hands a result over to the thread it is posted to; the constructor picks the
 * task.
 */
public final class RunnableTask3 implements Runnable {
    public static final int TASK_APPLY_AVATAR = 0;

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
            default:
                break;
        }
    }
}
