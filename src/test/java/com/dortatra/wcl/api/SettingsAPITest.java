/*
 * Writes a boolean supplementary-services setting through the COMLib settings API and reads it
 * back. The set and the get are queued in that order on the COMLib looper, so after one idle the
 * get callback sees the stored value.
 */
package com.dortatra.wcl.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.settings.AsyncSettingActionResponse;
import com.dortatra.wcl.api.settings.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsAPITest {

    @Test
    public void settingSetIsReadBack() {
        COMLibApp.init(RuntimeEnvironment.getApplication(), null, null, null);
        COMLibApp.comLibCoreInstance(null);
        COMLibApp.setup();
        SettingsAPI settings = COMLibApp.comLibInstance().apis().settings();
        List<Object> read = new ArrayList<>();

        // The set callback is ignored; only the later read shows that the write took effect.
        settings.setValue(Settings.SUPPSERVICESSETTINGS_CALL_BARRING_TYPE_ROAMING, (id, response) -> { }, true);
        // The callback records the response result, then the value, so index 0 is the result and
        // index 1 the value; if it never ran, read.get(0) throws.
        settings.getValue(Settings.SUPPSERVICESSETTINGS_CALL_BARRING_TYPE_ROAMING, (id, response, value) -> {
            read.add(response.getResult());
            read.add(value);
        });
        shadowOf(COMLibApp.getLooper()).idle();

        assertEquals(AsyncSettingActionResponse.Result.SUCCESS, read.get(0));
        assertEquals(Boolean.TRUE, read.get(1));
    }
}
