/*
 * Resolves two string resource ids against the COMLibApp context and sets them as the title and
 * the text of the given notification, title first.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;

public final class DialogTextHelper {
    public static void setDialogTitleAndText(int titleId, @NonNull ChatNotification chatNotification, int textId) {
        final Context context = COMLibApp.getContext();
        chatNotification.setTitle(context.getString(titleId));
        chatNotification.setText(context.getString(textId));
    }
}
