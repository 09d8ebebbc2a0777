/*
 * Callback contract for an onboarding page: progress updates, showing a ParcelableStyle page with
 * back-navigation context, advancing, readiness and messages; methods marked @UiThread must be
 * called on the main thread.
 */
package sg.caltevia.tpg4gvoice.wizards.onboarding.cb;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import androidx.annotation.Keep;
import unnamed.ParcelableStyle;

@Keep
public interface IOnboardingPage {

    @UiThread
    void setProgress(int progress);

    void showPage(ParcelableStyle currentPage, boolean wentBack, int lastProgress);

    void advance();

    @UiThread
    boolean canGoBack();

    boolean handleResult(boolean isNext);

    @UiThread
    void refresh3();

    boolean isReady();

    void execute();

    @UiThread
    void showMessage(@NonNull String message);

}
