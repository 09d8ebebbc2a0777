/*
 * Binds category rows: each thumbnail is drawn as a full-circle avatar through the shared avatar
 * controller, and each click is forwarded to the host given to the constructor. The item key picks
 * the avatar style, with separate styles for the all-categories key and for an empty key. Any
 * other key uses a third style, labelled with the item path.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import sg.caltevia.tpg4gvoice.AttributeManager;

public class CategoryImageBinder extends ItemListAdapter<StoreFragmentBase> {
    public CategoryImageBinder(@NonNull ItemSelectionHost fragment) {
        // The host is cast to StoreFragmentBase for the superclass, so it must be both types or
        // the cast throws ClassCastException.
        super((StoreFragmentBase) fragment);
    }

    @Override
    public void loadThumbnail(ImageView imageView, ChatbotCategoryEntry item) {
        AvatarConfig avatarConfig;
        // key is dereferenced here before the empty check, so a null key throws
        // NullPointerException and the isEmpty branch only matches an empty string.
        if (item.key.equals("CHATBOT_ALL_CATEGORIES_ID")) {
            AvatarConfig.Builder builder1 = new AvatarConfig.Builder();
            builder1.shape = AvatarShape.fromMask(R.attr.fullCircleBadge);
            builder1.badgeCount = AttributeManager.INSTANCE.getResourceId(R.attr.basePrimaryColor);
            builder1.imageView = imageView;
            avatarConfig = builder1.build();
            ((ChatbotAvatarController) AvatarProvider.get()).drawAvatar(avatarConfig);
        } else if (TextUtils.isEmpty(item.key)) {
            AvatarConfig.Builder builder = new AvatarConfig.Builder();
            builder.shape = AvatarShape.fromMask(R.attr.fullCircleBadge);
            builder.badgeCount = AttributeManager.INSTANCE.getResourceId(R.attr.idleBadge);
            builder.imageView = imageView;
            avatarConfig = builder.build();
            ((ChatbotAvatarController) AvatarProvider.get()).drawAvatar(avatarConfig);
        } else {
            AvatarConfig.Builder builder2 = new AvatarConfig.Builder();
            builder2.shape = AvatarShape.fromMask(R.attr.fullCircleBadge);
            builder2.badgeCount = AttributeManager.INSTANCE.getResourceId(R.attr.baseLightGrayColor);
            builder2.label = item.path;
            builder2.imageView = imageView;
            avatarConfig = builder2.build();
            ((ChatbotAvatarController) AvatarProvider.get()).drawAvatar(avatarConfig);
        }
    }

    /**
     * The constructor takes an ItemSelectionHost, so config is assumed to be one when cast back
     * here.
     */
    @Override
    public void onItemClicked(@NonNull ChatbotCategoryEntry item) {
        ((ItemSelectionHost) config).onItemSelected(item);
    }
}
