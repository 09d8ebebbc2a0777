/*
 * Holds the data for a chat notification built on SimpleNotification: the message text, action
 * buttons, extra lines, content and delete intents, a timestamp and a sound mode that starts as
 * MUTE. A square icon size is worked out once when the class loads and is used to turn a drawable
 * into the large icon.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.libs.notifications.SimpleNotification;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.utils.BitmapUtils;

public class ChatNotification extends SimpleNotification {

    /**
     * Sound behavior for the notification; fields start out as MUTE.
     */
    public enum SoundMode {
        MUTE,
        MUTE_WITH_TICKER,
        VIBRATE,
        PLAY_SOUND,
        PLAY_SOUND_AND_VIBRATE,
        PLAY_INCALL_SOUND
    }

    public static final ImageSize iconSize;
    static {
        int height, width;
        // Below Lollipop the pixel sizes are divided by a float theme attribute; for example, 128
        // px divided by 2.0 gives 64.
        if ( CompatUtils.isSdkAtLeast( Build.VERSION_CODES.LOLLIPOP )) {
            boolean debugMode = WmcApplication.debugMode;
            height = COMLibApp.getContext().getResources().getDimensionPixelSize(2131165881);
            width = COMLibApp.getContext().getResources().getDimensionPixelSize(2131165880);
        } else {
            float dp = AttributeManager.INSTANCE.getFloat(2130968706);
            boolean debugMode = WmcApplication.debugMode;
            height = (int) (COMLibApp.getContext().getResources().getDimensionPixelSize(2131165881) / dp);
            width = (int) (COMLibApp.getContext().getResources().getDimensionPixelSize(2131165880) / dp);
        }

        if (height > width) {
            height = width;
        }

        // square icon using the smaller of both sizes
        iconSize = new ImageSize(height, height);
    }

    public String text2;
    public List<NotificationCompat.Action> actions;

    public Intent contentIntent;

    public long timestamp;

    public boolean silent;

    public Intent deleteIntent;

    public List<String> lines;

    public SoundMode soundMode = SoundMode.MUTE;

    public PendingIntent pendingIntent;

    public ChatNotification(int priority, int commFeatureId, @NonNull String chatTextMsg) {
        super(priority, commFeatureId);

        // Both lists start out empty rather than null, so addAction and callers that append lines
        // can add to them directly.
        this.actions = new ArrayList();
        this.lines = new ArrayList(0);

        this.text2 = chatTextMsg;
    }

    /**
     * Actions keep the order in which they were added; the pending intent may be null.
     */
    public void addAction(@DrawableRes int icon, @NonNull String title, @Nullable PendingIntent intent) {
        actions.add(new NotificationCompat.Action( icon, title, intent));
    }

    /**
     * Scales the drawable to iconSize. The small icon is shown only when a bitmap results; on
     * failure, any big icon set earlier is kept.
     */
    public void setBigIconDrawable(Drawable drawable) {
        Bitmap bitmap = BitmapUtils.getBitmapFromDrawable(drawable, iconSize);
        if (bitmap != null) {
            setBigIcon(bitmap);
            setShowSmallIcon(true);
        } else {
            setShowSmallIcon(false);
        }
    }

    /**
     * Only delegates to the superclass; the annotation turns off lint's WrongConstant check for
     * this return.
     */
    @Override
    @SuppressLint("WrongConstant")
    public int getType() {
        return super.getType();
    }
}
