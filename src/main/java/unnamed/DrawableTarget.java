/*
 * Glide transition options for Drawable resources, adding nothing of its own.
 */
package unnamed;

import com.bumptech.glide.TransitionOptions;

import android.graphics.drawable.Drawable;

public final class DrawableTarget extends TransitionOptions<DrawableTarget, Drawable> {}
