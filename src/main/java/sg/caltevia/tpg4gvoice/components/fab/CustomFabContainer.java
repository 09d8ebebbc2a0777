/*
 * Shows one floating action button, or a group in which the main button expands into one button
 * per option. setParams drives setup: null clears everything, equal params are ignored, and
 * otherwise the old option views are removed before setupFab or setFabWithOptions rebuilds the
 * views. open and close wait for layout when the main fab is not yet measured, then call expand or
 * collapse. These animate the main fab's rotation, each option's translation, the toggle button
 * and the status bar color. The expanded flag, params and fab are shared across all of these. The
 * container is the default rotation listener, so its onAnimationEnd hides options after collapsing
 * and forwards events to params.priceRange.
 */
package sg.caltevia.tpg4gvoice.components.fab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import com.airbnb.lottie.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.uicomponents.fab.CustomFab;

import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

import unnamed.AnimationHelper;
import unnamed.ViewAnimations;
import unnamed.CatalogQuery;
import unnamed.ClickDispatcher4;
import unnamed.ClickDispatcher5;
import unnamed.CompatUtils;
import unnamed.ErrorReporter2;
import unnamed.FabAnimationCallback;
import unnamed.ItemKey;
import unnamed.UiLog;
import unnamed.ViewClickHandler;

/**
 * Container that works as a single fab. However, when the params have items, it will act as a fab group,
 * in which there will be one main fab button that will expand to one fab button per item.
 * Every option fab may show a description next to it.
 */
public class CustomFabContainer extends FrameLayout implements ViewPropertyAnimatorListener {

    static {
        boolean debug = WmcApplication.debugMode;
    }

