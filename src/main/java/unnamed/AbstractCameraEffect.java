/*
 * Abstract camera effect base that also takes camera video callbacks, adding no members.
 */
package unnamed;

import sg.caltevia.tpg4gvoice.media.camera.CameraVideoCallback;

public abstract class AbstractCameraEffect extends CameraEffectBase implements CameraVideoCallback {
}
