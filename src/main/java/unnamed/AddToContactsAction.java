/*
 * Opens the add-to-contacts screen for a chatbot. It first loads the chatbot's icon as a square
 * bitmap and falls back to opening the screen with no image. From performAction until the load
 * settles, inProgress is true, so isAvailable reports false and the action cannot start twice.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import sg.caltevia.tpg4gvoice.WmcApplication;

public class AddToContactsAction extends ActionHost.ActionBase {

    public final Chatbot contactProvider;
    /**
     * Set by performAction. The two callbacks clear it on a null bitmap or a failed load. On a
     * loaded bitmap this class does not clear it; the action itself is passed on to RunnableTask3.
     */
    public boolean inProgress;

    public AddToContactsAction(Chatbot contactProvider) {
        this.contactProvider = contactProvider;
    }

    @Override
    public CharSequence getDetailText(@NonNull Fragment fragment, @NonNull BaseSetting setting) {
        return fragment.getString(2131886682);
    }

    @Override
    public void performAction(BaseFragment fragment, ActionHost holder) {
      this.inProgress = true;
      ChatbotContactHelper.notifyChange(fragment, "chatbot_add_to_contacts");
      // The same dimension is used for width and height, so the icon is requested square.
      final int imageSize = WmcApplication.instance.getResources().getDimensionPixelSize(2131166042);
      GlideUtils.loadBitmapInto(contactProvider.getIcon(), imageSize, imageSize, 0L, new BitmapLoadCallback() {
          @Override
          public void onBitmapLoaded(@Nullable Bitmap bitmap) {
              // A null bitmap is treated like a failed load: the screen opens without an image and
              // the action becomes available again.
              if (bitmap == null) {
                  ChatbotContactHelper.openAddChatbotContactScreen(fragment, contactProvider, null);
                  inProgress = false;
                  return;
              }

              // With a bitmap, the remaining work runs as a background task at priority 6, given
              // this action, the bitmap, the fragment and the chatbot.
              WmcTask.Builder builder = new WmcTask.Builder("ChatbotDetailsSettingsBuilder" + ".getAddToContactsListSetting");
              builder.setRunnable(new RunnableTask3(AddToContactsAction.this, bitmap, fragment, contactProvider));
              builder.priority = 6;
              ThreadManager.execute(builder.build());
          }

          @Override
          public void onLoadFailed() {
              ChatbotContactHelper.openAddChatbotContactScreen(fragment, contactProvider, null);
              inProgress = false;
          }
      });
    }

    @Override
    public boolean isAvailable() {
        return !inProgress;
    }
}
