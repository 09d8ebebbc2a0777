package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Fixes the builder's type parameters to this class and Drawable results.
 */
public final class DrawableTarget extends RequestBuilderBase<DrawableTarget, Drawable> {}
