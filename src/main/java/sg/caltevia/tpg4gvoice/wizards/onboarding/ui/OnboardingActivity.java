/*
 * Launches the onboarding wizard. It takes a WizardStep from the intent or, if there is none, the
 * filtered root wizard from configuration. It then rewrites the skip items, preloads Lottie
 * animations and hands the wizard to an OnboardingPagerFragment. It also clears flags for the two
 * known activity results and dismisses a notification on resume.
 */
package sg.caltevia.tpg4gvoice.wizards.onboarding.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dortatra.wcl.COMLibApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper;

import unnamed.LabelFormatter;
import unnamed.UiLog;
import unnamed.SmsSegments;
import unnamed.ParcelableItem;
import unnamed.ParcelableStyle;
import unnamed.WizardStep;
import unnamed.IllegalStateReporter;
import unnamed.DefaultSmsAppState;
import unnamed.WizardPageFilter;
import unnamed.OnboardingConfigParser;
import unnamed.SharedInstanceProvider;
import unnamed.LogUtils;
import unnamed.LottieAnimationCache;
import unnamed.RawJsonResources;
import unnamed.OnboardingPagerFragment;
import unnamed.CollectionUtils2;
import androidx.annotation.Keep;

@Keep
public class OnboardingActivity extends OnboardingBaseActivity {

    public OnboardingActivity() {
        tag = "OnboardingActivity";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @NonNull Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        UiLog.debug(tag, "onActivityResult",
                LabelFormatter.concat("requestCode=", requestCode, ", resultCode=", resultCode));

        // Request 84 disables the KitKat SMS flag and throws if
        // SharedInstanceProvider.getInstance() returns null; 85 clears the pending default-SMS
        // flag; any other code is only logged.
        switch (requestCode) {
            case 84:
                SmsSegments.setKitKatSmsEnabled(false);
                Objects.requireNonNull(SharedInstanceProvider.getInstance());
                break;

            case 85:
                DefaultSmsAppState.setPending(false);
                break;

            default:
                LogUtils.logWithPrefix("Unknown request code=", requestCode, tag, "onActivityResult");
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // First check to understand if there is wizard specified in intent
        if (savedInstanceState == null) {
            WizardStep wizard = getIntent().getParcelableExtra("intent.extra.EXTRA_ONBOARDING_WIZARD");
            // With no wizard in the intent, fall back to the configured root wizard; filterPages
            // is applied only to this fallback, never to a wizard from the intent.
            if (wizard == null) {
                WizardStep rootWizard = OnboardingConfigParser.getRootWizard(this);
                wizard = (rootWizard == null) ? null : WizardPageFilter.filterPages(rootWizard);
            }

            if (wizard != null) {
                List<ParcelableStyle> pages = wizard.pages;
                // When CollectionUtils2 reports the pages empty, the wizard is dropped and the
                // illegal-state report below fires.
                if (!CollectionUtils2.isEmptyCollection(pages)) {
                    ParcelableStyle secondWizardPage = pages.size() > 1 ? pages.get(1) : null;
                    // Skip items are rewritten only for a final wizard (no nextWizard) whose
                    // second page, if any, is not labelled welcome_to_rcs. Example: three pages,
                    // no next wizard and a second page labelled intro means all three pages are
                    // processed.
                    if (wizard.nextWizard == null && (secondWizardPage == null || !"welcome_to_rcs".equals(secondWizardPage.label))) {
                        for (int i = 0; i < wizard.pages.size(); i++) {
                            ParcelableStyle wizardPage = wizard.pages.get(i);
                            // Iterating a copy lets the loop remove and add entries in children
                            // without changing the collection being walked.
                            ArrayList<ParcelableItem> items = new ArrayList<>(wizardPage.children);
                            boolean isLastPage = i == wizard.pages.size() - 1;

                            for (ParcelableItem pageItem : items) {
                                if (pageItem.label.equals("skip_wizard")) {
                                    if (wizardPage.children.remove(pageItem)) {
                                        // Created only when the removal succeeded. The replacement
                                        // targets initialization_activity: on the last page it
                                        // gets code 2131886953 and flag true, on other pages it
                                        // keeps the old code with flag false.
                                        pageItem = new ParcelableItem(
                                                isLastPage ? 2131886953 : pageItem.code,
                                                "initialization_activity",
                                                isLastPage);

                                        wizardPage.children.add(pageItem);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    wizard = null;
                }
            }

            if ((wizard != null) && !wizard.pages.isEmpty()) {
                for (ParcelableStyle wizardPage : wizard.pages) {
                    boolean debugMode = WmcApplication.debugMode;
                    // Lottie
                    if (RawJsonResources.isRawJsonResource(COMLibApp.getContext(), wizardPage.iconRes)) {
                        LottieAnimationCache.getInstance().loadRawAnimation(this, wizardPage.iconRes);
                    }
                }

                Fragment pager = new OnboardingPagerFragment();
                Bundle args = new Bundle(1);
                args.putParcelable("ONBOARDING_WIZARD", wizard);
                pager.setArguments(args);

                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(android.R.id.content, pager)
                        .commit();
            } else {
                // Reached when no wizard was found or it has no pages; no fragment is added in
                // that case.
                IllegalStateReporter.reportIllegalState("We cannot handle an empty wizard. Please check you wizards configuration file.");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dismisses the notification with this fixed id pair each time the screen resumes.
        NotificationHelper
                .getController()
                .dismissNotification(0, 261150606);
    }
}
