/*
 * Contract for settings rows that draw their own view: given the parent container and a request,
 * an implementation returns the row's view.
 */
package sg.caltevia.tpg4gvoice.settings;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.annotation.KeepName;

import unnamed.CustomLayoutRequest;

@KeepName
public interface ICustomLayoutSettingProvider {

    @KeepName
    View getView(ViewGroup parent, CustomLayoutRequest customLayoutRequest);
}
