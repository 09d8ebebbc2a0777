package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * A tap on a section of the sticker preview (StickerSearchAdapter): the screen listing every item
 * of the section is opened, as the store's section rows do (StickerStoreSectionAdapter).
 */
public final class SectionClickListener implements View.OnClickListener {

    public final StickerSearchAdapter adapter;
    public final ListItem section;

    public SectionClickListener(@NonNull StickerSearchAdapter adapter, @NonNull ListItem section) {
        this.adapter = adapter;
        this.section = section;
    }

    @Override
    public void onClick(View view) {
        StoreFragmentBase<?> fragment = adapter.config;
        Intent intent = SharedHelperHolder.getHelper().createChatbotLabelActivityIntent(fragment.getContext(), section.name, null);
        fragment.startActivity(intent);
    }
}
