/*
 * Keeps typed references to the sketch toolbox views that data binding passes to the constructor,
 * so subclasses and callers reach the size and opacity bars, the colour preview and the two
 * buttons without looking them up; each field is final and set once.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.components.colorpicker.ColorView;

/**
 * Data binding base for the sketch brushes toolbox: the brush size and opacity bars, the color
 * preview and the reset and clear buttons.
 */
public abstract class ColorBindingBase extends ViewDataBinding {

  @NonNull
  public final ColorView colorView;
  @NonNull
  public final ImageView resetButton;
  @NonNull
  public final ImageView clearButton;
  @NonNull
  public final ConstraintLayout rootLayout;
  @NonNull
  public final SeekBar brushSizeSeekBar;
  @NonNull
  public final SeekBar opacitySeekBar;

  public ColorBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ColorView colorView, ImageView imageView, ImageView imageView2, ImageView imageView3,
      ImageView imageView4, ConstraintLayout rootLayout, SeekBar brushSizeSeekBar,
      SeekBar opacitySeekBar, FontTextView textView, FontTextView textView2) {
    // The superclass must be built first, with the binding component, the root view and the count
    // of observable local fields that data binding tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.colorView = colorView;
    // The first image view becomes the reset button and the second the clear button, so swapping
    // those arguments swaps the buttons.
    this.resetButton = imageView;
    this.clearButton = imageView2;
    this.rootLayout = rootLayout;
    this.brushSizeSeekBar = brushSizeSeekBar;
    this.opacitySeekBar = opacitySeekBar;
  }
}
