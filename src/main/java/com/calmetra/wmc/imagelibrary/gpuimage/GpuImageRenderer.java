package com.calmetra.wmc.imagelibrary.gpuimage;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import unnamed.SwitchRunnable;

/**
 * The image library's name for the GPUImage library's renderer (jp.co.cyberagent.android:gpuimage).
 * It opens the draw queue to the image library's callers and lets SwitchRunnable delete the
 * renderer's texture on the GL thread.
 */
public class GpuImageRenderer extends GPUImageRenderer {

    /** The renderer's texture id field of the library; -1 when no image is loaded. */
    private static final Field TEXTURE_ID_FIELD;
    /** The loaded image's size in the library, which the scaling is computed from. */
    private static final Field IMAGE_WIDTH_FIELD;
    private static final Field IMAGE_HEIGHT_FIELD;
    /** The library's adjustImageScaling: recomputes the cube and texture buffers for the size. */
    private static final Method ADJUST_SCALING_METHOD;

    static {
        try {
            TEXTURE_ID_FIELD = GPUImageRenderer.class.getDeclaredField("glTextureId");
            TEXTURE_ID_FIELD.setAccessible(true);
            IMAGE_WIDTH_FIELD = GPUImageRenderer.class.getDeclaredField("imageWidth");
            IMAGE_WIDTH_FIELD.setAccessible(true);
            IMAGE_HEIGHT_FIELD = GPUImageRenderer.class.getDeclaredField("imageHeight");
            IMAGE_HEIGHT_FIELD.setAccessible(true);
            ADJUST_SCALING_METHOD = GPUImageRenderer.class.getDeclaredMethod("adjustImageScaling");
            ADJUST_SCALING_METHOD.setAccessible(true);
        } catch (NoSuchFieldException | NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    public GpuImageRenderer(GPUImageFilter filter) {
        super(filter);
    }

    /** Runs the task on the GL thread before the next frame is drawn. */
    @Override
    public void runOnDraw(Runnable runnable) {
        super.runOnDraw(runnable);
    }

    /** Deletes the loaded image's texture before the next frame (SwitchRunnable type 0). */
    public void clearImage() {
        runOnDraw(new SwitchRunnable(this));
    }

    public int getTextureId() {
        try {
            return TEXTURE_ID_FIELD.getInt(this);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setTextureId(int textureId) {
        try {
            TEXTURE_ID_FIELD.setInt(this, textureId);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The loaded image's width (DispatchRunnable12 type 0 stores the bitmap's, not the padded one). */
    public int getWidth() {
        try {
            return IMAGE_WIDTH_FIELD.getInt(this);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setWidth(int width) {
        try {
            IMAGE_WIDTH_FIELD.setInt(this, width);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getHeight() {
        try {
            return IMAGE_HEIGHT_FIELD.getInt(this);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setHeight(int height) {
        try {
            IMAGE_HEIGHT_FIELD.setInt(this, height);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Rescales the image to the output size after the image or its size changed. */
    public void refresh() {
        try {
            ADJUST_SCALING_METHOD.invoke(this);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
    }
}
