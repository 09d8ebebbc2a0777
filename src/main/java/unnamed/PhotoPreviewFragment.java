/*
 * Preview fragment for a captured photo that returns the picture to its calling activity. A
 * successful result for request code 18 is turned into a file URI extra before the activity
 * finishes.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.Nullable;

import java.io.File;

public class PhotoPreviewFragment extends ImagePreviewFragment {
    public PhotoPreviewFragment() {
        this.logTag = "PhotoPreviewFragment";
    }

    @Override
    @Nullable
    public <T extends View> T findViewById2(int id) {
        // Looks up views inside the fragment's own view, so it needs the view to have been
        // created.
        return this.getView().findViewById(id);
    }

    @Override
    public int getLayoutId() {
        return 2131558787;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only Activity.RESULT_OK results are handled; cancelled or failed results are ignored.
        if (resultCode == -1) {
            switch(requestCode) {
                case 18:
                    // The picture path from the result is sent back as a file URI under the
                    // camera-picture extra, with the incoming intent's action, and the activity
                    // then finishes with RESULT_OK.
                    String path = data.getStringExtra("sg.caltevia.tpg4gvoice.intent.extra.FILE_PATH");
                    Intent intent = new Intent();
                    intent.setAction(data.getAction());
                    intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.CAMERA_PICTURE", Uri.fromFile(new File(path)));
                    this.getActivity().setResult(-1, intent);
                    this.getActivity().finish();
                    break;
                default:
                    UiLog.debug(this.logTag, "onActivityResult", "Unsupported request code. code = " + requestCode);
            }
        }

    }
}
