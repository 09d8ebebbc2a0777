/*
 * Data binding class for a layout whose one bound view is a ChatbotChipView, exposed as chipView;
 * the generated subclass passes the view in through the constructor.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import sg.caltevia.tpg4gvoice.chatbots.components.ChatbotChipView;

public abstract class ChatbotChipBinding extends ViewDataBinding {

    @NonNull
    public final ChatbotChipView chipView;

    public ChatbotChipBinding(Object generatedComponent, View view, int localFieldCount, ChatbotChipView chatbotChipView) {
        super(generatedComponent, view, localFieldCount);
        this.chipView = chatbotChipView;
    }
}
