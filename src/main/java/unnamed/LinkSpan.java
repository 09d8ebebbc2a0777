/*
 * Clickable text span with two modes, chosen by constructor. One opens url in a viewer app using
 * caller-set colours. The other is a provisioning-screen link that hands the click to the
 * ProvisioningActivity. A non-null activity selects the second mode in both onClick and
 * updateDrawState.
 */
package unnamed;

import sg.caltevia.tpg4gvoice.provisioning.ui.ProvisioningActivity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.ColorInt;

import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

public class LinkSpan extends ClickableLinkSpan {
    @ColorInt
    public int normalColor;
    public final String url;
    @ColorInt
    public int pressedColor;
    public boolean underlined;
    /** Set for the provisioning screen's "change phone number" link, which needs no url */
    public final ProvisioningActivity activity;

    /**
     * url stays null here; onClick and updateDrawState return before reading it whenever activity
     * is set.
     */
    public LinkSpan(ProvisioningActivity activity) {
        this.url = null;
        this.activity = activity;
        this.underlined = true;
    }

    public LinkSpan(String url, boolean underlined, @ColorInt int normalColor, @ColorInt int pressedColor) {
        this.activity = null;
        this.url = url;
        this.underlined = underlined;
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
    }

    @Override
    public void onClick(View widget) {
        if (activity != null) {
            // Back to the MSISDN input: the pending OTP request is cancelled.
            activity.cancelOtpProvisioning();
            return;
        }
        Context context = widget.getContext();
        ChatUtils2.isMessageReadEnabled();
        Uri uri = Uri.parse(this.url);
        // Opens the url with ACTION_VIEW and puts this app's package name under the key Android's
        // Browser class defines as EXTRA_APPLICATION_ID.
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.putExtra("com.android.browser.application_id", context.getPackageName());
        // When no app accepts the intent, it is logged and a short toast (duration 0 is
        // LENGTH_SHORT) is shown on the current activity.
        if (!AppUtils.safeStartActivity(context, intent)) {
            WarningLogger.logIntent("No application to handle intent. ", intent, "URLSpan", "onClick");
            Toast.makeText(BaseActivity.currentActivity, R.string.single_no_apps_for_link, 0).show();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        if (activity != null) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(true);
            return;
        }
        // highlighted comes from the parent span and switches to pressedColor while pressed; in
        // provisioning mode, the paint's own linkColor and an underline are used instead.
        ds.setColor(this.highlighted ? this.pressedColor : this.normalColor);
        ds.setUnderlineText(this.underlined);
    }

    @Override // unnamed.ClickableLinkSpan
    public void onClick2(View widget) {
    }
}
