/*
 * Runs one of two refresh sequences on a chat fragment, picked by the classId given at
 * construction: 0 refreshes the title bar and the input from the current subscribe state, and any
 * other value handles a subscription change; both then toggle the citizen verification status.
 */
package unnamed;

public final class CallbackRunnable3 implements Runnable {
   public final ChatbotChatFragment fragment;

   @Override
   public final void run() {
      switch(this.classId) {
      case 0: {
         ChatbotChatFragment chatFragment = this.fragment;
         chatFragment.updateTitleBar();
         chatFragment.refreshChatbotInput(chatFragment.getSubscribeState());
         chatFragment.toggleCitizenVerificationStatus();
         break;
      }
      default: {
         ChatbotChatFragment chatFragment = this.fragment;
         chatFragment.onSubscriptionChanged();
         chatFragment.toggleCitizenVerificationStatus();
      }
      }

   }

   public CallbackRunnable3(ChatbotChatFragment fragment, int classId) {
      this.classId = classId;
      this.fragment = fragment;
   }

   public final int classId;
}
