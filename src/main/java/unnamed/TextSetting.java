/*
 * Describes a settings item whose value is editable text, with display options such as line
 * limits, label, input type and color. The copy constructor, copy and clone duplicate every field,
 * while mergeFrom fills in only unset line limits, an empty label and a missing behavior from
 * another setting. The behavior is a TextSettingAction that supplies the current text, applies a
 * new one and may give a hint, which getDescription shows in place of the description.
 * ForwardTextSetting keeps its text in step with a cached pair of activation flag and target URI;
 * on apply it stores the new target and delegates to the forwarding toggle.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.URI;

import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

/**
 * Setting that holds an editable text.
 */
public class TextSetting extends BaseSetting
{

    public boolean multiLine;

    /**
     * -1 means unset, and mergeFrom replaces -1 with the other setting's value.
     */
    public int maxLines = -1;

    /**
     * Uses the same -1 unset convention as maxLines.
     */
    public int minLines = -1;

    public String label;

    /** Whether the text can be edited in the setting's dialog */
    public boolean editable;

    /** Input type of the dialog's text field (android.text.InputType), 0 for the default */
    public int inputType;

    public boolean dismissible;

    public int colorRes;

    public TextSetting(@NonNull String key)
    {
        super(SettingsItemType.TEXT, key);
    }

    public TextSetting(@NonNull SettingItem key)
    {
        super(key);
    }

    public TextSetting(@NonNull TextSetting setting)
    {
        super(setting);
        multiLine = setting.multiLine;
        maxLines = setting.maxLines;
        minLines = setting.minLines;
        label = setting.label;
        editable = setting.editable;
        inputType = setting.inputType;
        dismissible = setting.dismissible;
        colorRes = setting.colorRes;
    }

    @Override
    public BaseSetting copy()
    {
        return new TextSetting(this);
    }

    @Override
    public BaseSetting.SettingBehavior getBehavior()
    {
        // The cast requires behavior to be null or a TextSettingAction.
        return (TextSettingAction)behavior;
    }

