package sg.caltevia.tpg4gvoice.start;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;

import stubs.backup.BackupServer;
import stubs.provisioning.ProvisioningServer;
import stubs.calls.CallLogProviderStandIn;
import stubs.contacts.ContactsProviderStandIn;
import stubs.sms.SmsProviderStandIn;
import stubs.store.StoreServer;

import unnamed.PermissionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Properties;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way a phone does, under Robolectric: the Application of the manifest (created
 * by Robolectric), then the launcher activity, or the activity or intent that is asked for. An
 * activity that starts another one on its way up (a splash screen) is followed, as the system
 * would. The result is the activity on top, its view tree as text and a screenshot.
 */
public final class Starter {

    /** How many activities, each started by the one before, are followed */
    private static final int MAX_HOPS = 5;

    public final StringBuilder log = new StringBuilder();

    public Activity activity;

    /**
     * Builds the start intent from the properties start.activity (a class name; a leading dot means
     * the app's package), start.action, start.data, start.type (a MIME type) and start.extras ("key=value;key2=value2").
     * Without any of them it is the launcher intent of the app.
     */
    public static Intent intentFrom(Properties properties) {
        Application app = RuntimeEnvironment.getApplication();
        String pkg = app.getPackageName();
        String activity = properties.getProperty("start.activity", "").trim();
        String action = properties.getProperty("start.action", "").trim();
        String data = properties.getProperty("start.data", "").trim();
        String extras = properties.getProperty("start.extras", "").trim();
        String type = properties.getProperty("start.type", "").trim();
        Intent intent;
        if (activity.isEmpty() && action.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        } else {
            intent = new Intent(action.isEmpty() ? Intent.ACTION_MAIN : action);
            if (!activity.isEmpty()) {
                intent.setClassName(pkg, activity.startsWith(".") ? pkg + activity : activity);
            } else {
                intent.setPackage(pkg);
            }
        }
        if (!data.isEmpty() || !type.isEmpty()) {
            intent.setDataAndType(data.isEmpty() ? null : Uri.parse(data), type.isEmpty() ? null : type);
        }
        if (!extras.isEmpty()) {
            for (String pair : extras.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    intent.putExtra(pair.substring(0, eq).trim(), pair.substring(eq + 1));
                }
            }
        }
        return intent;
    }

    /**
     * Launches the activity that the intent resolves to and follows the activities it starts.
     *
     * @return the activity on top at the end
     */
    public Activity start(Intent intent) throws ClassNotFoundException, InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        log.append("application: ").append(app.getClass().getName()).append('\n');
        log.append("store server: ").append(StoreServer.start()).append('\n');
        log.append("backup server: ").append(BackupServer.start().baseUrl()).append('\n');
        // the phone's contacts provider (empty, as on a new phone)
        ContactsProviderStandIn.register();
        // and its SMS/MMS provider (empty)
        SmsProviderStandIn.register();
        // and its call log (empty)
        CallLogProviderStandIn.register();
        // the provider the phone creates at the process's start (Robolectric creates none): the app's foreground
        Robolectric.setupContentProvider(InitializationProvider.class, "sg.caltevia.tpg4gvoice.androidx-startup");
        if (Intent.ACTION_MAIN.equals(intent.getAction()) && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
            // A launcher start is a first run: the account is provisioned through the app's screens.
            try {
                log.append("provisioning server: ").append(ProvisioningServer.start()).append('\n');
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        for (int hop = 0; hop < MAX_HOPS && intent != null; hop++) {
            ComponentName component = resolve(app, intent);
            if (component == null) {
                log.append("no activity handles ").append(intent).append('\n');
                break;
            }
            intent.setComponent(component);
            log.append("launch: ").append(intent).append('\n');
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            shadowOf(Looper.getMainLooper()).idle();
            activity = controller.get();
            // On a set-up app COMLib starts (the splash screen or the first activity asks for it); an
            // activity that waits for it (a link's receiver) goes on once it runs: up to 20 s.
            ControlManagerImpl control = (ControlManagerImpl) ControlManager.getInstance();
            for (int i = 0; i < 400 && !control.isComLibInitialized() && !PermissionUtils.needsPermissionRequest(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
            if (next == null) {
                break;
            }
            log.append("started by ").append(component.getShortClassName()).append(": ").append(next).append('\n');
            intent = next;
        }
        return activity;
    }

    private static ComponentName resolve(Application app, Intent intent) {
        if (intent.getComponent() != null) {
            return intent.getComponent();
        }
        PackageManager pm = app.getPackageManager();
        List<ResolveInfo> found = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo info : found) {
            if (app.getPackageName().equals(info.activityInfo.packageName)) {
                return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        return found.isEmpty() ? null
                : new ComponentName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
    }

    /**
     * @return the view tree of the activity's window: one view a line, with its id and text
     */
    public static String viewTree(Activity activity) {
        StringBuilder out = new StringBuilder();
        out.append(activity.getClass().getName());
        if (activity.getTitle() != null) {
            out.append(" title=\"").append(activity.getTitle()).append('"');
        }
        out.append('\n');
        dump(activity.getWindow().getDecorView(), 1, out);
        return out.toString();
    }

    private static void dump(View view, int depth, StringBuilder out) {
        for (int i = 0; i < depth; i++) {
            out.append("  ");
        }
        out.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                out.append(" #0x").append(Integer.toHexString(view.getId()));
            }
        }
        if (view.getVisibility() != View.VISIBLE) {
            out.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText() != null && text.getText().length() > 0) {
                out.append(" text=\"").append(text.getText()).append('"');
            } else if (text.getHint() != null && text.getHint().length() > 0) {
                out.append(" hint=\"").append(text.getHint()).append('"');
            }
        }
        if (view.getContentDescription() != null && view.getContentDescription().length() > 0) {
            out.append(" desc=\"").append(view.getContentDescription()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), depth + 1, out);
            }
        }
    }

    /**
     * Draws the activity's window into a PNG file.
     */
    public static File screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth();
        int height = root.getHeight();
        if (width <= 0 || height <= 0) {
            android.util.DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            width = metrics.widthPixels;
            height = metrics.heightPixels;
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