    /**
     * Read once at class load from the platform's short animation time. Every animation in this
     * class uses it.
     */
    public static final int shortAnimDuration = COMLibApp.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);

    public LayoutInflater inflater;
    public CustomFab fab;
    /**
     * Inflated only in group mode, inserted at index 0 behind the options, and faded in or out
     * with the group when params.isActive.
     */
    public View toggleButton;

    public CatalogQuery params;
    /**
     * Set true at the start of expand and false at the start of collapse, so the animation
     * callbacks read the new state.
     */
    public boolean expanded;


    public CustomFabContainer(Context context) {
        super(context);
        initViews(context);
    }

    public CustomFabContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CustomFabContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Child clipping is turned off because expand translates option views above their laid-out
     * position, and clipped children would disappear there.
     */
    public final void initViews(Context context) {
        inflater = LayoutInflater.from(context);
        expanded = false;
        setClipChildren(false);
        setClipToPadding(false);
    }

    /**
     * When the fab is GONE this returns the screen size. Otherwise it returns the fab's center in
     * this container's coordinates; for example, left 100 and width 56 give x = 128.
     */
    public int[] getFabCenterLocation() {
        if (fab.getVisibility() == GONE) {
            Point point = DeviceUtils.getScreenSize();
            return new int[]{point.x, point.y};
        }
        int x = fab.getLeft() + (fab.getWidth() / 2);
        int y = fab.getTop() + (fab.getHeight() / 2);
        return new int[]{x, y};
    }

    public CatalogQuery getParams() {
        return params;
    }

    public void setParams(CatalogQuery params) {
        if (params == null) {
            removeAllViews();
            fab = null;
            toggleButton = null;
            this.params = null;
            expanded = false;
            return;
        }

        // Equal params skip the rebuild, so a repeated call does not recreate the views or restart
        // animations.
        if (params.equals(this.params)) {
            UiLog.debug("CustomFloatingActionButtonContainer", "setParams", "Same Fab params. Ignoring update");
            return;
        }

        CatalogQuery oldParams = this.params;
        // Only the option views are removed, found by their group ids. The main fab and the toggle
        // button stay and are reused below.
        if (oldParams != null && !oldParams.items.isEmpty()) {
            for (ItemKey item : this.params.items) {
                View view = findViewById(item.groupId);
                removeView(view);
            }
        }

        // This runs before this.params is replaced, so collapse iterates the old items. The views
        // just removed are skipped by its null check.
        if (expanded) {
            close(null);
        }

        this.params = params;
        if (this.params.items.isEmpty()) {
            setupFab();
        } else {
            setFabWithOptions(this.params.items);
        }
        setVisibility(VISIBLE);
    }

    /**
     * Reuses the last child when a fab already exists and that child is a CustomFab. Otherwise it
     * inflates a new fab and appends it, using params.limitCount as the layout resource when it is
     * not -1.
     */
    public final void setupFab() {
        View lastChild = getChildAt(getChildCount() - 1);

        if (getChildCount() > 0 && fab != null && lastChild instanceof CustomFab) {
            fab = (CustomFab) lastChild;
        } else {
            int fabBaseLayout = params.limitCount == -1 ? 2131558687
                    : params.limitCount;
            fab = (CustomFab) inflater.inflate(fabBaseLayout, this, false);
            addView(fab);
        }

        // Without an id, setup stops here, so the fab gets no image, description or click
        // listener.
        if (params.categoryIndex == -1) {
            ErrorReporter2.reportError("All fab should have an id");
            return;
        }
        fab.setId(params.categoryIndex);
        fab.setImageResource(params.rank);
        fab.setContentDescription(params.searchKeyword);
        fab.setEnabled(params.isVisible);

        // A fab with isVisible false stays disabled, is not re-shown and gets no click listener.
        if (!params.isVisible) {
            return;
        }

        // Hide and show again to reset the fab's visibility state
        fab.hide();
        fab.show();

        fab.setOnClickListener(new ClickDispatcher4(this));
    }

    private void setFabWithOptions(final List<ItemKey> items) {
        // Iterating in reverse while inserting at a fixed index keeps the list order. For items A,
        // B, C the children become A, B, C. setupFab then appends the fab and the toggle goes to
        // 0, giving toggle, A, B, C, fab, so the main fab draws last.
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemKey item = items.get(i);

            int layout = item.sequence == -1 ? 2131558688
                    : item.sequence;
            View childView = inflater.inflate(layout, this, false);
            CustomFab fab = childView.findViewById(2131362140);

            fab.setImageResource(item.position);
            fab.setContentDescription(item.label);
            fab.setEnabled(true);

            // An item without a group id is reported and not added, so expand and collapse never
            // find it.
            if (item.groupId == -1) {
                ErrorReporter2.reportError("All fab should have an id");
                continue;
            }

            childView.setId(item.groupId);
            // INVISIBLE instead of GONE keeps the view laid out, so expand can read a real
            // getHeight when computing offsets.
            childView.setVisibility(INVISIBLE);
            fab.setOnClickListener(new ViewClickHandler(this, item));

            // The description row is shown only for a non-empty key. Its card gets the same kind
            // of click handler as the option's fab.
            ViewGroup viewGroup = childView.findViewById(2131362185);
            if (viewGroup != null) {
                if (!TextUtils.isEmpty(item.key)) {
                    viewGroup.setVisibility(VISIBLE);
                    ((CardView) viewGroup.findViewById(2131362079)).setOnClickListener(new ViewClickHandler(this, item));
                    ((TextView) viewGroup.findViewById(2131363194))
                            .setText(item.key);
                } else {
                    viewGroup.setVisibility(GONE);
                }
            }

            // Once a toggle exists at index 0, options go after it so they draw above it.
            int index = toggleButton == null ? 0 : 1;

            addView(childView, index);
        }

        // Called after the options are added so that a newly inflated main fab is appended after
        // them.
        setupFab();

        // The toggle is created once and kept across later setParams calls, since only option
        // views are removed there.
        if (toggleButton == null) {
            toggleButton = inflater.inflate(2131558689, this, false);
            toggleButton.setOnClickListener(new ClickDispatcher5(this));
            addView(toggleButton, 0);
        }
    }

    /**
     * Does nothing when already collapsed. If the fab has no margin or size yet, collapsing is
     * deferred until layout through FabAnimationCallback with the caller's listener.
     */
    public void close(ViewPropertyAnimatorListener listener) {
        if (!expanded) return;
        if (fab.getMargin() == -1 || fab.getSize() <= 0) {
            new AnimationHelper().waitForLayout(this, false, new FabAnimationCallback(this, listener, 0));
            return;
        }
        collapse(listener);
    }

    /**
     * expanded is cleared first so that onAnimationEnd, when this container is the listener, sets
     * the options to GONE.
     */
    public final void collapse(ViewPropertyAnimatorListener listener) {
        expanded = false;

        // Below API 21 drawing order follows child order, so the main fab is moved to the front to
        // stay above the options.
        final boolean atLeastLollipop = CompatUtils.isSdkAtLeast(21);
        if (!atLeastLollipop) {
            fab.bringToFront();
        }

        // A caller's own listener replaces this container, and then this class's onAnimationStart
        // and onAnimationEnd do not run for that rotation.
        if (listener == null) listener = this;
        ViewCompat.animate(fab)
                .rotation(0.0F)
                .setDuration(shortAnimDuration)
                .setListener(listener)
                .start();

        for (ItemKey item : params.items) {
            final View itemView = findViewById(item.groupId);
            if (itemView == null) continue;

            // Options return to 0 on API 21 and above. Below that they go to the spacing dimension
            // instead.
            itemView.animate()
                    .translationY(atLeastLollipop ? 0 : getResources().getDimensionPixelSize(2131165660))
                    .setDuration(shortAnimDuration)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            if (!atLeastLollipop) {
                                fab.bringToFront();
                            }
                        }
                    })
                    .start();

            if (!TextUtils.isEmpty(item.key)) {
                itemView.findViewById(2131362079).animate()
                        .alpha(0.0F)
                        .setDuration(shortAnimDuration)
                        .setInterpolator(new DecelerateInterpolator(2F))
                        .start();
            }
        }

        // Only active params fade out the toggle and return the status bar to colorPrimaryDark.
        if (params.isActive && toggleButton != null) {
            ViewAnimations.fadeOut(toggleButton, shortAnimDuration);
            int colorPrimaryDark = ContextCompat.getColor(getContext(), AttributeManager.INSTANCE.getResourceId(R.attr.colorPrimaryDark));
            ViewAnimations.animateStatusBarColor(BaseActivity.currentActivity, colorPrimaryDark, shortAnimDuration);
        }
    }

    /**
     * Does nothing when already expanded. Like close, it waits for layout when the fab is
     * unmeasured, and then it expands with no listener.
     */
    public void open() {
        if (expanded) return;

        if (fab.getMargin() == -1 || fab.getSize() <= 0) {
            new AnimationHelper().waitForLayout(this, false, new FabAnimationCallback(this, null, 1));
            return;
        }
        expand(null);
    }

    /**
     * Expands the fab container.
     * It animates the main fab's rotation and moves the fab option buttons up from the bottom to
     * the position they're supposed to be.
     *
     * @param listener The listener to be notified when its animation ends.
     */
    public final void expand(ViewPropertyAnimatorListener listener) {
        expanded = true;

        if (!CompatUtils.isSdkAtLeast(21)) {
            fab.bringToFront();
        }

        if (listener == null) listener = this;
        // The main fab turns to 45 degrees only when params.isEnabled. Otherwise it stays at 0
        // while the options still open.
        ViewCompat.animate(fab).rotation(this.params.isEnabled ? 45.0F : 0.0F)
                .setDuration(shortAnimDuration)
                .setListener(listener)
                .start();

        final int space = getResources().getDimensionPixelSize(2131165660);
        // Example: fab size 56 and margin 16 give 44.
        final int mainFabCenterY = fab.getSize() / 2 + fab.getMargin();

        for (int index = 0; index < params.items.size(); index++) {
            ItemKey item = params.items.get(index);
            final View itemView = findViewById(item.groupId);
            if (itemView == null) continue;

            // Continuing the example with space 16 and option height 48: index 0 gives 44 + 0 + 16
            // = 60, and index 1 gives 44 + 48 + 32 = 124. The negative translation moves each
            // option up by that amount.
            final int elevation = space * (index + 1);
            final int previousOptionsHeight = itemView.getHeight() * index;
            final int yOffset = mainFabCenterY + previousOptionsHeight + elevation;

            itemView.animate()
                    .translationY(-yOffset)
                    .setDuration(shortAnimDuration)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            ValueAnimator animWorkAround = (ValueAnimator) animator;
                            // Below API 21, an option that reached the end of its animation is
                            // moved to the front so it draws above its siblings.
                            if (!CompatUtils.isSdkAtLeast(21) && (Float) animWorkAround.getAnimatedValue() == 1F) {
                                itemView.bringToFront();
                            }
                        }

                        @Override
                        public void onAnimationStart(final Animator animator) {
                            super.onAnimationStart(animator);
                            // Options start INVISIBLE or GONE and become visible only when their
                            // own animation begins.
                            itemView.setVisibility(View.VISIBLE);
                        }
                    })
                    .start();

            if (!TextUtils.isEmpty(item.key)) {
                itemView.findViewById(2131362079).animate()
                        .alpha(1.0F)
                        .setDuration(shortAnimDuration)
                        .setInterpolator(new AccelerateInterpolator(2F))
                        .start();
            }
        }

        // Active params fade in the toggle as an overlay and tint the status bar with the overlay
        // color attribute.
        if (params.isActive && toggleButton != null) {
            ViewAnimations.fadeIn(toggleButton, shortAnimDuration, true);
            int colorOverlay = ContextCompat.getColor(getContext(), AttributeManager.INSTANCE.getResourceId(2130969541));
            ViewAnimations.animateStatusBarColor(BaseActivity.currentActivity, colorOverlay, shortAnimDuration);
        }
    }

    @Override
    public void onAnimationStart(View view) {
        // Without a priceRange callback there is nothing to notify. Otherwise it is told only when
        // an expand starts, not a collapse.
        if (params.priceRange == null) return;
        if (expanded) {
            params.priceRange.onExpanding();
        }
    }

    @Override
    public void onAnimationEnd(View view) {
        // After a collapse ends, every option view still present is set to GONE. An expand leaves
        // the options visible.
        if (!expanded) {
            for (ItemKey item : params.items) {
                View v = findViewById(item.groupId);
                if (v != null) {
                    v.setVisibility(GONE);
                }
            }
        }

        if (params.priceRange == null) return;
        if (!expanded) {
            params.priceRange.onCollapsed();
        }
    }

    /**
     * A cancelled animation neither hides the options nor notifies priceRange.
     */
    @Override
    public void onAnimationCancel(View view) {
    }

}
