/*
 * Binds the default onboarding page's layout, which has no bound variables. The constructor finds
 * the eight views by id, hands seven of them to PreviewItemBinding and marks the binding dirty.
 * The dirty flag is the only state: invalidateAll sets it, executeBindings clears it and
 * hasPendingBindings reads it, each under the binding's lock.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.lottiewrapper.components.WMCLottieView;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.R;

/**
 * Binding of onboarding_default_fragment, the default onboarding page (OnboardingMediaPageFragment):
 * background and foreground images, the Lottie animation, the title and subtitle, and the spacer
 * above the navigation bar.
 */
public class OnboardingDefaultFragmentBinding extends PreviewItemBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the array built by mapBindings; slot 0 holds the root,
        // whose tag is cleared in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.onboarding_background_color_container, 1);
        sViewsWithIds.put(R.id.onboarding_background_image, 2);
        sViewsWithIds.put(R.id.onboarding_foreground_image, 3);
        sViewsWithIds.put(R.id.onboarding_animation_view, 4);
        sViewsWithIds.put(R.id.onboarding_title_text, 5);
        sViewsWithIds.put(R.id.onboarding_subtitle_text, 6);
        sViewsWithIds.put(R.id.onboarding_spacer, 7);
    }

    /**
     * Starts non-zero, so the binding counts as pending even before the constructor's
     * invalidateAll sets it to 1.
     */
    public long mDirtyFlags = -1L;

    public OnboardingDefaultFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 is the slot count, the root plus the seven ids of sViewsWithIds, so a new view id
        // needs both changed.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private OnboardingDefaultFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The casts follow the slot numbers above, not the argument order: for example slot 1, the
        // background colour container, goes in fourth place as the RelativeLayout.
        super(bindingComponent, root, 0, (ImageView) bindings[2], (ImageView) bindings[3], (WMCLottieView) bindings[4], (RelativeLayout) bindings[1], (Space) bindings[7], (FontTextView) bindings[5], (FontTextView) bindings[6]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // requestRebind schedules executeBindings, which here only clears the flag, since the
        // layout has no expressions.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
