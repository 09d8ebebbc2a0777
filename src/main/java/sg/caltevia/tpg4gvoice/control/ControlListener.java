/*
 * Callback interface invoked with a non-null ComLibState on each control event.
 */
package sg.caltevia.tpg4gvoice.control;

import androidx.annotation.NonNull;

public interface ControlListener
{
  void onControlEvent(@NonNull ControlManagerImpl.ComLibState oldState);
}
