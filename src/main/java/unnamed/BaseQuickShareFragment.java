/*
 * Runs a long-press quick-share overlay placed over a touch target, for subclasses to extend.
 * onResume looks up the overlay views through initViews, marks the press as started, locks
 * orientation and starts taking touches on touchTarget. onPause detaches that listener, hides the
 * overlay and unlocks orientation. Every exit goes through animateHide, which first sends onCancel
 * to each listener and then shrinks and fades the items. When that animation ends,
 * cancelQuickShare sends onDismiss2 to each listener, while sendQuickShareResult passes the intent
 * and type on through launchForResult. Whoever uses this class must set touchTarget before
 * onResume, because onResume and initViews use it without a null check.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.report.ReportGenericData;
import com.calmetra.wmc.uicomponents.ProgressWheel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.chats.ChatManager;
import sg.caltevia.tpg4gvoice.chats.quickshare.components.QuickShareItem;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

public abstract class BaseQuickShareFragment extends BaseFragment implements View.OnTouchListener {

   /**
    * Optional theme; only when it is non-null does initViews paint the primary item with its
    * primary color.
    */
   public ChatTheme colorTheme;

   @Retention(RetentionPolicy.SOURCE)
   public @interface ShareActionType {}

   /**
    * Each hide sends onCancel to these listeners first, then onDismiss2 or launchForResult once
    * the animation ends; null entries are skipped every time.
    */
   public List<ScreenActions> listeners = new ArrayList();

   /**
    * Platform short animation duration in milliseconds, read once when the class loads; it is the
    * length of every hide and setActionProperties animation.
    */
   public static final int shortAnimTime;

   /**
    * Ratio of the focused item size to the modal button size, given to each item as its
    * hover-state scale; for example 64 over 56 gives about 1.14.
    */
   public static final float scaleFactor;

   static {
      boolean debugMode = WmcApplication.debugMode;
      // The static block needs COMLibApp.getContext() to return a usable context by the time this
      // class is first loaded.
      shortAnimTime = COMLibApp.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
      scaleFactor = COMLibApp.getContext().getResources().getDimension(R.dimen.quick_share_item_focus_size) / COMLibApp.getContext().getResources().getDimension(R.dimen.common_modal_fab_size);
   }

   /**
    * Distance in pixels from the root view's left edge to the touch target's left edge, set by
    * initViews.
    */
   public int leftMargin;

   /**
    * Distance from the touch target's right edge to the right edge of the display, set by
    * initViews.
    */
   public int rightMargin;

   public View touchTarget;

   public View anchorView;

   public TextView labelView;

   public ImageView iconView;

   public ProgressWheel progressWheel;

   public QuickShareItem quickShareItem;

   public QuickShareItem secondaryItem;

   /**
    * Set to true by startQuickShare and ACTION_DOWN, and to false by ACTION_UP or ACTION_CANCEL.
    */
   public boolean pressed;

   /**
    * Does nothing once the fragment's view is gone. Otherwise it hides the overlay with no extra
    * views, then asks each listener to dismiss and unlocks orientation after the animation.
    */
   public void cancelQuickShare() {
      if (this.getView() != null) {
         this.animateHide(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
               Iterator iterator = BaseQuickShareFragment.this.listeners.iterator();

               while(iterator.hasNext()) {
                  ScreenActions listener = (ScreenActions)iterator.next();
                  if (listener != null) {
                     UiLog.debug("BaseQuickShareFragment", "cancelQuickShare", "Send cancel action to: " + listener);
                     listener.onDismiss2();
                  }
               }

               AppUtils.unlockOrientation(BaseQuickShareFragment.this.getActivity());
            }
         });
      }
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
   }

   @Override
   public void onPause() {
      super.onPause();
      // The touch listener is removed first so that no touches reach this fragment while the hide
      // animation runs.
      this.touchTarget.setOnTouchListener((View.OnTouchListener)null);
      this.cancelQuickShare();
      // Orientation is unlocked here as well, because the unlock in cancelQuickShare only runs
      // when the animation ends and is skipped when there is no view.
      AppUtils.unlockOrientation(this.getActivity());
   }

   @Override
   public void onResume() {
      super.onResume();
      // initViews has to run before startQuickShare, which uses the anchorView and labelView
      // fields that initViews fills in.
      this.initViews();
      this.startQuickShare();
      AppUtils.lockOrientationToDevice(this.getActivity());
      this.touchTarget.setOnTouchListener(this);
   }

   /**
    * Skipped when the view is gone. After the hide animation it prepares analytics for share types
    * 2, 6, 14 and 20, which read the sticker, file URI or location-type extras, and skips
    * analytics for any other type. It then forwards the intent and type to every listener and
    * unlocks orientation.
    */
   public void sendQuickShareResult(Intent shareIntent, int shareType) {
      if (this.getView() != null) {
         this.animateHide(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
               if (shareType != 2) {
                  if (shareType != 6) {
                     if (shareType != 14) {
                        if (shareType == 20) {
                           AnalyticsEvents.trackEventWithState("quick-share", -1,
                                 (Sticker) shareIntent.getParcelableExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_BASE_STICKER"));
                           Objects.requireNonNull(AnalyticsManager.getInstance());
                        }
                     } else {
                        AnalyticsEvents.createShareLocationStartEvent("quick-share", -1,
                              shareIntent.getIntExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_LOCATION_TYPE", 0),
                              ((ChatManagerImpl) ChatManager.getInstance()).currentChatContext);
                        Objects.requireNonNull(AnalyticsManager.getInstance());
                     }
                  } else {
                     // The duration is divided by 1000 with integer division, so 2500 becomes 2.
                     int audioDurationSeconds = AudioUtils.INSTANCE.getDuration(shareIntent.getStringExtra("sg.caltevia.tpg4gvoice.intent.extra.FILE_URI")) / 1000;
                     ReportGenericData data = AnalyticsEvents.createEvent("ux-share-audio-start");
                     data.addPayload("source", "quick-share");
                     data.addPayload("audio-duration", String.valueOf(audioDurationSeconds));
                     Objects.requireNonNull(AnalyticsManager.getInstance());
                  }
               } else {
                  AnalyticsEvents.createShareMessageStartEvent("quick-share", -1, "long-press");
                  Objects.requireNonNull(AnalyticsManager.getInstance());
               }

               // Listeners get the result only after the overlay has finished shrinking away.
               Iterator iterator = BaseQuickShareFragment.this.listeners.iterator();

               while(iterator.hasNext()) {
                  ScreenActions listener = (ScreenActions)iterator.next();
                  if (listener != null) {
                     UiLog.debug("BaseQuickShareFragment", "sendQuickShareResult", "Send action up to: " + listener);
                     listener.launchForResult(shareIntent, shareType);
                  }
               }

               AppUtils.unlockOrientation(BaseQuickShareFragment.this.getActivity());
            }
         });
      }
   }

   /**
    * The onCancel calls happen at once, before any animation starts. Then the extra views, the
    * primary item, the anchor and the secondary item (if there is one) are scaled and faded to
    * zero together. quickShareItem and anchorView must already be set by initViews.
    */
   public void animateHide(Animator.AnimatorListener hideListener, View... itemsToHide) {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         ScreenActions listener = (ScreenActions)iterator.next();
         if (listener != null) {
            listener.onCancel();
         }
      }

      AnimatorSet animatorSet = new AnimatorSet();
      ArrayList<Animator> animators = new ArrayList<>();

      for(int i = 0; i < itemsToHide.length; ++i) {
         animators.add(this.createScaleAnimator(itemsToHide[i], 0.0F, 0.0F));
      }

      animators.add(this.createScaleAnimator(this.quickShareItem, 0.0F, 0.0F));
      animators.add(this.createScaleAnimator(this.anchorView, 0.0F, 0.0F));
      QuickShareItem secondary = this.secondaryItem;
      if (secondary != null) {
         animators.add(this.createScaleAnimator(secondary, 0.0F, 0.0F));
      }

      animatorSet.playTogether(animators);
      animatorSet.setDuration((long)shortAnimTime);
      animatorSet.addListener(hideListener);
      animatorSet.start();
   }

   /**
    * Animates the view from its current scale and alpha to the given end values; the accelerating
    * curve makes it speed up toward the end.
    */
   public Animator createScaleAnimator(View view, float endScale, float endAlpha) {
      ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, new float[]{endScale});
      ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, new float[]{endScale});
      ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, new float[]{endAlpha});
      AnimatorSet animatorSet = new AnimatorSet();
      animatorSet.playTogether(new Animator[]{scaleXAnimator, scaleYAnimator, alphaAnimator});
      animatorSet.setDuration((long)shortAnimTime).setInterpolator(new AccelerateInterpolator());
      return animatorSet;
   }

   /**
    * Sets the starting scale and alpha right away, then hands the move to the end values to the
    * view's property animator. A null view is only logged.
    */
   public void setActionProperties(View urlView, float fromScale, float toScale, float fromAlpha, float toAlpha) {
      if (urlView == null) {
         UiLog.warn("BaseQuickShareFragment", "setActionProperties", "Invalid view!");
      } else {
         urlView.setScaleY(fromScale);
         urlView.setScaleX(fromScale);
         urlView.setAlpha(fromAlpha);
         urlView.animate().scaleX(toScale).scaleY(toScale).setDuration((long)shortAnimTime).alpha(toAlpha).setInterpolator(new AccelerateInterpolator());
      }
   }

   /**
    * Returns early when there is no view, which leaves the fields as they were after the last
    * successful call.
    */
   public void initViews() {
      View rootView = this.getView();
      if (rootView == null) {
         return;
      }
      this.quickShareItem = (QuickShareItem)getView().findViewById(R.id.quickshare_primary_button);
      this.quickShareItem.setHoverStateScaleFactor(scaleFactor);
      this.quickShareItem.setVisibility(View.INVISIBLE);
      if (this.colorTheme != null) {
         this.quickShareItem.setBackgroundColor(this.colorTheme.getPrimaryColor());
      }

      this.getView().setOnTouchListener(new TouchHandler(this));
      int[] targetLocation = new int[2];
      this.touchTarget.getLocationOnScreen(targetLocation);
      int displayWidth = CoreUtils.getDisplaySizeForActivity(this.getActivity()).x;
      int[] rootLocation = new int[2];
      this.getView().getLocationOnScreen(rootLocation);

      // Worked example: target at screen x 300, root at x 0, target width 100, display width 1080
      // gives leftMargin 300 and rightMargin 680.
      this.leftMargin = targetLocation[0] - rootLocation[0];
      this.rightMargin = displayWidth - (targetLocation[0] + this.touchTarget.getWidth());

      QuickShareItem alternativeItem = (QuickShareItem)this.getView().findViewById(R.id.quickshare_alternative_button);
      this.secondaryItem = alternativeItem;
      // The secondary button is optional in the layout; when it is absent, secondaryItem stays
      // null and animateHide skips it.
      if (alternativeItem != null) {
         alternativeItem.setHoverStateScaleFactor(scaleFactor);
         this.secondaryItem.setVisibility(View.INVISIBLE);
      }

      this.anchorView = this.getView().findViewById(R.id.quickshare_anchor);
      this.labelView = (TextView)this.getView().findViewById(R.id.quickshare_share_label);
      this.iconView = (ImageView)this.getView().findViewById(R.id.quickshare_icon_view);
      this.progressWheel = (ProgressWheel)this.getView().findViewById(R.id.quickshare_repost_progress_bar);
      (new AnimationHelper()).waitForLayout(rootView, false, new CallbackDispatcher5(this, rootLocation, targetLocation));
   }

   /**
    * Hides the anchor completely with GONE, and hides the label with INVISIBLE after clearing its
    * text, so it keeps its space.
    */
   public void startQuickShare() {
      UiLog.debug("BaseQuickShareFragment", "startQuickShare", "on long press");
      this.pressed = true;
      this.anchorView.setVisibility(8);
      this.labelView.setVisibility(4);
      this.labelView.setText("");
   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      // Action 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL. Other actions, including
      // pointer events, leave pressed unchanged, and every event is consumed.
      int action = event.getAction();
      if (action != 0) {
         if (action == 1 || action == 3) {
            this.pressed = false;
         }
      } else {
         this.pressed = true;
      }

      return true;
   }
}
