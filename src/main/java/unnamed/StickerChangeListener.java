/*
 * Refreshes a sticker picker setting when a sticker package reports result code 5 or 2 and the
 * cache holds that package with a category.
 */
package unnamed;

import sg.caltevia.tpg4gvoice.stickers.StickerManager;

public final class StickerChangeListener implements StringIntCallback {
   
    public final StickerPickerAction handler;
	    
    public final BaseFragment fragment;

    /**
     * Any other code, or a package that is missing from the cache or has no category, does
     * nothing.
     */
    @Override
    public final void onResult3(String str, int i) {

        BaseSetting.SettingBehavior settingBehavior = this.handler;
        BaseFragment baseFragment = this.fragment;
        if (i == 5 || i == 2) {
            EventRecord stickerEntry = ((StickerManagerImpl) StickerManager.getInstance()).stickerCache.getCachedPackage(str);
            if (stickerEntry != null && stickerEntry.category != null) {
                settingBehavior.notifyStateChanged(baseFragment);
            }
        }
    }

    public StickerChangeListener(StickerPickerAction stickerPickerAction, BaseFragment baseFragment2) {
        this.handler = stickerPickerAction;
        this.fragment = baseFragment2;
    }
}
