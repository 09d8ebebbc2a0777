/*
 * Opens the FAQ in a way chosen by EnumValues.previousOrdinal(3). Value 1 hands off to a web view
 * intent built by the shared helper and closes this activity. Values 0 and 2 host a FAQFragment in
 * the fragment container. Any other value returns with the activity open and nothing added.
 */
package sg.caltevia.tpg4gvoice.faq;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import sg.caltevia.tpg4gvoice.BaseActivity;

import unnamed.EnumValues;
import unnamed.FAQFragment;
import unnamed.SharedHelperHolder;
import unnamed.StringBuilderUtils;
import unnamed.UiLog;

public class FAQActivity extends BaseActivity
{

    public FAQActivity()
    {
        // Sets the inherited tag that every UiLog call here uses.
        tag = "FAQActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        UiLog.debug(tag, "onCreate", StringBuilderUtils.builderOf("faq mode: ").append(EnumValues.getTypeName(3)).toString());
        switch(EnumValues.previousOrdinal(3))
        {
        default:
            return;

        case 1:
            if(TextUtils.isEmpty("https://help.example/hc/en-us/sections/voice-app/"))
            {
                UiLog.error(tag, "onCreate", "empty url, impossible to open browser, returning");
                finish();
                return;
            }
            Intent webViewIntent = SharedHelperHolder.getHelper().createWebViewIntent(this, "https://help.example/hc/en-us/sections/voice-app/", false, null);
            webViewIntent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_WEB_VIEW_TOOLBAR_TITLE_RESOURCE", 2131887918);
            startActivity(webViewIntent);
            // Finishing after the web view starts keeps this activity from remaining behind it.
            finish();
            return;

        case 0:
        case 2:
            Fragment f = getSupportFragmentManager().findFragmentById(0x1020002);
            UiLog.debug(tag, "onCreate", "getting fragment by id: " + f);
            // A fragment already in the container, such as one restored after recreation, is
            // reused; otherwise a new one receives the mode under key_faq_mode.
            if(f instanceof FAQFragment)
            {
                UiLog.debug(tag, "onCreate", "reuse faq fragment");
                f = (FAQFragment)f;
            } else
            {
                UiLog.debug(tag, "onCreate", "create new faq fragment");
                Bundle args = new Bundle(2);
                args.putInt("key_faq_mode", EnumValues.previousOrdinal(3));
                f = new FAQFragment();
                ((Fragment) (f)).setArguments(args);
            }
            // Replace runs even for a reused fragment, so the container always ends up holding
            // exactly that one.
            getSupportFragmentManager().beginTransaction().replace(0x1020002, ((Fragment) (f))).commit();
            return;
        }
    }
}
