package unnamed;

import android.widget.Toast;

import com.dortatra.wcl.COMLibApp;

import sg.caltevia.tpg4gvoice.R;

/**
 * Posted to the main thread when the file for a video recording cannot be created: the user is
 * told that the recording could not start.
 */
public final class FileCreationErrorRunnable implements Runnable {

    public static final FileCreationErrorRunnable INSTANCE = new FileCreationErrorRunnable();

    private FileCreationErrorRunnable() {
    }

    @Override
    public void run() {
        UiLog.error("VideoRecorder", "startRecording", "Unable to create the video output file");
        Toast.makeText(COMLibApp.getContext(), R.string.camera_error_init, Toast.LENGTH_SHORT).show();
    }
}
