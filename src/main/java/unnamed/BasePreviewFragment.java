/*
 * Abstract fragment that also takes chatbot state callbacks and offers a UI-thread resetState
 * hook.
 */
package unnamed;

import androidx.annotation.UiThread;

public abstract class BasePreviewFragment extends ReportContactFragment implements ChatbotStateCallback {

  public static final int DEFAULT_FLAGS = 0;

  @UiThread
  public void resetState() {
    throw null;
  }
}
