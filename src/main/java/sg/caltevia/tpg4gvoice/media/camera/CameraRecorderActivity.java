/*
 * Hosts one camera fragment, video or photo depending on an intent extra, and shows or hides a
 * recording label as camera state callbacks arrive. The label appears only when a caller asks for
 * it and the active fragment is not in preview mode.
 */
package sg.caltevia.tpg4gvoice.media.camera;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import unnamed.DispatchRunnable3;

public class CameraRecorderActivity extends CameraBaseActivity implements CameraVideoCallback {
    /**
     * True only when the camera-type extra equals the video value. It selects both the fragment
     * field consulted and the label text.
     */
    public boolean isVideo;

    public CameraRecorderActivity() {
        tag = "CameraRecorderActivity";
    }

    public final void updateRecordingLabel(boolean visible) {
        TextView label = (TextView) findViewById(2131363045);
        if (visible) {
            boolean isPreviewMode = false;
            // If isVideo is set but photoFragment is null, the check falls through to
            // videoFragment. With no fragment at all, isPreviewMode stays false and a requested
            // label is shown.
            if (isVideo && null != photoFragment) {
                isPreviewMode = photoFragment.inPreviewMode;
            } else {
                if (videoFragment != null) {
                    isPreviewMode = videoFragment.previewMode;
                }
            }
            if (!isPreviewMode) {
                // The text resource depends only on isVideo.
                label.setText(isVideo ? 2131886520 : 2131886519);
                label.setVisibility(View.VISIBLE);
                return;
            }
        }
        label.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setLoading(boolean active) {
        updateRecordingLabel(false);
    }

    @Override
    public void openCamera() {
    }

    @Override
    public void onCameraClosed(CameraController.CameraState cameraState) {
    }

    @Override
    public void onCameraUpdate(CameraController.CameraState cameraState) {
        // Any state other than CAMERA_CLOSED requests the label.
        updateRecordingLabel(cameraState != CameraController.CameraState.CAMERA_CLOSED);
    }

    @Override
    public void onCameraReady(CameraController.CameraState cameraState) {
        updateRecordingLabel(true);
    }

    @Override
    public void onCreate(Bundle instance) {
        super.onCreate(instance);
        setContentView(2131558495);
        android.content.Intent intent = getIntent();
        // A missing extra yields null, which equals() treats as not video.
        isVideo = "sg.caltevia.tpg4gvoice.intent.extra.CAMERA_VIDEO".equals(intent.getStringExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CAMERA_TYPE"));
        updateRecordingLabel(false);
        if (instance != null) {
            // On recreation the fragment manager has already restored the fragment, so it is found
            // by container id and this activity is set as its listener again. The cast target
            // follows isVideo.
            CameraFragment fragment = (CameraFragment) getSupportFragmentManager().findFragmentById(2131362180);
            if (isVideo) {
                photoFragment = (CameraVideoFragment) fragment;
                photoFragment.listener = this;
            } else {
                videoFragment = (CameraPhotoFragment) fragment;
                videoFragment.callback = this;
            }
        } else {
            // On a fresh start, DispatchRunnable3 is deferred to a later message on this thread's
            // Handler.
            new Handler().post(new DispatchRunnable3(this));
        }
    }
}
