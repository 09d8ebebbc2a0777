/*
 * Abstract fragment for typing a fixed-length numeric PIN on a keypad of ten digit buttons and a
 * done button. Subclasses supply the length, the animation choice and the titles, and receive the
 * finished PIN in onPinComplete. Digits collect in insertedDigits, and each one selects the next
 * indicator on the page the ViewSwitcher shows. Reaching the length clears the list and hands over
 * the joined string. An error vibrates, locks input and shakes the indicators, and resetPin
 * unlocks input, moves to the next page and restores the title and colors. The digits survive a
 * state save through a Bundle key.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBindings;

import com.calmetra.wmc.uicomponents.font.FontTextView;

import java.util.ArrayList;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

public abstract class PinEntryFragment extends BaseFragment {

    /**
     * Index of the first indicator; loops that walk the indicators start here.
     */
    public static final int START_INDEX = 0;
    /**
     * Digits typed so far; addDigit keeps the size no larger than getPinLength.
     */
    public final ArrayList<Integer> insertedDigits = new ArrayList<>();
    /**
     * Set in onCreateView; every method that touches pinSwitcher or the done button needs it.
     */
    public PinEntryBinding binding;
    /**
     * The four slide animations are loaded only in animated mode and stay null otherwise, where
     * switchPage returns early.
     */
    public Animation forwardInAnimation;
    public Animation backwardInAnimation;
    public Animation backwardOutAnimation;
    public Animation forwardOutAnimation;
    public Animation errorShakeAnimation;
    /**
     * Set by showErrorAnimation and cleared only by resetPin; while true, addDigit ignores key
     * presses.
     */
    public boolean inputLocked = false;

    public abstract int getPinLength();

    public abstract boolean isAnimated();

    @StringRes
    public abstract int getDefaultTitleRes();

    @StringRes
    public abstract int getSuccessTitleRes();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is later cast to LinearLayout for the binding.
        View rootView = inflater.inflate(R.layout.pin_fragment, null, false);

        // Holds the id last looked up, so the exception below names the first required view that
        // was not found.
        int id;
        id = R.id.pin_btn_8;
        FontTextView pinBtn8 = ViewBindings.findChildViewById(rootView, id);
        if (pinBtn8 != null) {
            id = R.id.pin_btn_5;
            FontTextView pinBtn5 = ViewBindings.findChildViewById(rootView, id);
            if (pinBtn5 != null) {
                id = R.id.pin_btn_4;
                FontTextView pinBtn4 = ViewBindings.findChildViewById(rootView, id);
                if (pinBtn4 != null) {
                    id = R.id.pin_btn_9;
                    FontTextView pinBtn9 = ViewBindings.findChildViewById(rootView, id);
                    if (pinBtn9 != null) {
                        id = R.id.pin_btn_1;
                        FontTextView pinBtn1 = ViewBindings.findChildViewById(rootView, id);
                        if (pinBtn1 != null) {
                            id = R.id.pin_btn_7;
                            FontTextView pinBtn7 = ViewBindings.findChildViewById(rootView, id);
                            if (pinBtn7 != null) {
                                id = R.id.pin_btn_6;
                                FontTextView pinBtn6 = ViewBindings.findChildViewById(rootView, id);
                                if (pinBtn6 != null) {
                                    id = R.id.pin_btn_3;
                                    FontTextView pinBtn3 = ViewBindings.findChildViewById(rootView, id);
                                    if (pinBtn3 != null) {
                                        id = R.id.pin_btn_2;
                                        FontTextView pinBtn2 = ViewBindings.findChildViewById(rootView, id);
                                        if (pinBtn2 != null) {
                                            id = R.id.pin_btn_0;
                                            FontTextView pinBtn0 = ViewBindings.findChildViewById(rootView, id);
                                            if (pinBtn0 != null) {
                                                id = R.id.pin_btn_done;
                                                ImageView pinBtnDone = ViewBindings.findChildViewById(rootView, id);
                                                if (pinBtnDone != null) {
                                                    id = R.id.pin_toolbar;
                                                    CustomToolbar pinToolbar = ViewBindings.findChildViewById(rootView, id);
                                                    if (pinToolbar != null) {
                                                        id = R.id.pin_switcher;
                                                        ViewSwitcher pinSwitcher = ViewBindings.findChildViewById(rootView, id);
                                                        if (pinSwitcher != null) {
                                                            binding = new PinEntryBinding((LinearLayout) rootView, pinBtn8, pinBtn5, pinBtn4, pinBtn9, pinBtn1, pinBtn7, pinBtn6, pinBtn3, pinBtn2, pinBtn0, pinBtnDone, pinToolbar, pinSwitcher);
                                                            return rootView;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any one of the thirteen required views is absent from the layout.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // Digits are restored before the indicator pages are built, so createIndicatorView can
            // mark them selected.
            restoreDigits(savedInstanceState);
        }

        if (getView() != null) {
            if (getView() != null) {
                if (!isAnimated()) {
                    // Without animation a single page is added directly. With it,
                    // ViewSwitcher.setFactory builds both of the switcher's pages through
                    // createIndicatorView.
                    binding.pinSwitcher.addView(createIndicatorView());
                } else {
                    // Forward slides use the platform animations and backward slides the app's
                    // own.
                    forwardInAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_in_left);
                    forwardOutAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_out_right);
                    backwardInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_left);
                    backwardOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_right);
                    binding.pinSwitcher.setFactory(this::createIndicatorView);
                }
            }
            // Each button shows its key string, and its click listener carries the digit value.
            bindDigitButton(R.id.pin_btn_0, R.string.key_0, 0);
            bindDigitButton(R.id.pin_btn_1, R.string.key_1, 1);
            bindDigitButton(R.id.pin_btn_2, R.string.key_2, 2);
            bindDigitButton(R.id.pin_btn_3, R.string.key_3, 3);
            bindDigitButton(R.id.pin_btn_4, R.string.key_4, 4);
            bindDigitButton(R.id.pin_btn_5, R.string.key_5, 5);
            bindDigitButton(R.id.pin_btn_6, R.string.key_6, 6);
            bindDigitButton(R.id.pin_btn_7, R.string.key_7, 7);
            bindDigitButton(R.id.pin_btn_8, R.string.key_8, 8);
            bindDigitButton(R.id.pin_btn_9, R.string.key_9, 9);

            // The done button is enabled only when at least one digit is present, the same rule as
            // updateConfirmButton.
            binding.pinBtnDone.setEnabled(!insertedDigits.isEmpty());
            binding.pinBtnDone.setOnClickListener(new ClickHandler(this));
            updateTitle(false);
        }

        // Loaded even when there is no view; the listener is given this fragment.
        errorShakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
        errorShakeAnimation.setAnimationListener(new PanelAnimationListener(this));
    }

    @Override
    public void onDestroy() {
        if (errorShakeAnimation != null) {
            // Detaches the listener so the animation no longer holds the fragment after
            // destruction.
            errorShakeAnimation.setAnimationListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by restoreDigits under the same key.
        outState.putIntegerArrayList("bundle_key_inserted_digits", insertedDigits);
    }

    public abstract void onPinComplete(@NonNull String pin);

    public final void bindDigitButton(@IdRes int resourceId, @StringRes int keyResourceId, int keyValue) {
        // Does nothing before a view exists, because the button is looked up in it.
        if (getView() == null) {
            return;
        }

        TextView textView = getView().findViewById(resourceId);
        textView.setText(getString(keyResourceId));
        textView.setOnClickListener(new ActionClickListener3(this, keyValue));
    }

    public final View createIndicatorView() {
        // Builds one indicator page, sized to the switcher's layout parameters. It adds indicators
        // up to getPinLength and selects the first insertedDigits.size() of them. For example, a
        // length of 4 and an empty layout gives four indicators, and two restored digits select
        // those at 0 and 1. Extra indicators already in the layout are not removed.
        View newView = LayoutInflater.from(getContext()).inflate(R.layout.pin_indicators_layout, binding.pinSwitcher, false);

        ViewGroup indicatorsContainer = newView.findViewById(R.id.pin_indicators);
        if (indicatorsContainer == null) {
            // Without the container the page is returned with no indicators.
            UiLog.warn(logTag, "setInputIndicators", "Invalid input indicators container!");
            return newView;
        }

        int viewsMissing = getPinLength() - indicatorsContainer.getChildCount();
        if (viewsMissing > START_INDEX) {
            for (int i = START_INDEX; i < viewsMissing; i++) {
                indicatorsContainer.addView(LayoutInflater.from(getContext()).inflate(R.layout.pin_indicator, indicatorsContainer, false));
            }
        }

        for (int i = START_INDEX; i < insertedDigits.size(); i++) {
            indicatorsContainer.getChildAt(i).setSelected(true);
        }

        return newView;
    }

    public final ViewGroup getIndicatorContainer() {
        // Works only on the page being shown, not on the hidden one.
        View view = binding.pinSwitcher.getCurrentView();
        return view.findViewById(R.id.pin_indicators);
    }

    public void removeLastDigit() {
        // Deselects before removing, because setIndicatorSelected uses size - 1 as the last
        // digit's index. This needs at least one digit: on an empty list remove(-1) throws
        // IndexOutOfBoundsException.
        setIndicatorSelected(false);
        insertedDigits.remove(insertedDigits.size() - 1);
        updateConfirmButton();
    }

    public void addDigit(int digit) {
        // Ignores presses while locked or once the PIN is full.
        if (inputLocked || insertedDigits.size() >= getPinLength()) {
            return;
        }

        insertedDigits.add(digit);
        setIndicatorSelected(true);
        updateConfirmButton();

        // For example, with a length of 4 and digits [1, 2, 3], pressing 7 selects indicator 3 and
        // then passes "1237". The list is cleared and the done button disabled before
        // onPinComplete, so the callback sees an empty list.
        if (insertedDigits.size() == getPinLength()) {
            StringBuilder sb = new StringBuilder();
            for (Integer integer : insertedDigits) {
                sb.append(integer);
            }
            insertedDigits.clear();
            updateConfirmButton();

            onPinComplete(sb.toString());
        }
    }

    public void switchPage(boolean forward) {
        // Does nothing when not animated, because there is only one page and no loaded animations.
        if (!isAnimated())
            return;

        if (forward) {
            binding.pinSwitcher.setInAnimation(forwardInAnimation);
            binding.pinSwitcher.setOutAnimation(forwardOutAnimation);
        } else {
            binding.pinSwitcher.setInAnimation(backwardInAnimation);
            binding.pinSwitcher.setOutAnimation(backwardOutAnimation);
        }
        // Swaps to the switcher's other page with the chosen slide.
        binding.pinSwitcher.showNext();
    }

    public void updateIndicatorColors(boolean error) {
        // Resolves the error or indicator theme attribute to a resource id, then deselects every
        // indicator on the current page and paints it with that resource.
        int colorRes = error ? AttributeManager.INSTANCE.getResourceId(R.attr.error_color) : AttributeManager.INSTANCE.getResourceId(R.attr.indicator_color);
        ViewGroup indicatorContainer = getIndicatorContainer();
        int childCount = indicatorContainer.getChildCount();
        for (int i = START_INDEX; i < childCount; i++) {
            View child = indicatorContainer.getChildAt(i);
            child.setSelected(false);
            child.setBackgroundResource(colorRes);
        }
    }

    public void showErrorAnimation() {
        AppUtils.vibrate();
        // Input stays locked after the shake until resetPin runs.
        inputLocked = true;
        ViewGroup indicatorContainer = getIndicatorContainer();
        indicatorContainer.startAnimation(errorShakeAnimation);
    }

    public void resetPin() {
        inputLocked = false;
        // Switches first, so the title and colors below land on the page that is now shown.
        switchPage(true);
        updateTitle(false);
        updateIndicatorColors(false);
    }

    @CallSuper
    public void restoreDigits(@NonNull Bundle bundle) {
        // Appends to the existing list and expects the key written by onSaveInstanceState; if the
        // key is missing the bundle returns null and addAll throws.
        insertedDigits.addAll(bundle.getIntegerArrayList("bundle_key_inserted_digits"));
    }

    public void updateConfirmButton() {
        binding.pinBtnDone.setEnabled(!insertedDigits.isEmpty());
    }

    public final void setIndicatorSelected(boolean selected) {
        // Targets the last digit's indicator, size - 1, or index 0 when the list is empty. After a
        // third digit is added, indicator 2 changes.
        int indicatorIndex = START_INDEX;
        if (!insertedDigits.isEmpty()) {
            indicatorIndex = insertedDigits.size() - 1;
        }
        View child = getIndicatorContainer().getChildAt(indicatorIndex);
        child.setSelected(selected);
    }

    @UiThread
    public void updateTitle(boolean success) {
        int title;
        int color;
        // Success picks the success title and color attribute; otherwise the default title with
        // the foreground color.
        if (success) {
            title = getSuccessTitleRes();
            color = R.attr.success_color;
        } else {
            title = getDefaultTitleRes();
            color = R.attr.foreground_color;
        }

        View view = binding.pinSwitcher.getCurrentView();
        TextView titleView = view.findViewById(R.id.pin_title);
        titleView.setText(title);
        // The theme attribute is resolved to a color resource id and then to a color, which needs
        // an attached context.
        titleView.setTextColor(ContextCompat.getColor(getContext(), AttributeManager.INSTANCE.getResourceId(color)));
    }

    /** Sets another title text on the visible page (a rejected pin asks again), keeping its color. */
    @UiThread
    public void updateTitle(@StringRes int titleRes) {
        // Changes only the page being shown.
        TextView titleView = binding.pinSwitcher.getCurrentView().findViewById(R.id.pin_title);
        titleView.setText(titleRes);
    }
}
