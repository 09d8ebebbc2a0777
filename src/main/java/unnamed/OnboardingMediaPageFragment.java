/*
 * Shows one onboarding page: a title, a subtitle, and either a Lottie animation or a static image,
 * styled by the ParcelableStyle passed to bindPage. When loadRawComposition returns false, the
 * resource id is kept in mLottieResId. While resumed, the fragment listens on LottieAnimationCache
 * and retries that load in onRawResourceReady, and onResume also retries if the view has no
 * composition. showPage plays or fast-forwards the animation and may tell a parent
 * SelectionCountListener the outcome. Most other page interface methods are empty or return fixed
 * values.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.AnyRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieDrawable;
import com.calmetra.wmc.lottiewrapper.components.WMCLottieView;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.wizards.onboarding.cb.IOnboardingPage;

public class OnboardingMediaPageFragment extends PageFragment implements IOnboardingPage, RawResourceCallback {

  /**
   * Set in onCreateView. bindPage, showPage and the retry paths dereference it, so they need the
   * view to exist first.
   */
  public PreviewItemBinding mBinding;

  /**
   * Records which colour pair is applied, so colours change only when the disabled state flips. It
   * starts false, so binding an enabled page first leaves the layout's own colours.
   */
  public boolean mDarkModeApplied;
  /**
   * Resource whose loadRawComposition returned false, kept for a retry. It stays 0 until a load
   * fails.
   */
  public int mLottieResId;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    mBinding = DataBindingUtil.inflate(inflater, R.layout.onboarding_default_fragment, container, false);
    return mBinding.getRoot();
  }

  @Override
  public void onPause() {
    // Unregistering while paused stops onRawResourceReady from touching the views of a paused
    // page.
    LottieAnimationCache.getInstance().loadingListeners.remove(this);
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    LottieAnimationCache.getInstance().loadingListeners.add(this);
    // Retries only a raw JSON resource whose view still has no composition, so an animation that
    // is already loaded is not reloaded.
    if (RawJsonResources.isRawJsonResource(requireContext(), mLottieResId) &&
        mBinding.animationView.getComposition() == null) {
      loadLottieAnimation(mBinding.animationView, mLottieResId);
    }
  }

  @Override
  public void bindPage(@NonNull final ParcelableStyle pageData) {
    super.bindPage(pageData);

    // backgroundImage is only ever made visible here, for a selected disabled page; it is never
    // hidden again.
    if (pageData.selected && WizardPageFilter.isPageDisabled(pageData)) {
      mBinding.backgroundImage.setVisibility(View.VISIBLE);
    }

    // A zero scale keeps the layout's percent width. scaleX sizes the subtitle and scaleY the
    // title.
    if (pageData.scaleX != 0) {
      ConstraintLayout.LayoutParams layoutParams =
          (ConstraintLayout.LayoutParams) mBinding.subtitleText.getLayoutParams();
      layoutParams.matchConstraintPercentWidth = pageData.scaleX;
      mBinding.subtitleText.setLayoutParams(layoutParams);
    }

    if (pageData.scaleY != 0) {
      ConstraintLayout.LayoutParams layoutParams =
          (ConstraintLayout.LayoutParams) mBinding.titleText.getLayoutParams();
      layoutParams.matchConstraintPercentWidth = pageData.scaleY;
      mBinding.titleText.setLayoutParams(layoutParams);
    }
    final boolean isPageDisabled = WizardPageFilter.isPageDisabled(pageData);
    if (mDarkModeApplied != isPageDisabled) {

      final int titleColor;
      final int subtitleColor;

      if (isPageDisabled) {
        subtitleColor = AttributeManager.INSTANCE.getResourceId(2130971672);
        titleColor = AttributeManager.INSTANCE.getResourceId(2130971671);
      } else {
        subtitleColor = AttributeManager.INSTANCE.getResourceId(2130971676);
        titleColor = AttributeManager.INSTANCE.getResourceId(2130971674);
      }

      mBinding.subtitleText.setTextColor(getResources().getColor(subtitleColor));
      mBinding.titleText.setTextColor(getResources().getColor(titleColor));
      mDarkModeApplied = isPageDisabled;
    }

    // For a disabled page the animation is made INVISIBLE, keeping its space, and textRes is shown
    // as a static image. Otherwise raw JSON icons load through loadLottieAnimation and other icons
    // through setAnimationResource.
    if (CompatUtils.isFragmentAlive(this)) {
      if (WizardPageFilter.isPageDisabled(pageData)) {
        mBinding.animationView.setVisibility(View.INVISIBLE);
        mBinding.foregroundImage.setVisibility(View.VISIBLE);
        mBinding.foregroundImage.setImageResource(pageData.textRes);
      } else if (!isNoResource(pageData.iconRes)) {
        mBinding.foregroundImage.setVisibility(View.GONE);
        mBinding.animationView.setVisibility(View.VISIBLE);
        int iconRes = pageData.iconRes;
        if (RawJsonResources.isRawJsonResource(getContext(), iconRes)) {
          loadLottieAnimation(mBinding.animationView, iconRes);
        } else {
          mBinding.animationView.setAnimationResource(iconRes);
        }

      }
    }


    // Adds the navigation bar height to the spacer's current height so that content clears the bar
    // on disabled pages.
    if (WizardPageFilter.isPageDisabled(pageData) && CoreUtils
        .hasNavigationBar(requireContext())) {
      int NAV_BAR_HEIGHT = CoreUtils.getNavigationBarSize(getContext());
      ViewGroup.LayoutParams layoutParams = mBinding.spacer.getLayoutParams();
      layoutParams.height += NAV_BAR_HEIGHT;
      mBinding.spacer.setLayoutParams(layoutParams);
    }
  }

  @UiThread
  @Override
  public boolean canGoBack() {
    return true;
  }

  @Override
  public boolean handleResult(boolean success) {
    return false;
  }

  @Override
  public void execute() {

  }

  @Override
  public boolean isReady() {
    return false;
  }

  @Override
  public void showPage(@NonNull final ParcelableStyle pageData,
      final boolean forward,
      final int position) {
    // Dead fragments, null data and a zero iconRes are logged and ignored.
    if (!CompatUtils.isFragmentAlive(this) || pageData == null || pageData.iconRes == 0) {
      UiLog.warn(logTag, "doProcessMediaResourceState", "invalid page data or media resource");
      return;
    }

    boolean isVisible = false;
    int iconRes = pageData.iconRes;
    // For raw JSON that is not already playing: with forward true, a pinned page loops and plays,
    // while an unpinned one jumps to the end (progress 1). With forward false, it plays only from
    // frame 0 or earlier, looping when pinned.
    if (RawJsonResources.isRawJsonResource(getContext(), iconRes) && !mBinding.animationView.isAnimating()) {
      if (forward) {
        if (pageData.pinned) {
          mBinding.animationView.loopInfinitely();
          mBinding.animationView.playAnimation();
        } else {
          mBinding.animationView.setProgress(1);
        }
      } else if (mBinding.animationView.getFrame() <= 0) {
        if (pageData.pinned) {
          mBinding.animationView.loopInfinitely();
        }
        mBinding.animationView.playAnimation();
      }
      isVisible = true;
    }

    // The parent is told only when isVisible differs from forward. Example: forward=true with a
    // handled animation makes no call. forward=false with one sends true. forward=true with a
    // non-JSON or already playing view sends false.
    final boolean needsUpdate = isVisible != forward;
    if (needsUpdate) {
      final Fragment parentFragment = getParentFragment();
      if (parentFragment instanceof SelectionCountListener) {
        ((SelectionCountListener) parentFragment).onSelectionChanged(position, isVisible);
      }
    }
  }

  @UiThread
  @Override
  public void showMessage(@NonNull String message) {

  }

  @Override
  public void refresh3() {

  }

  @Override
  public void advance() {

  }

  @UiThread
  @Override
  public void setProgress(int progress) {

  }

  public final void loadLottieAnimation(@NonNull WMCLottieView view, @AnyRes int lottieResId) {
    // A false return keeps the id so that onResume or onRawResourceReady can retry it.
    if (!view.loadRawComposition(lottieResId)) {
      mLottieResId = lottieResId;
    }
  }

  @UiThread
  @Override
  public void onRawResourceReady(@AnyRes int lottieResId) {
    // Ignores notifications for other resources, and reloads only if the view does not already
    // hold a LottieDrawable.
    if (lottieResId != mLottieResId) {
      return;
    }
    if (!(mBinding.animationView.getDrawable() instanceof LottieDrawable) &&
        !mBinding.animationView.loadRawComposition(mLottieResId)) {
      mLottieResId = lottieResId;
    }
  }
}
