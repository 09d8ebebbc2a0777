package unnamed;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import com.calmetra.wmc.uicomponents.font.FontEditText;

/**
 * Touch listener that renders the edited text into the image and removes the text field.
 */
public final class ImageRemoveTouchListener implements View.OnTouchListener {

  public final SelfieStickerFragment controller;

  public final FontEditText editText;

  public final int position;

  public ImageRemoveTouchListener(
      SelfieStickerFragment controllerParam,
      FontEditText editTextParam,
      int positionParam) {
    this.controller = controllerParam;
    this.editText = editTextParam;
    this.position = positionParam;
  }

  /**
   * Reacts to any touch action, not only a tap, and consumes the event by returning true.
   */
  @Override
  public final boolean onTouch(View view, MotionEvent motionEvent) {
    SelfieStickerFragment localController = this.controller;
    FontEditText localEditText = this.editText;
    int localPosition = this.position;
    // Restores the fragment's normal touch handling on the image.
    localController.binding.separator.setOnTouchListener(localController.touchListener);
    localController.controller.flipped = false;
    // Dismiss software keyboard.
    SoftKeyboardUtils.hideKeyboard(localEditText);
    // Generate bitmap with text and add to image.
    Bitmap bitmap = localController.textController.renderToBitmap(localEditText);
    localController.textController.replaceWithBitmap(bitmap, localPosition, localEditText);
    // Remove the edit text from the container.
    localController.binding.rootContainer.removeView(localEditText);
    // Update the displayMode and set the caption as null.
    localController.controller.displayMode = -1;
    localController.controller.caption = null;
    return true;
  }
}
