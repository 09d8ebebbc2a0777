/*
 * Data-binding base for a chatbot suggestion item whose layout holds one ChatbotChipView; the
 * constructor forwards the binding component, root view and local field count to ViewDataBinding
 * and keeps the chip view.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import sg.caltevia.tpg4gvoice.chatbots.components.ChatbotChipView;

public abstract class ChatbotMessageCardSuggestionWitItemBinding extends ViewDataBinding {

    @NonNull
    public final ChatbotChipView chipView;

    public ChatbotMessageCardSuggestionWitItemBinding(Object bindingComponent,
                                  View root,
                                  int localFieldCount,
                                  ChatbotChipView chipView) {
        super(bindingComponent, root, localFieldCount);
        this.chipView = chipView;
    }
}
