package sg.caltevia.tpg4gvoice.start;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command of the README (tools/start.sh), not a test: surefire's default run leaves it
 * out (its name matches none of the test patterns); tools/start.sh runs it with -Dtest=AppStart.
 * Boots the app, launches the launcher activity or the one asked for (start.activity, start.action,
 * start.data, start.extras), prints the view tree with its texts and saves a screenshot
 * (start.out, target/start by default).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Starter starter = new Starter();
        Activity activity;
        try {
            activity = starter.start(Starter.intentFrom(System.getProperties()));
        } finally {
            System.out.print(starter.log);
        }
        if (activity == null) {
            throw new AssertionError("no activity was started");
        }
        System.out.println("---- view tree ----");
        System.out.print(Starter.viewTree(activity));
        File file = new File(System.getProperty("start.out", "target/start"),
                activity.getClass().getSimpleName() + ".png");
        System.out.println("screenshot: " + Starter.screenshot(activity, file).getAbsolutePath());
    }
}
