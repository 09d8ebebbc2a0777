/*
 * Turns an image URI from the GIF keyboard into a result for the owning chat input fragment. The
 * URI is placed in a one-element list under a share extra, and the intent is dispatched with
 * result code -1, the value of Activity.RESULT_OK.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.calmetra.wmc.uicomponents.font.FontEditText;

import java.util.ArrayList;
import java.util.Objects;

public final class GifKeyboardCallback implements FontEditText.ImageReceivedListener {
	public final ChatInputFragment owner;

	@Override
	public final void onImageReceived(Uri uri) {
		BaseFragment fragment = owner;
		Objects.requireNonNull(fragment);
		ArrayList arrayList = new ArrayList();
		Intent intent = new Intent("Gif keyboard result");
		arrayList.add(uri);
		intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_GIF_KEYBOARD_RESULT_SHARE", arrayList);
		fragment.dispatchActivityResult(-1, intent);
	}

	public GifKeyboardCallback(ChatInputFragment chatInputFragment) {
		this.owner = chatInputFragment;
	}
}
