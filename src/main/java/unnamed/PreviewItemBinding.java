/*
 * Data binding for a preview item that keeps its image, animation, spacer and text views as final
 * fields set once by the constructor.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.lottiewrapper.components.WMCLottieView;
import com.calmetra.wmc.uicomponents.font.FontTextView;

/**
 * The abstract DataBinding class that binds the views of a preview item.
 */
public abstract class PreviewItemBinding extends ViewDataBinding
{
  public static final int DEFAULT_INDEX;

  static
  {
    // Assigned in a static block rather than at declaration, so it is not a compile-time constant
    // and is not inlined into callers.
    DEFAULT_INDEX = 0;
  }

  public PreviewItemBinding(
    final Object bindingComponent,
    final View root,
    final int localFieldCount,
    final ImageView backgroundImage,
    final ImageView foregroundImage,
    final WMCLottieView animationView,
    final RelativeLayout backgroundColorContainer,
    final Space spacer,
    final FontTextView titleText,
    final FontTextView subtitleText)
  {
    // Only the binding component, root and local field count go to ViewDataBinding; the view
    // references are kept here.
    super(bindingComponent, root, localFieldCount);
    this.backgroundImage = backgroundImage;
    this.foregroundImage = foregroundImage;
    this.animationView = animationView;
    this.spacer = spacer;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  /**
   * Each final view field must be assigned exactly once in the constructor.
   */
  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView foregroundImage;

  @NonNull
  public final WMCLottieView animationView;

  @NonNull
  public final Space spacer;

  @NonNull
  public final FontTextView titleText;

  @NonNull
  public final FontTextView subtitleText;
}
