/*
 * Starts a new text entry on a sketch for a chosen background index. It ends any text edit in
 * progress, clears the drawing and sticker selections, hides the controls, then creates the input,
 * sets its background, records it on the presenter, pins it to the container and opens the
 * keyboard.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.calmetra.wmc.uicomponents.font.FontEditText;

import sg.caltevia.tpg4gvoice.sketch.components.SketchStickerLayer;

public final class StickerTextAttacher implements IntCallback {
    @Override
    public final void onValue(int backgroundIndex) {
        // Drop the text input that is currently being edited
        if (presenter.editState.textEditing) {
            presenter.removeTextInput(container);
        }
        presenter.drawingLayer.clearSelection();
        SketchStickerLayer stickerLayer = presenter.stickerLayer;
        if (stickerLayer != null) {
            stickerLayer.clearSelection();
        }
        if (!presenter.controlsHidden) {
            // 8 is View.GONE, so the controls take no layout space while text is entered.
            presenter.setControlsVisibility(controls, 8);
        }
        FontEditText text = presenter.createTextInput();
        // Index 0 means no background, and colour 0 is fully transparent; other indexes look up a
        // background resource at that index.
        if (backgroundIndex == 0) {
            text.setBackgroundColor(0);
        } else {
            text.setBackgroundResource(state.backgrounds.getResourceId(backgroundIndex, 0));
        }
        // With this flag set, the next call removes this input before creating another one.
        presenter.editState.textEditing = true;
        presenter.imageCache = sticker;
        presenter.textInput = text;
        container.addView(text);
        // Pin the text input to all four sides of the parent
        ConstraintSet set = new ConstraintSet();
        // Cloning first copies the container's current constraints, so applyTo keeps the other
        // children's layout and only adds the new input's.
        set.clone(container);
        // 3, 6, 4 and 7 are top, start, bottom and end, and 0 is the parent id, so each side meets
        // the same side of the container.
        set.connect(text.getId(), 3, 0, 3);
        set.connect(text.getId(), 6, 0, 6);
        set.connect(text.getId(), 4, 0, 4);
        set.connect(text.getId(), 7, 0, 7);
        set.applyTo(container);
        KeyboardUtils.showKeyboard(text);
        presenter.editState.textBackground = backgroundIndex;
        // When a touch target was given, it gets a new listener built from the presenter, the
        // original listener and the container.
        if (touchTarget != null) {
            touchTarget.setOnTouchListener(new StickerTouchListener(presenter, touchTarget, touchListener, container));
        }
    }

    public StickerTextAttacher(SketchTextPresenter presenter, ConstraintLayout container, LinearLayout controls, ImageOptionAdapter state, ImageCache sticker, View touchTarget, View.OnTouchListener touchListener) {

        this.presenter = presenter;
        this.container = container;
        this.controls = controls;
        this.state = state;
        this.sticker = sticker;
        this.touchTarget = touchTarget;
        this.touchListener = touchListener;

    }

    public final SketchTextPresenter presenter;
    public final ConstraintLayout container;
    public final LinearLayout controls;
    public final ImageOptionAdapter state;
    public final ImageCache sticker;
    public final View touchTarget;
    public final View.OnTouchListener touchListener;

}
