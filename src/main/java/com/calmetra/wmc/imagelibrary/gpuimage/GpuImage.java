package com.calmetra.wmc.imagelibrary.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import jp.co.cyberagent.android.gpuimage.PixelBuffer;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import unnamed.GpuFilter;

/**
 * Holds an image, the filter applied to it and the renderer that draws both, on a GPUImageView's
 * surface or off screen (getFilteredBitmap). The drawing is the GPUImage library's
 * (jp.co.cyberagent.android:gpuimage).
 */
public class GpuImage {

    public final Context context;
    public final GpuImageRenderer renderer;
    public GPUImageFilter filter;
    public Bitmap bitmap;
    /** The view that shows the image; null while the image is only rendered off screen. */
    public GLSurfaceView glSurfaceView;

    public GpuImage(Context context) {
        this.context = context;
        filter = new GpuFilter();
        renderer = new GpuImageRenderer(filter);
    }

    public void setImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        renderer.setImageBitmap(bitmap, false);
        requestRender();
    }

    public void requestRender() {
        if (glSurfaceView != null) {
            glSurfaceView.requestRender();
        }
    }

    /**
     * Draws the image with the renderer's queued tasks (the filter) into an off-screen buffer of the
     * image's size and returns the result; the texture and the filter are freed afterwards.
     */
    public Bitmap getFilteredBitmap() {
        PixelBuffer buffer = new PixelBuffer(bitmap.getWidth(), bitmap.getHeight());
        buffer.setRenderer(renderer);
        Bitmap result = buffer.getBitmap();
        filter.destroy();
        renderer.clearImage();
        buffer.destroy();
        return result;
    }
}
