/*
 * Runs one of two follow-up actions on a chat fragment, chosen by classId: 0 shows a short
 * snackbar whose message depends on flag, and any other value tidies the chat input and then calls
 * scrollOrRefresh.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

public final class ViewActionRunnable2 implements Runnable {
   public final int classId;
   public final BaseChatFragment fragment;
   public final boolean flag;

   public ViewActionRunnable2(BaseChatFragment fragment, boolean flag, int classId) {
      this.classId = classId;
      this.fragment = fragment;
      this.flag = flag;
   }

   @Override
   public final void run() {
      switch (classId) {
         case 0: {
            Fragment chatFragment = this.fragment;
            boolean success = this.flag;
            // -1 is Snackbar.LENGTH_SHORT; Snackbar.make needs the fragment's view, so this
            // expects the view to exist.
            Snackbar.make(chatFragment.getView(), success ? 2131887788 : 2131887787, -1).show();
            return;
         }
         default: {
            BaseChatFragment chatFragment = this.fragment;
            boolean clearInput = this.flag;
            chatFragment.getChatInputFragment();
            ChatInputFragment inputFragment = chatFragment.getChatInputFragment();
            // The saved draft for chatUri is cleared only while the input is enabled; the text,
            // subject and attachments are cleared separately, and only when flag is true.
            if (inputFragment != null && inputFragment.isChatEnabled()) {
               ChatUtils2.saveDraftText(chatFragment.chatUri, null);
            }

            ChatInputFragment input = chatFragment.getChatInputFragment();
            if (input != null && clearInput) {
               input.setMessageText("", true);
               input.setSubject("");
               input.clearAttachments(true);
            }

            chatFragment.scrollOrRefresh();
            return;
         }
      }
   }
}
