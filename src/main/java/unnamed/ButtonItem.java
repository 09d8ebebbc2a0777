/*
 * Setting item for a web link. It holds the URL, the configuration key used to look that URL up,
 * and an open mode string mapped from the link's display mode, and it gets a SettingDialogHandler
 * as its behavior. mergeFrom fills only fields that are still unset from another item. The item is
 * active only when the base says so and the configuration lookup yields a non-empty string.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import sg.caltevia.tpg4gvoice.config.ConfigurationCache;

public class ButtonItem extends BaseSetting {

  public String urlConfigKey = null;

  public String url = null;

  /**
   * Kept when the display mode matches none of the three switch cases.
   */
  public String openMode = "webView";

  public ButtonItem(@NonNull final SettingItem settingItem) {
    super(settingItem);
    final CoreWebLinkSetting link = (CoreWebLinkSetting) settingItem;
    url = link.url;
    urlConfigKey = link.urlConfigKey;
    switch (link.displayMode) {
      case EXTERNAL:
        openMode = "external";
        break;
      case WEBVIEW:
        openMode = "webView";
        break;
      case CUSTOM_TABS:
        openMode = "customTab";
        break;
    }

    behavior = new SettingDialogHandler(this);
  }

  /**
   * Copies urlConfigKey, url and openMode from the source.
   */
  public ButtonItem(@NonNull final ButtonItem source) {
    super(source);
    urlConfigKey = source.urlConfigKey;
    url = source.url;
    openMode = source.openMode;
  }

  @Override
  public void mergeFrom(@NonNull BaseSetting source) {
    super.mergeFrom(source);

    // The cast assumes the source is a ButtonItem; any other BaseSetting throws
    // ClassCastException.
    final ButtonItem sourceButton = (ButtonItem) source;

    // For the two strings, both null and empty count as unset, whereas openMode below is replaced
    // only when null.
    if (TextUtils.isEmpty(urlConfigKey)) {
      urlConfigKey = sourceButton.urlConfigKey;
    }

    if (TextUtils.isEmpty(url)) {
      url = sourceButton.url;
    }

    if (openMode == null) {
      openMode = sourceButton.openMode;
    }

    if (behavior == null) {
      behavior = sourceButton.behavior;
    }
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return new ButtonItem(this);
  }

  @Override
  public BaseSetting copy() {
    return new ButtonItem(this);
  }

  @Override
  public BaseSetting.SettingBehavior getBehavior() {
    // The stored behavior is cast to Callbacks, so a behavior of another type fails here with
    // ClassCastException.
    return (Callbacks) behavior;
  }

  @Override
  public boolean isActive() {
    // Requires the cache lookup of urlConfigKey, with url passed as its second argument, to return
    // a non-empty string.
    return super.isActive() && !TextUtils.isEmpty(ConfigurationCache.INSTANCE.getString(urlConfigKey, url));
  }

  public static abstract class Callbacks extends BaseSetting.SettingBehavior {

    public abstract void showDialog(@NonNull Fragment fragment, @NonNull ButtonItem settingItem);

  }

}
