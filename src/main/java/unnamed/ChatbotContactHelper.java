package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.contacts.editor.ui.ContactEditorActivity;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

/**
 * Helper used to add a chatbot into contact list or notify when we have change in the contact
 */
public final class ChatbotContactHelper {

   /**
    * Posts a contact change task on the fragment's UI thread.
    *
    * @param fragment that was spawned by the user
    * @param uri      of the chatbot
    */
   public static void notifyChange(final Fragment fragment, final String uri) {
      // Only a fragment that is both a BaseFragment and a SettingsListHost gets the task posted.
      // Any other fragment, including null, only logs a warning.
      if (fragment instanceof BaseFragment && fragment instanceof SettingsListHost) {
         ((BaseFragment) fragment).runOnUiThread(new FragmentActionTask(fragment, uri, 0));
      } else {
         UiLog.warn("ChatbotDetailsSettingsBuilder", "notifyChange", "Invalid fragment!");
      }
   }

   /**
    * Posts a list update task on the fragment's UI thread.
    *
    * @param fragment that was spawned by the user
    */
   public static void notifyListChange(final BaseFragment fragment) {
      // A null fragment fails the instanceof check, so it only logs a warning.
      if (fragment instanceof SettingsListHost) {
         fragment.runOnUiThread(new SwitchRunnable(fragment));
      } else {
         UiLog.warn("ChatbotDetailsSettingsBuilder", "notifyListChange", "notifyChange: Invalid fragment!");
      }
   }

   /**
    * Opens the contact creation screen by sending an intent with the contact information of the corresponding chatbot.
    *
    * @param fragment that was spawned by the user
    * @param chatbot  chatbot information to be included in the contact creation
    * @param bytes    byte array representation of the chatbot's image. May be null
    */
   public static void openAddChatbotContactScreen(@NonNull final Fragment fragment, @NonNull final Chatbot chatbot, @Nullable final byte[] bytes) {

      // A fragment that is not attached has no context. In that case the method reports and
      // returns before any intent is built.
      final Context context = fragment.getContext();
      if (context == null) {
         UiLog.logAssertException(new RuntimeException(StringBuilderUtils.builderOf("Invalid context! Chatbot=")
               .append(chatbot.getName()).toString()));
         return;
      }

      // The chatbot's email address is used as its URI. Only a value starting with "mailto:" adds
      // an email extra.
      String uri = chatbot.getEmailAddress();
      Intent intent = null;
      PlatformMode source = ContactUtils.getCurrentDataSource();

      // The device's contacts (ANDROID) and Android with the network address book (NAB_MODE_1)
      // both open the system insert-or-edit screen, which closes once the contact is saved. The
      // app's own address book (NAB_MODE_2) opens the app's own editor with a custom action.
      switch (source) {
         case ANDROID:
            intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
            intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
            intent.putExtra("finishActivityOnSaveCompleted", true);
            break;
         case NAB_MODE_2:
            intent = new Intent(context, ContactEditorActivity.class);
            intent.setAction("sg.caltevia.tpg4gvoice.intent.action.NEW_CONTACT");
            break;
         case NAB_MODE_1:
            intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
            intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
            intent.putExtra("finishActivityOnSaveCompleted", true);
            break;
      }

      // Only the leading "mailto:" is removed, e.g. "mailto:abc" becomes "abc".
      if (!TextUtils.isEmpty(uri) && uri.startsWith("mailto:")) {
         intent.putExtra(ContactsContract.Intents.Insert.EMAIL, uri.replaceFirst("mailto:", ""));
      }

      intent.putExtra(ContactsContract.Intents.Insert.NAME, chatbot.getName()); //Name
      intent.putExtra(ContactsContract.Intents.Insert.PHONE, chatbot.getPhoneNumber());
      intent.putExtra(ContactsContract.Intents.Insert.POSTAL, chatbot.getAddress());

      // The photo row is always added. With null bytes it carries only the MIME type.
      final ArrayList<ContentValues> data = new ArrayList<>();
      final ContentValues row5 = new ContentValues();
      row5.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);

      if (bytes != null) {
         row5.put(ContactsContract.CommonDataKinds.Photo.PHOTO, bytes);
      }

      data.add(row5);
      intent.putExtra(ContactsContract.Intents.Insert.DATA, data);

      // When no activity handles the intent, the user gets a snackbar instead of nothing
      // happening.
      if (!AppUtils.safeStartFragmentActivity(fragment, intent)) {
         UiLog.warn("ChatbotDetailsSettingsBuilder", "openAddChatbotContactScreen", "No application to handle intent. " + intent);
         AppUtils.showSnackbar(fragment.getActivity(), R.string.contact_snackbar_no_app_available, Toast.LENGTH_SHORT);
      }
   }
}
