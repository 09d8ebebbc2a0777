/*
 * Holds notification constants: two source-only annotations, for flags and modes, and an animation
 * duration read from the platform resources when the class is initialized.
 */
package sg.caltevia.tpg4gvoice.notifications;

import com.dortatra.wcl.COMLibApp;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NotificationDefaults {
    @Retention(RetentionPolicy.SOURCE)
    public @interface NotificationFlag {
    }

    /**
     * Uses the platform medium animation time but never less than 300 ms; for example, a value of
     * 200 gives 300.
     */
    public static final int animDuration =
            Math.max(300, COMLibApp.getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime));

    @Retention(RetentionPolicy.SOURCE)
    public @interface NotificationMode {
    }
}
