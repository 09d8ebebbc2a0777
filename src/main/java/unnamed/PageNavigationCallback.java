/*
 * Connectivity listener that ignores the reported state and asks its owner to refresh the stored
 * page on every change.
 */
package unnamed;

import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

public final class PageNavigationCallback implements DeviceUtils.ConnectivityListener {
    public final BaseFragment page;
    public final SettingsInitializer.Listener owner;

    public PageNavigationCallback(SettingsInitializer.Listener owner, BaseFragment page) {
        this.owner = owner;
        this.page = page;
    }

    @Override
    public final void onConnectivityChanged(boolean connected, boolean type) {
        this.owner.refreshPage(page);
    }
}
