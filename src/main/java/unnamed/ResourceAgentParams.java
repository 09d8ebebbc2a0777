/*
 * Holds the list of resources to load and the listener for that load. Both fields are public and
 * can be reassigned, and toString prints both.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

public class ResourceAgentParams {

  //resources to load
  @NonNull
  public List<ValueHolder2> mResources;

  //loading listener
  @NonNull
  public LoadListener mListener;

  public ResourceAgentParams(@NonNull List<ValueHolder2> resources,
      @NonNull LoadListener listener,
      @NonNull ResourceAgentCallbacks callbacks) {

    mResources = resources;
    mListener = listener;
  }

  /**
   * The output includes the list's and the listener's own toString results.
   */
  @Override
  public String toString() {
    return "ResourceAgentParams{" +
        "mResources=" + mResources +
        ", mListener=" + mListener +
        '}';
  }
}
