/*
 * Receives the list of loaded vCards for a file-transfer message. It binds them into the given
 * container, text views, image and contact row binding on the UI thread of the message's chat
 * fragment. The views and transfer info are captured when the listener is built.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortatra.wcl.FileTransferInfo;

import java.util.List;

public final class VCardsLoadListener implements VCardListener {
    
    public final FileTransferMessageItem owner;
    
    public final LinearLayout container;
    
    public final TextView titleView;
    
    public final TextView subtitleView;
    
    public final ImageView imageView;
    
    public final ChatMessageRowVcardChatbotContactBinding callback;
    
    public final FileTransferInfo transferInfo;
    
    public VCardsLoadListener(FileTransferMessageItem owner, LinearLayout container, TextView titleView,
            TextView subtitleView, ImageView imageView, ChatMessageRowVcardChatbotContactBinding callback,
            FileTransferInfo transferInfo) {
        this.owner = owner;
        this.container = container;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.imageView = imageView;
        this.callback = callback;
        this.transferInfo = transferInfo;
    }
    
    @Override
    public final void onVCardsLoaded(List list) {
        FileTransferMessageItem fileTransferMessageItem = this.owner;
        LinearLayout linearLayout = this.container;
        TextView textView = this.titleView;
        TextView textView2 = this.subtitleView;
        ImageView imageView = this.imageView;
        ChatMessageRowVcardChatbotContactBinding contactRowBinding = this.callback;
        FileTransferInfo fileTransferInfo = this.transferInfo;

        // The fragment is read when the load finishes. If it is null, the loaded list is dropped
        // and nothing is bound.
        BaseFragment baseFragment = fileTransferMessageItem.chatContext;
        if (baseFragment != null) {
            baseFragment.runOnUiThread(() -> {
                // The whole list is passed as received. bindVCardFileTransfer does all the view
                // work.
                fileTransferMessageItem.bindVCardFileTransfer(linearLayout, textView, textView2, imageView, contactRowBinding, fileTransferInfo, list);
            });
        }
    }
}
