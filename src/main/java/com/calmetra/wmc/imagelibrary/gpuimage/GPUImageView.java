package com.calmetra.wmc.imagelibrary.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Surface that shows a GpuImage (image + filter) through its renderer, drawn when asked.
 */
public class GPUImageView extends GLSurfaceView {

    public final GpuImage imageController;

    public GPUImageView(Context context) {
        this(context, null);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageController = new GpuImage(context);
        imageController.glSurfaceView = this;
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.RGBA_8888);
        setRenderer(imageController.renderer);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /** The scaling applies to the next image set; the current one is dropped. */
    public void setScaleType(GPUImage.ScaleType scaleType) {
        imageController.renderer.setScaleType(scaleType);
        imageController.renderer.clearImage();
        imageController.bitmap = null;
        imageController.requestRender();
    }

    public void setImage(Bitmap bitmap) {
        imageController.setImage(bitmap);
    }

    /** Colour drawn around the image. */
    public void setColorGPU(int color) {
        imageController.renderer.setBackgroundColor(Color.red(color) / 255f, Color.green(color) / 255f,
                Color.blue(color) / 255f);
        imageController.requestRender();
    }
}
