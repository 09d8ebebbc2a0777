package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.fragment.app.FragmentActivity;

import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.URI;

/**
 * Interface whose objects are linked to the application activity
 */
public interface ChatViewCallbacks2
{
   /**
    * Getter for the layout mode.
    * @return the layout mode
    */
   @Tech.TypeFlag
   int getLayoutMode();

   /**
    * Callback called whenever the chat state changes.
    * @param bundle the new state
    */
   void onChatStateChanged(@NonNull BundleParcel bundle);

   /**
    * Callback called every time a new message is received.
    * @param groupChatInfoWrapper The group chat information wrapper.
    */
   void onChatMessageReceived(GroupChatInfoWrapper groupChatInfoWrapper);

   /**
    * Callback called every time a file transfer message is updated.
    *
    * @param modifiedTransfer The file transfer that has been updated.
    */
   @WorkerThread
   void onFileTransferUpdated(@NonNull WmcGroupChatParticipant modifiedTransfer);

   /**
    * Callback called every time media message is loaded.
    * @param message the message
    */
   @WorkerThread
   void onMediaLoaded(@NonNull UIChatMessage message);

   /**
    * Callback called every time media message is sent.
    * @param message the message
    */
   @WorkerThread
   void onMediaSent(@NonNull UIChatMessage message);

   /**
    * Callback called every time a uri is opened.
    */
   void onUriOpened(URI uri);

   /**
    * Callback called every time a uri is shared.
    */
   void onUriShared(URI uri);

   /**
    * Callback called every time a uri is saved.
    */
   void onUriSaved(URI uri);

   /**
    * Callback called one a new chatbot message is received.
    *
    * @param chatbotMessage the new chatbot message
    */
   void onChatbotMessage(ChatbotMessage chatbotMessage);


   FragmentActivity getActivity();

   /** Whether this screen works with chats of that type. Any type by default. */
   default boolean isChatTypeSupported(@Tech.TypeFlag int type) {
      return true;
   }
}
