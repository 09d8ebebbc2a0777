package com.calmetra.wmc.imagelibrary.gpuimage;

import java.lang.reflect.Field;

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

    static {
        try {
            TEXTURE_ID_FIELD = GPUImageRenderer.class.getDeclaredField("glTextureId");
            TEXTURE_ID_FIELD.setAccessible(true);
        } catch (NoSuchFieldException e) {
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
}
