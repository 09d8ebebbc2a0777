/*
 * Abstract binding holder exposing an image, a seek bar and a text view, which are set once by the
 * constructor.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;

public abstract class SeekBarItemBinding extends ViewDataBinding  {

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final FontTextView textView;

  /**
   * The view arguments are stored in final fields; the superclass receives the component, root and
   * field count.
   */
  public SeekBarItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView, SeekBar seekBar, FontTextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.seekBar = seekBar;
    this.textView = textView;
  }

}
