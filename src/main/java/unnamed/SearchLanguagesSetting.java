/*
 * Backs the setting that chooses the languages used for sticker search. The summary joins the
 * current languages' descriptions, or shows a fixed string resource when there are none, and the
 * payload is their codes in the same order. onSelected checks that the value is a list of strings,
 * saves it and clears the sticker caches. performAction opens the language picker screen.
 */
package unnamed;

import sg.caltevia.tpg4gvoice.utils.IntentCreator;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.dortatra.wcl.COMLibApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.language.search.SearchLanguageActivity;
import sg.caltevia.tpg4gvoice.settings.SettingsValues;
import sg.caltevia.tpg4gvoice.stickers.StickerManager;

public class SearchLanguagesSetting extends ActionHost.ActionBase {

    /**
     * The initializer argument is not kept.
     */
    public SearchLanguagesSetting(SettingsInitializer settingsInitializer) { }

    @Override
    public CharSequence getSummary(@NonNull BaseSetting setting) {
        List<LanguageItem> languages = StickerUtils.getStickersSearchLanguages();
        if (languages.isEmpty()) {
            // The flag is read but does not change the summary
            boolean debugMode = WmcApplication.debugMode;
            return COMLibApp.getContext().getString(2131888035);
        }
        StringBuilder sb = new StringBuilder();
        // The separator goes only between entries: A, B and C become "A · B · C".
        for (int i = 0; i < languages.size(); i++) {
            sb.append(languages.get(i).getDescription());
            if (i < languages.size() - 1) {
                sb.append(" · ");
            }
        }
        return sb.toString();
    }

    @Override
    @Nullable
    public Object getPayload() {
        List<LanguageItem> languages = StickerUtils.getStickersSearchLanguages();
        List<String> codes = new ArrayList<>(languages.size());
        for (LanguageItem language : languages) {
            codes.add(language.getCode());
        }
        return codes;
    }

    @Override
    public void onSelected(@NonNull Object value) {
        Set codes;
        try {
            // On IllegalArgumentException the error is reported, and nothing is saved or cleared.
            codes = SettingsValues.getTypeListOrThrow(value, String.class);
        } catch (IllegalArgumentException e) {
            UiLog.logAssertException(new IllegalArgumentException("setValueFromSync ".concat("setting_stickers_use_languages_on_search"), e));
            return;
        }
        SettingsValues.saveSearchLanguages(codes, 2);
        ((StickerManagerImpl) StickerManager.getInstance()).clearAllCaches();
    }

    @Override
    public void performAction(BaseFragment fragment, ActionHost handler) {
        IntentCreator helper = SharedHelperHolder.getHelper();
        FragmentActivity activity = fragment.getActivity();
        // Throws NullPointerException when no helper is registered, before any intent is built.
        Objects.requireNonNull(helper);
        Intent intent = new Intent(activity, SearchLanguageActivity.class);
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_LANGUAGE_PICKER_TYPE", 2);
        fragment.startActivity(intent);
    }
}
