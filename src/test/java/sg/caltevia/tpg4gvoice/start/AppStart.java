package sg.caltevia.tpg4gvoice.start;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import sg.caltevia.tpg4gvoice.SetUpApp;

/**
 * The start command of the README (tools/start.sh), not a test: surefire's default run leaves it
 * out (its name matches none of the test patterns); tools/start.sh runs it with -Dtest=AppStart.
 * Boots the app, launches the launcher activity (a first run) or the one asked for (start.activity,
 * start.action, start.data, start.extras; on a set-up app, see SetUpApp.prepare), prints the view
 * tree with its texts and saves a screenshot (start.out, target/start by default).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Starter starter = new Starter();
        Intent intent = Starter.intentFrom(System.getProperties());
        if (!intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
            // An activity or intent is started on a set-up app (onboarding done, permissions granted, the
            // account provisioned); the launcher start is a first run.
            SetUpApp.prepare();
        }
        Activity activity;
        try {
            activity = starter.start(intent);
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
