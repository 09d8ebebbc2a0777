/*
 * Index constants for two styleable arrays, where each suffixed constant is its attribute's
 * position in the array; for example, LoadingImageView_state_loading is 3, the slot of
 * R.attr.state_loading.
 */
package unnamed;

public final class Styleable2
{
    public static final int LoadingImageView_circleCrop = 0;
    public static final int LoadingImageView_imageAspectRatio = 1;
    public static final int LoadingImageView_imageAspectRatioAdjust = 2;
    public static final int LoadingImageView_state_loading = 3;
    public static final int[] LoadingImageView = {R.attr.circleCrop, R.attr.imageAspectRatio, R.attr.imageAspectRatioAdjust, R.attr.state_loading};
    public static final int[] SignInButton;
    public static final int SignInButton_buttonSize = 0;
    public static final int SignInButton_colorScheme = 1;
    public static final int SignInButton_scopeUris = 2;

    /**
     * SignInButton is filled here rather than inline; either way it is set once, when the class
     * loads.
     */
    static
    {
        SignInButton = new int[]{R.attr.buttonSize, R.attr.colorScheme, R.attr.scopeUris};
    }
}
