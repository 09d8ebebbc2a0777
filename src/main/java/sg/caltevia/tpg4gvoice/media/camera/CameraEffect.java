/*
 * Capture effect modes for the camera, with NONE meaning no effect.
 */
package sg.caltevia.tpg4gvoice.media.camera;

public enum  CameraEffect {
    NONE,
    SELFIE_STICKER,
    SKETCH_IMAGE,
    CROP_IMAGE,
}
