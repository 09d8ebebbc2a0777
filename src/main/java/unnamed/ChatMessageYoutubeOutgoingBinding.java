package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.lottiewrapper.components.WMCLottieView;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

/**
 * Binding of chat_message_youtube_outgoing, an outgoing YouTube link,
 * shown like an outgoing link preview (ChatMessageLinkPreviewOutgoingBinding), with the same views.
 */
public class ChatMessageYoutubeOutgoingBinding extends ViewDataBinding {

    @Nullable
    public static final SparseIntArray sViewIds;

    static {
        // Slot 0 is the root; the others must stay in step with the casts below.
        sViewIds = new SparseIntArray();
        sViewIds.put(R.id.link_outgoing_balloon, 1);
        sViewIds.put(R.id.link_outgoing_preview_image, 2);
        sViewIds.put(R.id.link_outgoing_preview_icon, 3);
        sViewIds.put(R.id.link_outgoing_thumbnail, 4);
        sViewIds.put(R.id.link_outgoing_preview_title, 5);
        sViewIds.put(R.id.link_outgoing_link_text, 6);
        sViewIds.put(R.id.link_outgoing_preview_container, 7);
        sViewIds.put(R.id.link_outgoing_lottie, 8);
        sViewIds.put(R.id.link_outgoing_status_icon, 9);
        sViewIds.put(R.id.link_outgoing_subtitle, 10);
    }

    @NonNull
    public final LinearLayout balloonContainer;
    @NonNull
    public final ChatMessageBalloonView messageBalloon;
    @NonNull
    public final ImageView previewImage;
    @NonNull
    public final ImageView previewIcon;
    @NonNull
    public final View thumbnail;
    @NonNull
    public final FontTextView previewTitle;
    @NonNull
    public final FontTextView linkText;
    @NonNull
    public final LinearLayout previewContainer;
    @NonNull
    public final WMCLottieView lottieAnimation;
    @NonNull
    public final ImageView statusIcon;
    @NonNull
    public final FontTextView subtitleText;

    public long mDirtyFlags = -1L;

    public ChatMessageYoutubeOutgoingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, sViewIds));
    }

    private ChatMessageYoutubeOutgoingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        balloonContainer = (LinearLayout) bindings[0];
        messageBalloon = (ChatMessageBalloonView) bindings[1];
        previewImage = (ImageView) bindings[2];
        previewIcon = (ImageView) bindings[3];
        thumbnail = (View) bindings[4];
        previewTitle = (FontTextView) bindings[5];
        linkText = (FontTextView) bindings[6];
        previewContainer = (LinearLayout) bindings[7];
        lottieAnimation = (WMCLottieView) bindings[8];
        statusIcon = (ImageView) bindings[9];
        subtitleText = (FontTextView) bindings[10];
        balloonContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