    @Override
    public void mergeFrom(@NonNull BaseSetting setting)
    {
        super.mergeFrom(setting);
        // mergeFrom accepts only another TextSetting; the cast throws for any other setting type.
        TextSetting  other = (TextSetting) setting;
        if  (maxLines == -1)
        {
            // Merge example: this maxLines -1 and other 5 gives 5, while this 3 keeps 3.
            maxLines = other.maxLines;
        }
        if  (minLines == -1)
        {
            minLines = other.minLines;
        }
        if (TextUtils.isEmpty(label))
        {
            label = other.label;
        }
        if  (((TextSettingAction)behavior) == null)
        {
            behavior = other.behavior;
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return new TextSetting(this);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof TextSetting))
        {
            return false;
        }
        TextSetting other = (TextSetting) obj;
        // Equality compares only multiLine, the line limits and the label, plus the base fields;
        // editable, inputType, dismissible and colorRes take no part.
        return ((multiLine == other.multiLine) && (maxLines == other.maxLines) && (minLines == other.minLines) && (TextUtils.equals(label, other.label))) && (super.equals(obj));
    }

    @Override
    public String getDescription()
    {
        // A non-empty hint wins over the description; e.g. a TextSettingBase holding text shows
        // that text. A non-null behavior is required here.
        if (!TextUtils.isEmpty(((TextSettingAction) behavior).getHint()))
        {
            return ((TextSettingAction) behavior).getHint();
        }
        return description;
    }

    /**
     * Behavior specialized for Text settings, supporting callbacks for getting & applying the text
     */
    public static abstract class TextSettingAction extends BaseSetting.SettingBehavior
    {

        /**
         * Callback for getting current text.
         *
         * @return String - current text
         */
        public abstract String getText();

        /**
         * Applies the given text.
         *
         * @param fragment - fragment context
         * @param adapter - settings adapter to interact with UI
         * @param text - the text to execute the action on
         */
        public abstract void applyText(BaseFragment fragment, RecyclerView.Adapter adapter, String text);

        /**
         * Callback for getting current hint.
         *
         * @return String current hint text
         */
        public String getHint()
        {
            return null;
        }

    }

    public static class TextSettingBase extends TextSettingAction
    {

        /**
         * Current text, accessed only under this object's monitor by the getter, the setter and
         * ForwardTextSetting.applyText.
         */
        public String text;
        /**
         * Key of the label SettingKey, passed to the error dialog when a forward target is
         * invalid.
         */
        public String source;

        public TextSettingBase(SettingKey<String> labelKey)
        {
            source = labelKey.key;
        }

        @Override
        public synchronized String getText()
        {
            return text;
        }

        public synchronized void setText(String text)
        {
            this.text = text;
        }

        @Override
        public String getHint()
        {
            // The hint mirrors the current text, so getDescription shows the text itself whenever
            // it is set.
            return getText();
        }

        @Override
        public void applyText(BaseFragment fragment, RecyclerView.Adapter adapter, String text)
        {
        }

    }

    /**
     * Text setting behavior backed by a cached forward target
     */
    public static class ForwardTextSetting extends TextSettingBase
    {

        /**
         * Key of the activation setting, used both for the SettingsCache lookup and for finding
         * the setting in SettingsManager.
         */
        public String asyncKey;

        public ForwardTextSetting(SettingKey<String> labelKey, SettingKey<Boolean> activationKey)
        {
            super(labelKey);
            this.asyncKey = activationKey.key;
        }

        @Override
        public void onAttached(BaseFragment fragment)
        {
            Pair forward = ((SettingsCache) SettingsServiceProvider.getInstance()).getCached(asyncKey);
            if (forward != null)
            {
                // A cached pair's second element is the target URI, and its username becomes the
                // text.
                this.setText(((URI) forward.second).getUsername());
            }
        }

        @Override
        public synchronized String getText()
        {
            // Lazy refill: an empty text is reloaded from the cache on each read until a pair is
            // found; e.g. null text with a cached target whose username is 12345 returns 12345.
            if (TextUtils.isEmpty(super.getText()))
            {
                Pair forward = ((SettingsCache) SettingsServiceProvider.getInstance()).getCached(asyncKey);
                if (forward != null)
                {
                    this.setText(((URI) forward.second).getUsername());
                }
            }
            return super.getText();
        }

        @Override
        public void applyText(final BaseFragment fragment, RecyclerView.Adapter adapter, String text)
        {
            // Verify the URI
            final URI destUri = UriUtils3.makeUri(text);
            // An unparsable target shows the invalid-target error and leaves both the text and the
            // cache untouched.
            if (destUri == null)
            {
                SupplementaryServiceHandler.showSupplementaryServiceError(source, SupplementaryServiceHandler.SupplementaryServiceResult.ERROR_INVALID_TARGET, fragment, false);
                UiLog.debug("AsyncTextSettingForwardAction", "onTextChanged", "Invalid URI: " + text);
                return;
            }
            BaseSetting active = ((SettingsManagerImpl) SettingsManager.getInstance()).getFirstSetting(asyncKey);
            // The activation key must resolve to a ForwardingToggleSetting with a ForwardAction
            // behavior. Otherwise nothing is stored.
            if (!(active instanceof ForwardingToggleSetting) || !(active.getBehavior() instanceof ForwardingToggleSetting.ForwardAction))
            {
                UiLog.debug("AsyncTextSettingForwardAction", "onTextChanged", "Not able to use Setting " + active);
                return;
            }
            // The text is written under the same monitor that the getters use.
            synchronized (this)
            {
                this.text = text;
            }
            Pair forward = ((SettingsCache) SettingsServiceProvider.getInstance()).getCached(asyncKey);
            // Keeps the cached activation flag and swaps in the new target, with the flag set to
            // false when nothing is cached; e.g. cached (true, old) becomes (true, destUri).
            Pair<Boolean, URI> newForward = forward != null ? new Pair<>((Boolean) forward.first, destUri) : new Pair<>(Boolean.FALSE, destUri);
            ((SettingsCache) SettingsServiceProvider.getInstance()).cache.put(asyncKey, newForward);

            ((ForwardingToggleSetting.ForwardAction) active.getBehavior()).performSet(fragment, adapter);

            // Notifies last, after both the cache and the forwarding toggle have been updated.
            notifyStateChanged(fragment);
        }

    }
}
