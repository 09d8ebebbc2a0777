/*
 * Trampoline for the new-single-chat launcher shortcut: on its first resume it starts the new-chat
 * screen and finishes itself. A saved flag keeps a recreated instance from launching the chat
 * screen a second time.
 */
package sg.caltevia.tpg4gvoice.shortcuts;

import android.content.Intent;
import android.os.Bundle;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.R;

import unnamed.SharedHelperHolder;

public class NewSingleChatShortcutActivity
        extends BaseActivity {

    /**
     * Set once the chat screen has been started; survives recreation through the saved state.
     */
    public boolean activityAlreadyLaunched;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            activityAlreadyLaunched = savedInstanceState.getBoolean("activity_already_launched", false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A recreated instance that already launched the chat screen only closes itself.
        if (activityAlreadyLaunched) {
            finish();
        } else {
            Intent intent = SharedHelperHolder.getHelper().getNewSingleChatIntent(this);
            startActivity(intent);
            // Zero transitions suppress the animation, so this screen leaves no visible flash.
            overridePendingTransition(0, 0);
            finish();

            // Set after finish() so that a state save during teardown still records the launch.
            activityAlreadyLaunched = true;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("activity_already_launched", activityAlreadyLaunched);

        super.onSaveInstanceState(outState);
    }

    @Override
    public int getThemeOverride() {
        return AttributeManager.INSTANCE.getResourceId(R.attr.settingsTheme);
    }
}
