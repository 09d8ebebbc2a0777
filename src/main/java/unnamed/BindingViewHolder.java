/*
 * Abstract base binder for data-binding types; its constructor passes null for all five superclass
 * arguments.
 */
package unnamed;

import androidx.databinding.ViewDataBinding;

public abstract class BindingViewHolder<T extends ViewDataBinding>
    extends BaseChatbotMessageBinder<T> {
  public static final int DEFAULT_VALUE;

  static {
    DEFAULT_VALUE = 0;
  }

  protected BindingViewHolder() {
    super(null, null, null, null, null);
  }
}
