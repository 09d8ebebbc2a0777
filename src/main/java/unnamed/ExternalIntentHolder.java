package unnamed;

import sg.caltevia.tpg4gvoice.external.ExternalIntentReceiverActivity;

/**
 * Holds a reference to the {@link ExternalIntentReceiverActivity}.
 */
public abstract class ExternalIntentHolder implements GetFileListener {
   /**
    * Public mutable field; it is null until something assigns it.
    */
   public  ExternalIntentReceiverActivity activity;

}
