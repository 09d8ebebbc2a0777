package unnamed;

import androidx.annotation.NonNull;

import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

/**
 * Loudspeaker policy while the device is on a charger (docked, as DeviceUtils.isInCall reports it):
 * like a tablet, calls use the loudspeaker. Bluetooth headsets still take precedence (CallRegistry
 * order).
 */
public class CallLoudSpeakerHandler extends TabletLoudSpeakerHandler {

  public CallLoudSpeakerHandler(@NonNull ActionHandler actionHandler) {
    super(actionHandler);
  }

  @Override
  public boolean supportsAction(@CallBase.StateFlag int feature) {
    return DeviceUtils.isInCall() && actionHandler.supportsAction(feature);
  }
}
