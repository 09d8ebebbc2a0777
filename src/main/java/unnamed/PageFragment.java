package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.AnyRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

/**
 * A single page whose data is bundled into its arguments under "page_data".
 * <p>
 * During onActivityCreated, when the arguments are obtained, the page data is checked and if it is
 * missing an {@link IllegalArgumentException} is thrown.</p>
 */
public abstract class PageFragment extends BaseFragment {

  /**
   * Set page as argument
   *
   * @param page Page
   */
  public void setPage(@NonNull ParcelableStyle page) {
    // Replaces any existing arguments; Fragment.setArguments throws once the fragment is added and
    // its state saved.
    Bundle arguments = new Bundle(1);
    arguments.putParcelable("page_data", page);
    setArguments(arguments);
  }

  /**
   * Bind the given page to the interface.
   * <p>
   * This is called from the {@link #onActivityCreated(android.os.Bundle)} method.
   * <p>
   * If the fragment is no longer alive by the time the binding is meant to be performed, the
   * binding is not performed.
   *
   * @param page The page of which presentation information is to be used.
   */
  @UiThread
  public void bindPage(@NonNull ParcelableStyle page) {
    // x and y are string resource IDs for title and content; 0 means none.
    final int bindingLayout = page.x;

    // The title is skipped when absent or when the fragment is not alive; the content is checked
    // separately.
    if (!isNoResource(bindingLayout) && CompatUtils.isFragmentAlive(this)) {
      TextView title = getView().findViewById(2131363189);
      title.setText(bindingLayout);
    }

    final int content = page.y;
    final int args[] = page.sizes;

    if (isNoResource(content) || !CompatUtils.isFragmentAlive(this)) {
      return;
    }

    TextView subtitle = getView().findViewById(2131363188);
    // sizes holds resource IDs for format arguments; an entry of 0 leaves a null argument in that
    // slot.
    int length = args.length;
    if (length == 0) {
      subtitle.setText(content);
    } else {
      String[] formatArgs = new String[length];
      for (int i = 0; i < formatArgs.length; i++) {
        final int arg = args[i];
        if (isNoResource(arg)) {
          continue;
        }
        formatArgs[i] = getString(arg);
      }

      subtitle.setText(getString(content, formatArgs));
    }
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Missing arguments or a missing key throw rather than leaving the page unbound.
    if (getArguments() == null || !getArguments().containsKey("page_data")) {
      throw new IllegalArgumentException("Invalid page: Data is missing");
    }

    bindPage((ParcelableStyle) getArguments().getParcelable("page_data"));
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    return inflater.inflate(2131558464, container, false);
  }

  /**
   * Verifies if the given resource ID is no resource whatsoever.
   *
   * @param resource Resource to validate.
   * @return True if resource doesn't hold a valid resource. False otherwise.
   */
  public boolean isNoResource(@AnyRes int resource) {
    // 0 is never a valid Android resource ID.
    return resource == 0;
  }
}
